/*
 * Shows the hot search words as tappable tags and lets the user fetch a new set. The first set
 * comes from the host activity's intent extra hotWordsList. The change button runs HotWordsLoader
 * on a new thread, and HotWordsHandler then refills hotWords and redraws the tags. Tapping a tag
 * opens SearchResultListActivity for that word.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.view.TagFlowLayoutBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HotWordsFragment extends BaseFragment implements View.OnClickListener {

    private Button changeButton;
    ArrayList<String> hotWords;
    TagFlowLayoutBuilder hotWordsTagView;
    private LinearLayout hotWordsLayout;
    /**
     * Guards the change button. It is set before the loader thread starts and cleared by
     * HotWordsHandler on every outcome while the fragment is alive, so only one refresh runs at a
     * time.
     */
    boolean loading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * loader thread posts to it to get its result back onto that thread.
     */
    Handler handler = new HotWordsHandler(this);
    private Runnable loaderRunnable = new HotWordsLoader(this);

	public HotWordsFragment() {

	}

    @Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_bookstore_hot_words, null);
        ((TextView)view.findViewById(R.id.fragment_bookstore_hot_words_tv)).setTypeface(SNApplication.getInstance().bookTypeface);
        changeButton = (Button)view.findViewById(R.id.fragment_bookstore_hot_words_change_btn);
        changeButton.setTypeface(SNApplication.getInstance().bookTypeface);
        changeButton.setOnClickListener(this);
        hotWords = new ArrayList<String>();
        hotWordsLayout = (LinearLayout)view.findViewById(R.id.fragment_bookstore_hot_words_layout);
        hotWordsTagView = new TagFlowLayoutBuilder(getActivity(), hotWordsLayout);
        try {
            // A missing bundle or list throws and is swallowed, so the tags are filled from an
            // empty list.
            hotWords.addAll((ArrayList<String>)getActivity().getIntent().getExtras().getStringArrayList("hotWordsList"));
        } catch (Exception e) {
            e.toString();
        }
        hotWordsTagView.fillTags(hotWords, this);
		return view;
	}

    @Override
    public void onClick(View v) {
        // The change button is matched by id first. Any other clicked TextView is taken as a tag
        // whose tag object is its Integer index in hotWords.
        if (R.id.fragment_bookstore_hot_words_change_btn == v.getId()) {
            if (!loading) {
                LayoutStatsUtils.reportClickNumber("", "160211", "");
                loading = true;
                new Thread(loaderRunnable).start();
            }
        }else if (v instanceof TextView) {
            int index = (Integer) v.getTag();
            LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1602", index), "");
            new StringBuilder().append("mHotWordsList click>>>> ").append(hotWords.get(index));
            Intent i = new Intent(getActivity(), SearchResultListActivity.class);
            i.putExtra("searchKey", hotWords.get(index));
            // The cast requires the host activity to be BookStoreSearchActivity. The hot-search
            // list is forwarded just as it is for a typed search.
            i.putExtra("hotSearchList", ((BookStoreSearchActivity) getActivity()).getHotSearchList());
            startActivity(i);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager after detaching
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // If the field cannot be found or set, detaching fails with a RuntimeException instead
            // of continuing.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
