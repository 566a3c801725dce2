/*
 * Shows the bookstore search page: a search box, a hot-words block and a hot-search block.
 * onCreate starts HotSearchLoader on a new thread. handleMessage reads its ApiResponse, copies the
 * hot-search books and hot words into this activity's intent extras, and only then swaps in
 * HotWordsFragment and HotSearchFragment, which read those extras when they build their views. A
 * search from the button or the keyboard opens SearchResultListActivity with the typed key and the
 * hot-search list collected here.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索
 */
public class BookStoreSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * One runnable instance is reused: onCreate and the reload button each wrap it in a new
     * Thread.
     */
    private Runnable hotSearchRunnable = new HotSearchLoader(this);;
    private LinearLayout loadingLayout;
    private EditText searchEditText;
    /**
     * Filled from the successful hot-search response. It is passed to SearchResultListActivity on
     * every search and read by HotWordsFragment through getHotSearchList.
     */
    private ArrayList<BookSummary> hotSearchList;
    private ScrollView scrollView;
    public FragmentManager fragmentManager;
    private ImageView deleteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = this.getResources().getString(R.string.activity_booksrore_search);
        setContentView(R.layout.activity_bookstore_search);
        setTitleResId(R.string.bookstore_store_search);
        loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
        TextView searchBtn = (TextView)findViewById(R.id.activity_bookstore_search_btn);
        searchBtn.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchBtn.setOnClickListener(this);
        scrollView = (ScrollView)findViewById(R.id.activity_bookstore_search_view);
        searchEditText = (EditText)findViewById(R.id.activity_bookstore_search_edit);
        searchEditText.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnClickListener(this);
        deleteView = (ImageView) findViewById(R.id.activity_bookstore_search_delete);
        deleteView.setOnClickListener(this);
        fragmentManager = this.getSupportFragmentManager();
        hotSearchList = new ArrayList<>();
        // The hot lists are fetched on a separate thread, and the fragments are only added once
        // handleMessage gets the result.
        executeThreadIfOnline(loadingLayout, this, new Thread(hotSearchRunnable));
    }

    private void replaceFragment(int resId, Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(resId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The emptiness check reads the edit text, not key. The button passes the edit text's contents
     * and the keyboard path passes the text of the same view, so the two match. An empty box
     * shakes the field instead of navigating.
     */
    private void search(String key) {
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            Intent i = new Intent(this, SearchResultListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("searchKey", key);
            bundle.putSerializable("hotSearchList", hotSearchList);
            i.putExtras(bundle);
            startActivity(i);
        } else {
            ShakeAnimUtil.startShake(this, searchEditText);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // The cast comes before the destroyed check. A null obj reaches the else branch and is
        // shown as a network error.
        ApiResponse response = (ApiResponse) msg.obj;
        if (this.isDestroyed()) {
            return;
        }
        if(response != null){
            // Any nonzero result is a server-side failure, and its message is shown in the loading
            // layout.
            if (response.getResult() != 0) {
                showErrorText(loadingLayout,this,response.getMessage());
            }else{
                loadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                Map<String, Object> map = (Map<String, Object>) response.getPayload();
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotSearchList", (ArrayList<BookSummary>)map.get("hotSearchList"));
                hotSearchList.addAll((ArrayList<BookSummary>)map.get("hotSearchList"));
                bundle.putStringArrayList("hotWordsList", (ArrayList<String>)map.get("hotWordsList"));
                // The lists go into this activity's intent, not into fragment arguments. They must
                // be put there before the two fragments below are created, because each one reads
                // getActivity().getIntent() in createView.
                this.getIntent().putExtras(bundle);
                // commitAllowingStateLoss inside replaceFragment lets the swap go through even if
                // the response arrives after the activity state has been saved.
                replaceFragment(R.id.activity_bookstore_search_words_layout, new HotWordsFragment());
                replaceFragment(R.id.activity_bookstore_hot_search_layout, new HotSearchFragment());
            }
        }else{
            showNetworkError(loadingLayout,this);
        }
    }

    /**
     * Returns the live field, not a copy. HotWordsFragment forwards it to the results page.
     */
    public final ArrayList<BookSummary> getHotSearchList() {
        return hotSearchList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                executeThreadIfOnline(loadingLayout, this, new Thread(hotSearchRunnable));
                break;
            case R.id.activity_bookstore_search_btn:
                // The click is reported with a fixed stats code before the search runs.
                LayoutStatsUtils.reportClickNumber("", "160102", "");
                search(searchEditText.getText().toString());
                break;
            case R.id.activity_bookstore_search_edit:
                LayoutStatsUtils.reportClickNumber("", "160101", "");
                break;
            case R.id.activity_bookstore_search_delete:
                searchEditText.setText("");
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            new StringBuilder().append("onEditorAction>>>> ").append(v.getText());
            search(v.getText().toString());
        }
        // Returns true for every action, so each editor event counts as handled, including
        // non-search actions.
        return true;
    }
}
