/*
 * Shows a floating list of strings and reports the tapped position to an OnItemSelectedListener.
 * The constructor inflates the list layout and attaches a SelectListAdapter and a
 * SelectListItemClickListener. setItems fills the adapter and tells the list to redraw. show
 * creates the FloatDialog that the click listener later dismisses, so show must run before any row
 * is tapped.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;

import java.util.List;

public final class SelectListDialog {
    private Context context;
    private View contentView;
    private ListView listView;
    private ImageBaseAdapter<String> adapter;
    OnItemSelectedListener listener;
    FloatDialog floatDialog;

    public SelectListDialog(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;

        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_listview, null, false);

        listView = (ListView)contentView.findViewById(R.id.dialog_listview);
        adapter = new SelectListAdapter(this, this.context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SelectListItemClickListener(this));
    }

    public void show() {
        floatDialog = FloatDialog.showFloatDialogWithoutListener(
                ((FragmentActivity) context).getSupportFragmentManager(), contentView, "listviewdialog");

    }


    public void setItems(List<String> items) {
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
