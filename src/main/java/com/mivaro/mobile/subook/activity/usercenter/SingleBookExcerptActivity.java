/*
 * Shows every excerpt saved for one book: the cover, title, author and excerpt count from the
 * BookInfo extra, plus a list filled by ExcerptLoadTask. Each time the screen resumes, the list is
 * cleared and reloaded when there is a network connection; otherwise a no-network error shows, and
 * its reload button retries. The adapter can show a copy popup, and a back press, a pause or a
 * touch outside the list all close it first. The hisBookExcerpt extra marks someone else's
 * excerpts, and a back press then skips the 9999 result.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.ExcerptAdapter;
import com.mivaro.mobile.subook.model2.BookInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public class SingleBookExcerptActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SingleBookExcerptActivity.class.getSimpleName();
    /**
     * The other person's customer number from the intent extras, null when the extra is absent.
     */
    String hisCustNum;
    private String hisUserId;
    BookInfo bookExcerpt;
    private TextView bookNameView;
    TextView excerptCountView;
    ExcerptAdapter excerptAdapter;
    LinearLayout loadingLayout;
    /**
     * Comes from the hisBookExcerpt extra and is false when the extra is missing; it is also
     * passed to the adapter.
     */
    boolean isHisExcerpt = false;
    private TextView authorView;
    RelativeLayout rootLayout;

    /**
     * Parses the count string, subtracts one and never goes below zero, so "5" becomes "4" and "0"
     * stays "0". The header text is then redrawn. A count that is not a number makes
     * Integer.valueOf throw.
     */
    public final void decreaseExcerptCount() {
        int n = Integer.valueOf(this.bookExcerpt.getExcerptCount()).intValue() - 1;
        if (n < 0) {
            n = 0;
        }
        this.bookExcerpt.setExcerptCount(String.valueOf(n));
        this.excerptCountView.setText(getString(R.string.total_excerpt_count, new Object[]{this.bookExcerpt.getExcerptCount()}));
    }

    @Override
    public void onBackPressed() {
        // If the back press closed an open copy popup, it is used up and the screen stays.
        if (!this.excerptAdapter.hideCopyPopup()) {
            if (!this.isHisExcerpt) {
                // For the user's own excerpts, result code 9999 is set before finishing, so the
                // caller can tell this screen was shown.
                setResult(9999);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Retries the load when the network is back; otherwise the content stays hidden
                // behind the no-network error.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    showLoading(this.loadingLayout);
                    new ExcerptLoadTask(this, (byte) 0).execute(new Void[0]);
                    return;
                }
                this.rootLayout.setVisibility(View.GONE);
                showNoNetworkError(this.loadingLayout, this);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_book_excerpt);
        Intent intent = getIntent();
        // The BookInfo extra is required: its book id, title, author and count are read below
        // without a null check.
        this.bookExcerpt = (BookInfo) intent.getSerializableExtra("BookExcerpt");
        this.isHisExcerpt = intent.getBooleanExtra("hisBookExcerpt", false);
        this.hisCustNum = intent.getStringExtra("hisCustNum");
        this.hisUserId = intent.getStringExtra("hisUserId");
        setTitleResId(R.string.book_excerpt_detail);
        setTitleListener(new BackClickListener(this));
        // The cover URL is built from the book id parsed as a long, so an id that is not a number
        // throws here.
        ImageLoader.loadImage(this, LayoutStatsUtils.buildCoverUrl(Long.parseLong(this.bookExcerpt.getBookId())),
                (ImageView) findViewById(R.id.book_cover));
        this.bookNameView = (TextView) findViewById(R.id.book_name);
        this.bookNameView.setTypeface(SNApplication.getInstance().bookTypeface);
        this.bookNameView.setText(this.bookExcerpt.getBookTitle());
        this.authorView = (TextView) findViewById(R.id.book_author);
        this.authorView.setText(this.bookExcerpt.getAuthor());
        this.authorView.setTypeface(SNApplication.getInstance().defaultTypeface);
        this.excerptCountView = (TextView) findViewById(R.id.excerpt_count);
        this.excerptCountView.setText(getString(R.string.total_excerpt_count, new Object[]{this.bookExcerpt.getExcerptCount()}));
        this.excerptCountView.setTypeface(SNApplication.getInstance().bookTypeface);
        findViewById(R.id.btn_reader).setOnClickListener(new ReadButtonClickListener(this));
        ListView excerptListView = (ListView) findViewById(R.id.listview);
        this.excerptAdapter = new ExcerptAdapter(this, this.bookExcerpt, this.isHisExcerpt);
        excerptListView.setAdapter(this.excerptAdapter);
        excerptListView.setOnTouchListener(new ExcerptTouchListener(this));
        TextView emptyView = (TextView) findViewById(R.id.noresult);
        emptyView.setText(R.string.no_mydigest);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nodigest, 0, 0);
        excerptListView.setEmptyView(emptyView);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl);
        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // The content layout starts hidden and waits for the loading result.
        this.rootLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        this.excerptAdapter.hideCopyPopup();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The adapter is emptied before each load, so coming back from another screen does not add
        // the same excerpts twice.
        this.excerptAdapter.clear();
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(this.loadingLayout);
            new ExcerptLoadTask(this, (byte) 0).execute(new Void[0]);
        } else {
            showNoNetworkError(this.loadingLayout, this);
        }
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A touch that closes the copy popup is consumed and does nothing else.
            case MotionEvent.ACTION_DOWN:
                // If the down event closed the popup, it returns true and is not passed to the
                // normal handling.
                if (this.excerptAdapter.hideCopyPopup()) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
