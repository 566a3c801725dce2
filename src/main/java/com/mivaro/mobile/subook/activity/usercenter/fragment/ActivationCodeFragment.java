/*
 * The redemption code tab: a list of gifts obtained with codes, grouped by date. When the device
 * has network and the user is active, refresh and onResume each start a LoadGiftsTask. Otherwise
 * they close the host activity. The static helpers take the fragment as an argument and work on
 * its fields. buildEntries turns gifts into header and item entries, and updateEmptyView switches
 * between the list and an empty view with a link to the bookstore. createView only inflates and
 * binds views and starts no loading.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.GiftAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.gift.GiftCode;
import com.mivaro.mobile.subook.model.gift.GiftEntry;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码
 */

public class ActivationCodeFragment extends BaseFragment {
    ListView listView;
    LinearLayout emptyLayout;
    TextView emptyText;
    TextView gotoBookstoreText;
    GiftAdapter adapter;
    List<GiftCode> gifts;
    /**
     * Dates already given a header, in first-seen order. buildEntries rebuilds it on each call.
     */
    List<String> codes;
    /**
     * The flattened list of headers (type 1) and items (type 2). This class never creates it, so
     * it must be set before buildEntries runs.
     */
    List<GiftEntry> entries;

    private UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");

    /**
     * 按日期分组：每个新日期先加一个标题项，再加对应的时间项
     */
    static void buildEntries(ActivationCodeFragment fragment) {
        if (fragment.gifts.size() > 0) {
            fragment.codes = new ArrayList<>();
            for (int i = 0; i < fragment.gifts.size(); i++) {
                String dateTime = fragment.gifts.get(i).getDateTime();
                List<String> dates = fragment.codes;
                List<GiftEntry> entryList = fragment.entries;
                String[] parts = dateTime.split(" ");
                String date = parts[0];
                String time = parts[1];
                if (!containsCode(date, dates)) {
                    dates.add(date);
                    entryList.add(new GiftEntry(date, 1, null, null, i));
                    entryList.add(new GiftEntry(time, 2, fragment.gifts.get(i).getTitle(), fragment.gifts.get(i).getDescription(), i));
                } else {
                    entryList.add(new GiftEntry(time, 2, fragment.gifts.get(i).getTitle(), fragment.gifts.get(i).getDescription(), i));
                }
            }
        }
    }

    /**
     * Shows the empty layout and hides the list when list is empty. Otherwise it does the reverse.
     */
    static void updateEmptyView(ActivationCodeFragment fragment, ListView listView, List<?> list) {
        if (list.size() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setText(fragment.getResources().getString(R.string.msg_no_gift_for_code));
            fragment.emptyText.setTypeface(SNApplication.getInstance().defaultTypeface);
            fragment.gotoBookstoreText.setText(PinyinUtils.buildHighlightedHtml("", "\u70b9\u51fb\u8fdb\u5165\u4e66\u57ce", "n"));
            fragment.gotoBookstoreText.setTypeface(SNApplication.getInstance().defaultTypeface);
            // A new listener is set on each call while the list is empty.
            fragment.gotoBookstoreText.setOnClickListener(new CodeGotoBookstoreListener(fragment));
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A linear scan using equals, stopping at the first match. It returns false for an empty list
     * and throws if the list holds a null element.
     */
    private static boolean containsCode(String code, List<String> codes) {
        int i;
        boolean contained = false;
        for (i = 0; i < codes.size(); i++) {
            if (codes.get(i).equals(code)) {
                contained = true;
                break;
            } else {
                contained = false;
            }
        }
        return contained;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mygift, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_present_tab);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        emptyText = (TextView) rootView.findViewById(R.id.tv_nodata);
        gotoBookstoreText = (TextView) rootView.findViewById(R.id.tv_goto_bookstore);
        return rootView;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Without network or an active user, the whole host activity is closed, not just this tab.
        if (DeviceUtils.isNetworkAvailable(getActivity()) && userAccount.isActive()) {
            new LoadGiftsTask(this).execute();
        } else {
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ActivationCodeFragment", "onResume()");
        // The same check and load as refresh, run on every resume. A resume that also triggers
        // refresh can therefore start two loads.
        if (DeviceUtils.isNetworkAvailable(getActivity()) && userAccount.isActive()) {
            new LoadGiftsTask(this).execute();
        } else {
            getActivity().finish();
        }
    }

}
