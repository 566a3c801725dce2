/*
 * Loads a payment page in a WebView and ends the screen with result 100 once the page or a payment
 * plugin reports success. onCreate syncs cookies, enables JavaScript, exposes WebActivityHolder to
 * the page as "android" and installs this package's WebView clients. Page callbacks reach
 * handleWebCallback, and markPayCompleted sets a flag that turns the back key into a successful
 * finish. onActivityResult handles two request codes: 10 for a "pay_result" extra, which opens
 * PaySuccessDialog on success, and 1000 for a login, which re-syncs cookies and reloads the page.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookstore.CustomProgressWebView;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.PaySuccessDialog;
import com.mivaro.statistics.tools.SNInstrumentation;

public class SNPaymentWebActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = SNPaymentWebActivity.class.getName();

    private String url;
    private CustomProgressWebView webView;

    private SwipeRefreshLayout refreshLayout;

    // “?-?”或“?,?,?… ?”的字符串，标识所需买的章节
    private String chapterList;

    private String bookId;

    // 是否是阅读界面跳转进来的
    private boolean enterType;

    UrlPayload payResult;
    /**
     * Set only through markPayCompleted. When true, the back key finishes with result 100 and
     * marks the chapters instead of doing a plain back.
     */
    boolean payCompleted;

    // 处理网页回调的动作
    static void handleWebCallback(SNPaymentWebActivity activity, UrlPayload info) {
        // A "buysuccess" callback finishes with success and still toasts the page's message.
        // "login" opens LoginActivity with request code 1000 and returns without a toast. Any
        // other type, including "comment", only shows the message.
        if ("buysuccess".equals(info.getType())) {
            activity.finishWithSuccess();
        } else if (!"comment".equals(info.getType()) && "login".equals(info.getType())) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
            return;
        }
        ToastUtil.showToastText(info.getMsg());
    }

    /**
     * Always returns true after setting the flag, so a caller can return it directly.
     */
    static boolean markPayCompleted(SNPaymentWebActivity activity) {
        activity.payCompleted = true;
        return true;
    }

    /**
     * Result 100 is set before finish so the caller receives it, and the chapters are recorded
     * before the screen closes.
     */
    final void finishWithSuccess() {
        setResult(100);
        recordPurchasedChapters();
        finish();
    }

    /**
     * Follows the same rules as the native payment screen. Nothing happens without locally stored
     * chapters, enterType false marks the whole book, and chapterList is read as a dash range, a
     * comma list or a single id.
     */
    final void recordPurchasedChapters() {
        UserManager userMng = (UserManager) SNApplication.getInstance().getManager("user");
        if (!AllChapterDao.getInstance().hasChapters(userMng.getUserId(), bookId)) {
            return;
        }
        // 全本
        if (!enterType) {
            AllChapterDao.getInstance().markAllBought(userMng.getUserId(), bookId);
        }
        // 章节
        else {
            if (!TextUtils.isEmpty(chapterList)) {
                // 章节区间
                if (chapterList.contains("-")) {
                    String[] result = chapterList.split("-");
                    int beginId = Integer.parseInt(result[0]);
                    int endId = Integer.parseInt(result[1]);
                    AllChapterDao.getInstance().markBoughtRange(userMng.getUserId(), bookId, beginId, endId);
                    // 批量购买
                } else if (chapterList.contains(",")) {
                    String[] result = chapterList.split(",");
                    for (String chapterStr : result) {
                        AllChapterDao.getInstance().markBought(userMng.getUserId(), bookId, chapterStr);
                    }
                    // 至多有一章
                } else {
                    AllChapterDao.getInstance().markBought(userMng.getUserId(), bookId, chapterList);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (10 == requestCode) {
            String info = "";

            if (data != null) {
                String payResult = data.getExtras().getString("pay_result");
                // Success does not finish the screen here. A toast appears and PaySuccessDialog
                // opens with bookId, and any further handling goes through WebDialogCallbackImpl.
                if (payResult.equalsIgnoreCase("success")) {// 成功
                    ToastUtil.showToastText(getResources().getString(R.string.payment_success_title));
                    Bundle extras = new Bundle();
                    extras.putString("bookId", bookId);
                    PaySuccessDialog.newInstance(getSupportFragmentManager(), extras, new
                            WebDialogCallbackImpl(this));


                } else if (payResult.equalsIgnoreCase("fail")) {// 失败
                    info = getString(R.string.pay_fail);
                } else if (payResult.equalsIgnoreCase("cancel")) {// 取消
                    info = getString(R.string.pay_cancel);
                } else {
                    info = getString(R.string.pay_fail);
                }
            } else {
                info = getString(R.string.pay_fail);
            }

            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToastText(info);
            }
        } else if (1000 == requestCode
                && resultCode == 1) {
            SNApplication.getConfig();
            ApiClient.syncWebViewCookies();
            //页面刷新
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // After a completed payment, the back key ends the screen as a success instead of
        // navigating back.
        if (payCompleted) {
            finishWithSuccess();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_secondary_title_right_icon:
                // 回到主界面
                Intent intent = new Intent(this, MainActivity.class);
                // Extra tab 1 tells MainActivity which tab to show. This screen then finishes, so
                // back does not return to the payment page.
                intent.putExtra("tab", 1);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_link);
        // Config and cookie sync run before the first page load at the end of onCreate, so the
        // page request carries the session.
        SNApplication.getConfig();
        ApiClient.syncWebViewCookies();

        className = getResources().getString(R.string.activity_pay_bookpay);

        url = getIntent().getStringExtra("url");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off; reloads happen only after a login.
        refreshLayout.setEnabled(false);

        webView = (CustomProgressWebView) findViewById(R.id.activity_inner_link_webview);
        enterType = getIntent().getBooleanExtra("enterType", false);
        bookId = getIntent().getStringExtra("bookId");
        chapterList = getIntent().getStringExtra("chapterList");
        // 初始化WebView基本设置
        webView.setInitialScale(100);
        // 设置Cache模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        // 是否支持js
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Page scripts reach WebActivityHolder under the name "android", which needs the
        // JavaScript setting enabled above.
        webView.addJavascriptInterface(new WebActivityHolder(this), "android");
        webView.setWebViewClient(new PaymentWebViewClient(this, webView));
        webView.setWebChromeClient(new PaymentWebChromeClient(this, webView));

        SNInstrumentation.loadUrl(webView, url);

        // 设置返回
        setTitleResButton(R.drawable.bookstore_bookdetail_back, this);
        setTitleListener(new WebBackClickListener(this));

        // Cashier SDK results for this screen go to WebPayResultCallback on the shared session.
        com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().setCallback(new WebPayResultCallback(this));
    }

}
