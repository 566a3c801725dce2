/*
 * Shows a special-subject column: an intro image and text above a measured list of books inside a
 * scroll view that has a bottom-reached callback. The templId extra chooses the adapter. Template
 * "1", which is also the default, uses SpecialSubjectAdapter; any other uses the list adapter with
 * dividers and item clicks. loadData runs a user-info task first when the screen is opened from a
 * push, otherwise the column load task directly. Back from a task-root launch opens the help or
 * main screen before finishing.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.adapter.bookstore.SpecialSubjectAdapter;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.book.ColumnDetail;
import com.mivaro.mobile.subook.dao.ChapterItemDao;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.mobile.subook.utils.view.MeasuredListView;

import java.util.ArrayList;

public class SpecialSubjectActivity extends BaseActivity implements OnClickListener {
    /**
     * Paging state starts on page 1 of 1, with 9 books per page.
     */
    int pageNo = 1, pageCount = 1, pageSize = 9;

    ArrayList<Book> items = null;

    /**
     * The application's default typeface, applied to the content text in onCreate.
     */
    private Typeface typeface = SNApplication.getInstance().defaultTypeface;

    ImageView introImage;
    TextView contentView;
    BottomScrollView scrollView;
    private MeasuredListView listView;
    View footerView;
    LinearLayout loadLayout;
    SpecialSubjectListAdapter listAdapter;
    SpecialSubjectAdapter adapter;
    String columnId, title, templateId;
    /**
     * Stays null until a load stores the column detail; the share button does nothing while it is
     * null.
     */
    ColumnDetail subjectData = null;
    UserManager userManager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_secondary_title_right_icon:
                if (subjectData != null) {
                    String introImg = subjectData.getIntroImg();
                    new ShareHelper();
                    // The share link is the mobile base URL plus lapp/column/1/<columnId>.htm with
                    // the share query. Integer.parseInt throws if columnId is not numeric.
                    ShareHelper.shareSubject(this, introImg, title, "", EnvConfig.mobileBaseUrl + "lapp/column/1/" + columnId + ".htm?share=1&fromSource=100000", Integer.parseInt(columnId), 0);
                }
                break;
            case R.id.reload_btn:
                // The reload button reruns the same choice of task as the first load.
                loadData();
                break;
            default:
                break;
        }
    }

    final void loadData() {
        // The push flag is read from the intent on every call, so a reload of a push-opened screen
        // also goes through the user task.
        final boolean enterFromPush = getIntent().getBooleanExtra("enterFromPush", false);
        new StringBuilder("userManager.isLogin() ===== ").append(userManager.isActive());
        if (enterFromPush) {
            executeStringTaskIfOnline(loadLayout, this, new SpecialSubjectUserTask(this), new String[0]);
        } else {
            executeTaskIfOnline(loadLayout, this, new SpecialSubjectLoadTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        // As task root, finishing would leave no screen behind, so the help screen opens on first
        // launch (clearing stored chapter items and marking first launch done), otherwise the main
        // screen. super.onBackPressed then finishes this activity.
        if(isTaskRoot()){
            Intent intent = new Intent();
            SNApplication.getInstance().getManager("user");
            if(UserManager.isFirstToApp()){
                intent.setClass(this, UserHelpActivity.class);
                ChapterItemDao.getInstance().clearChapterItems();
                UserManager.markFirstToApp();
            }else{
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_subject);
        className = getResources().getString(
                R.string.activity_booksrore_special);
        // userManager must be set before loadData, which reads it.
        userManager = (UserManager)app.getManager("user");

        footerView = createListFooter(this);
        setTitleButton(R.drawable.specialsubject_share, this);
        scrollView = (BottomScrollView) findViewById(R.id.special_subject_scrollview);
        introImage = (ImageView) findViewById(R.id.special_subject_introimg);
        contentView = (TextView) findViewById(R.id.special_subject_content);
        contentView.setTypeface(typeface);
        listView = (MeasuredListView) findViewById(R.id.special_subject_lv);
        // The footer is added before either adapter is set, because ListView requires that on
        // older Android versions.
        listView.addFooterView(footerView);

        loadLayout = (LinearLayout) findViewById(R.id.loadlayout);
        showLoading(loadLayout);
        // The scroll view's bottom callback drives loading of further pages through
        // SpecialSubjectLoadMoreListener.
        scrollView
                .setRefreshCallback(new SpecialSubjectLoadMoreListener(this));
        try {
            Intent intent = getIntent();
            String msgId = intent.getStringExtra("msgId");
            if(!TextUtils.isEmpty(msgId)){
                Intent pushIntent = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
                pushIntent.putExtra("msgId",msgId);
                sendBroadcast(pushIntent);
            }
            columnId = intent.getStringExtra("columnId");
            title = intent.getStringExtra("title");
            // getExtras() is null when the intent has no extras. The resulting exception lands in
            // the catch, which reports it and finishes the activity.
            templateId = intent.getExtras().getString("templId", "1");
            if (templateId.equals("1")) {
                adapter = new SpecialSubjectAdapter(this);
                listView.setAdapter(adapter);
            } else {
                listAdapter = new SpecialSubjectListAdapter(this);
                listView.setAdapter(listAdapter);
                // Only the list template gets a divider drawable and item click handling.
                listView.setDivider(getResources().getDrawable(R.drawable.divider_h));
                listView.setOnItemClickListener(new SpecialSubjectItemClickListener(this));
            }

            // Without a title extra, the layout's default title stays.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            loadData();
        } catch (Exception e) {
            new StringBuilder("loophole SpecialSubjectActivity  ").append(e.getMessage());
            LayoutStatsUtils.reportException("loophole", "SpecialSubjectActivity", "onCreate", e);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the current vertical scroll offset with x set to 0, both at once and
        // smoothly.
        scrollView.scrollTo(0, scrollView.getScrollY());
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }
}
