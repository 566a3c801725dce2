/*
 * Shows paged book search results for one keyword. onCreate takes the key and an optional lableId
 * from its intent and requests page 0. Each request runs a SearchResultLoader on a new thread, and
 * handleMessage appends the returned books to resultList and updates the count header and the
 * footer state. pageIndex, loadingMore, keyword and footerView are shared with
 * ResultScrollListener and the footer tap, which both request the next page; a failed next page
 * steps pageIndex back. A new search clears the list and starts again from page 0.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailAdapter2;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ShakeAnimUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表页
 */
public class SearchResultListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * The key of the current search. searchKeyword, the footer tap and the scroll listener all
     * request pages for it.
     */
    String keyword;
    /**
     * Written by SearchResultLoader on its worker thread just before its request, and read in
     * handleMessage for the search statistics.
     */
    String lastKeyword;
    /**
     * Only the first request carries a label, because handleMessage sets this to an empty string
     * on every response.
     */
    private String labelId;
    private EditText searchEditText;
    private LinearLayout loadingLayout;
    private LinearLayout resultLayout;
    private LinearLayout countLayout;
    private ListView resultListView;
    private RankDetailAdapter2 resultAdapter;
    private List<BookSummary> resultList;
    View footerView;
    /**
     * Zero-based page number. With pageSize 20, page 2 covers results 40 to 59.
     */
    int pageIndex = 0;
    private int pageSize = 20;
    /**
     * True while the request in flight is a follow-up page. This changes where handleMessage shows
     * failures and whether it recreates the adapter.
     */
    boolean loadingMore = false;
    private View noResultView;
    private AbsListView.OnScrollListener scrollListener = new ResultScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bookstore_search_result_list);
        className = this.getResources().getString(R.string.activity_booksrore_searchresult);
        setTitleResId(R.string.bookstore_store_search_result);
        searchEditText = (EditText)findViewById(R.id.activity_bookstore_search_edit);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setText(this.getIntent().getExtras().getString("searchKey"));
        // Puts the cursor after the prefilled key.
        searchEditText.setSelection(searchEditText.getText().toString().length());
        TextView searchBtn = (TextView)findViewById(R.id.activity_bookstore_search_btn);
        searchBtn.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchBtn.setOnClickListener(this);
        // Read with the key lableId. When that extra is absent the value is null.
        labelId = this.getIntent().getExtras().getString("lableId");
        keyword = searchEditText.getText().toString();
        this.findViewById(R.id.activity_bookstore_search_delete).setOnClickListener(this);
        resultListView = (ListView) this.findViewById(R.id.activity_search_result_list);
        loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
        resultLayout = (LinearLayout) this.findViewById(R.id.activity_search_result_layout);
        countLayout = (LinearLayout) this.findViewById(R.id.activity_search_result_count);
        noResultView = this.findViewById(R.id.activity_search_no_result);
        resultList = new ArrayList<BookSummary>();
        // The footer sits after the last result, so its list position equals resultList.size(),
        // which onItemClick relies on.
        footerView = createListFooter(this);
        footerView.setBackgroundColor(getResources().getColor(R.color.white));
        resultListView.addFooterView(footerView);
        resultAdapter = new RankDetailAdapter2(this, resultList);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(this);
        resultListView.setOnScrollListener(scrollListener);
        // The first page is requested with loadingMore false, so a failure here shows in the
        // full-page loading layout.
        loadSearchResults(keyword);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a search, but every action is still reported as
        // handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            keyword = v.getText().toString();
            searchKeyword(keyword);
        }
        return true;
    }

    /**
     * Starts a fresh search. The check reads the edit text, then the method hides the keyboard if
     * the input method is active, empties the results, resets to page 0 and shows the loading
     * layout before the loader thread starts. An empty box shakes the field instead.
     */
    private void searchKeyword(String key) {
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
            }
            resultList.removeAll(resultList);
            resultList.clear();
            pageIndex = 0;
            loadingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            loadingMore = false;
            executeThreadIfOnline(loadingLayout, this, new Thread(new SearchResultLoader(this, key, String.valueOf(pageIndex), String.valueOf(pageSize), labelId)));
        } else {
            ShakeAnimUtil.startShake(this, searchEditText);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ApiResponse response = (ApiResponse) msg.obj;
        switch (msg.what) {
            case 0:
                // Cleared before the destroyed check, so later pages and searches go out with an
                // empty label even when this response is otherwise ignored.
                labelId = "";
                if(!isDestroyed()) {
                    if (response != null) {
                        if (response.getResult() != 0) {
                            // For a follow-up page the failure is shown in the footer and
                            // pageIndex is stepped back, so the next attempt asks for the same
                            // page again.
                            if (loadingMore) {
                                pageIndex--;
                                setFooterStateWithText(footerView, LoadState.ERROR, response.getMessage());
                            } else {
                                showErrorText(loadingLayout, this, response.getMessage());
                            }
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            Map<String, Object> map = (Map<String, Object>) response.getPayload();
                            // booksCount arrives as a String and is parsed to int. It drives the
                            // header text, the no-result view and the footer state.
                            int count = Integer.parseInt((String)map.get("booksCount"));
                            StatisticsProcessor.setSearch(lastKeyword, String.valueOf(count), "", null, null, null, null);
                            // The books come back under the payload key hotSearchList and are
                            // appended, so earlier pages stay in the list.
                            resultList.addAll((List<BookSummary>)map.get("hotSearchList"));
                            TextFragment f = new TextFragment();
                            f.setSearchResult(keyword, String.valueOf(count));
                            // A zero count hides the count header and shows the no-result view,
                            // and the footer state is left as it was.
                            if (count == 0) {
                                resultAdapter.notifyDataSetChanged();
                                countLayout.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            }else{
                                countLayout.setVisibility(View.VISIBLE);
                                noResultView.setVisibility(View.GONE);
                                if(!isDestroyed()) {
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.activity_search_result_count, f);
                                    ft.commitAllowingStateLoss();
                                }
                                // Example with pageSize 20: count 45 at pageIndex 1 gives 45 < 40,
                                // which is false, so the footer stays IDLE for another page. At
                                // pageIndex 2, 45 < 60 is true and marks the list COMPLETE.
                                if (count < (pageIndex + 1) * pageSize) {
                                    setFooterState(footerView, LoadState.COMPLETE);
                                } else {
                                    setFooterState(footerView, LoadState.IDLE);
                                }
                                resultListView.setVisibility(View.VISIBLE);
                                // A first page gets a fresh adapter over the same resultList.
                                // Follow-up pages only notify the existing adapter.
                                if (!loadingMore) {
                                    resultAdapter = new RankDetailAdapter2(this, resultList);
                                    resultListView.setAdapter(resultAdapter);
                                }
                                resultAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A null response is treated as a network error. For a follow-up page it
                        // goes to the footer and pageIndex is stepped back; otherwise it is shown
                        // in the loading layout.
                        if (loadingMore) {
                            pageIndex--;
                            setFooterStateWithText(footerView, LoadState.ERROR, getString(R.string.networkerror));
                        } else {
                            showNetworkError(loadingLayout, this);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Reload repeats the request with the current pageIndex, keyword and labelId.
                executeThreadIfOnline(loadingLayout, this, new Thread(new SearchResultLoader(this, keyword, String.valueOf(pageIndex), String.valueOf(pageSize), labelId)));
                break;
            // Tapping the footer requests the page after the last loaded one.
            case R.id.footer_view:
                pageIndex++;
                loadingMore = true;
                loadSearchResults(keyword);
                break;
            case R.id.activity_bookstore_search_btn:
                LayoutStatsUtils.reportClickNumber("", "160102", "");
                // keyword takes the box's text before searchKeyword checks it.
                keyword = searchEditText.getText().toString();
                searchKeyword(keyword);
                break;
            case R.id.activity_bookstore_search_delete:
                searchEditText.setText("");
            default:
                break;
        }
    }

    /**
     * Requests the page at the current pageIndex. Callers set pageIndex and loadingMore before
     * calling.
     */
    void loadSearchResults(String key) {
        executeThreadIfOnline(loadingLayout, this, new Thread(new SearchResultLoader(this, key, String.valueOf(pageIndex), String.valueOf(pageSize), labelId)));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past resultList.size() belong to the footer row and are ignored.
        if (position >= resultList.size()) {
            return;
        }
        long bookId = resultList.get(position).getBookId();
        Intent i = new Intent(this, BookDetailActivity.class);
        i.putExtra("bookId", String.valueOf(bookId));
        this.startActivity(i);
    }
}
