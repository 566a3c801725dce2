package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom popup listing the protocols of a payment by name; picking one opens its page.
 */
public final class ProtocolPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView listView;
    private List<HashMap<String, String>> protocols = new ArrayList<HashMap<String, String>>();
    private Context context;

    public ProtocolPopup(Context context) {
        super(LayoutInflater.from(context).inflate(LayoutIds.protocol_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        listView = (ListView) getContentView().findViewById(IdRes.protocol_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * Each entry holds a "name" and a "url".
     */
    public void setData(Context context, List<HashMap<String, String>> protocols) {
        this.context = context;
        this.protocols = protocols;
        List<String> names = new ArrayList<String>();
        for (HashMap<String, String> protocol : protocols) {
            names.add(protocol.get("name"));
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }

    public void dismissPopup() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, WapViewActivity.class);
        intent.putExtra("url", protocols.get(position).get("url"));
        context.startActivity(intent);
        dismiss();
    }
}
