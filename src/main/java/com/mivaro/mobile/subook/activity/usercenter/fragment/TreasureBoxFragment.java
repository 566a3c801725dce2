/*
 * The gift box tab: a list of prizes grouped by date, with the same header and item layout as the
 * redemption code tab. createView binds the views and at once starts a LoadPrizesTask when there
 * is network and the user is active. Otherwise it closes the host activity. It then attaches
 * TreasureItemClickListener to the list. buildEntries and updateEmptyView are static helpers that
 * work on the fragment's fields.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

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
import com.mivaro.mobile.subook.model.gift.GiftEntry;
import com.mivaro.mobile.subook.model.gift.PrizeItem;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物箱
 */

public class TreasureBoxFragment extends BaseFragment {
    ListView listView;
    LinearLayout emptyLayout;
    TextView emptyText;
    TextView gotoBookstoreText;
    GiftAdapter adapter;
    List<PrizeItem> prizes;
    List<String> codes;
    List<GiftEntry> entries;

    private UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");

    /**
     * Shows the empty layout and hides the list when list is empty. Otherwise it does the reverse.
     * A new bookstore listener is set on each empty pass.
     */
    static void updateEmptyView(TreasureBoxFragment fragment, ListView listView, List<?> list) {
        if (list.size() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setText(fragment.getResources().getString(R.string.msg_no_prize_for_gift));
            fragment.gotoBookstoreText.setText(PinyinUtils.buildHighlightedHtml("", "\u70b9\u51fb\u8fdb\u5165\u4e66\u57ce", "n"));
            fragment.gotoBookstoreText.setOnClickListener(new TreasureGotoBookstoreListener(fragment));
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A linear scan with equals, stopping at the first match. It returns false for an empty list.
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

    /**
     * 按日期分组：每个新日期先加一个标题项，再加对应的时间项
     */
    static void buildEntries(TreasureBoxFragment fragment) {
        if (fragment.prizes.size() > 0) {
            fragment.codes = new ArrayList<>();
            fragment.entries = new ArrayList<>();
            for (int i = 0; i < fragment.prizes.size(); i++) {
                String dateTime = fragment.prizes.get(i).getDateTime();
                List<String> dates = fragment.codes;
                List<GiftEntry> entryList = fragment.entries;
                String[] parts = dateTime.split(" ");
                String date = parts[0];
                String time = parts[1];
                if (!containsCode(date, dates)) {
                    dates.add(date);
                    entryList.add(new GiftEntry(date, 1, null, null, i));
                    entryList.add(new GiftEntry(time, 2, fragment.prizes.get(i).getTitle(), fragment.prizes.get(i).getDescription(), i));
                } else {
                    entryList.add(new GiftEntry(time, 2, fragment.prizes.get(i).getTitle(), fragment.prizes.get(i).getDescription(), i));
                }
            }
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_mygift, container, false);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        emptyText = (TextView) rootView.findViewById(R.id.tv_nodata);
        emptyText.setTypeface(SNApplication.getInstance().defaultTypeface);
        gotoBookstoreText = (TextView) rootView.findViewById(R.id.tv_goto_bookstore);
        emptyText.setTypeface(SNApplication.getInstance().defaultTypeface);
        listView = (ListView) rootView.findViewById(R.id.lv_present_tab);
        // Loading starts while the view is created, so it is not tied to resume.
        if (DeviceUtils.isNetworkAvailable(getActivity()) && userAccount.isActive()) {
            new LoadPrizesTask(this).execute();
        } else {
            getActivity().finish();
        }
        // Attached after the load is started, but still before the view is returned, so it is in
        // place before the user can tap.
        listView.setOnItemClickListener(new TreasureItemClickListener(this));
        return rootView;
    }
}
