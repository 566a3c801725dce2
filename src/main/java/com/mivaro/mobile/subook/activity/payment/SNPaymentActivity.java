/*
 * Shows a book order and lets the user pay for it with diamonds, e-points, a cashier SDK or
 * UnionPay. After a successful payment it records the bought chapters in the local chapter table.
 * onCreate binds the views and reads the enterType, bookId and chapterList extras. Each onResume,
 * and the reload button, checks the network and starts PayStatusQueryTask. The static
 * bindOrderInfo fills the order texts and hides the payment sections the order cannot use. onClick
 * hands the payment choices to async tasks or the cashier session, and onActivityResult handles a
 * "pay_result" coming back under request code 10. Most fields are package-private so that helper
 * classes in this package can read and set them.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterRechargeActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.order.OrderDetail;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;
import com.unionpay.UPPayAssistEx;

public class SNPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private and not assigned in this class. bindOrderInfo, the pay clicks and
     * onActivityResult all dereference it, so it must be set before any of them runs.
     */
    OrderDetail orderInfo;

    // 是否是阅读界面跳转进来的
    boolean enterType;

    // “?-?”或“?,?,?… ?”的字符串，标识所需买的章节
    String chapterList;

    String bookId;

    LinearLayout loadingLayout;

    ScrollView scrollView;

    TextView orderIdText;
    TextView productNameText;
    TextView orderPriceText;

    LinearLayout diamondWholeLayout;
    private RelativeLayout diamondTopLayout;
    private ImageView diamondArrowIcon;
    private LinearLayout diamondContentLayout;
    TextView diamondRequireText;
    TextView diamondAvailableText;
    private Button diamondPayButton;

    LinearLayout epointWholeLayout;
    private RelativeLayout epointTopLayout;
    private ImageView epointArrowIcon;
    private LinearLayout epointContentLayout;
    TextView epointRequireText;
    TextView epointAvailableText;
    Button epointPayButton;

    private RelativeLayout epayWayLayout;

    private RelativeLayout unionpayWayRow;
    LinearLayout unionpayWayLayout;

    /**
     * These colour ints are resolved once in onCreate and used only by bindOrderInfo to tint
     * spans, so bindOrderInfo must not run before onCreate has finished.
     */
    int blackColor;
    int secondaryTextColor;
    int titleTextColor;

    // 所需钻石数
    int diamondRequired;

    /**
     * Starts true and is only ever set to false, by bindOrderInfo when the point balance is below
     * the points required. onClick then sends the e-point button to the recharge screen instead of
     * paying.
     */
    boolean canPayWithEpoint = true;

    /**
     * Created with the activity and handed to AutoLoginTask when the login button is tapped.
     */
    private LoginCallback loginCallback = new PaymentLoginListener(this);

    // 调起银联支付
    static void startUnionPay(SNPaymentActivity activity, String tradeNo) {
        // Static with the activity passed in, so package helpers can launch the UnionPay plugin.
        // Both middle arguments are null and the mode is read from EnvConfig, so environment
        // switching is done there.
        UPPayAssistEx.startPay(activity, null, null, tradeNo, EnvConfig.unionPayMode);
    }

    /**
     * Marks bought chapters after a successful payment, keyed by the current user id and bookId.
     * It does nothing when no chapters are stored locally for that user and book. A whole-book
     * purchase (enterType false) marks everything. Otherwise chapterList decides: "3-7" is parsed
     * to 3 and 7 for a range mark, "3,5,9" marks each of the three ids, and "4" marks that one id.
     * An empty or null chapterList marks nothing.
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

    // 显示订单信息及钻石、云点支付区域
    static void bindOrderInfo(SNPaymentActivity activity) {
        // Each line is a resource prefix followed by a value. The spans use fixed offsets, so the
        // order_hint text is taken as 4 characters long and the other prefixes as 5. If those
        // strings change without adjusting the offsets, the colours land on the wrong characters.
        StringBuffer orderIdBuffer = new StringBuffer(100).append(activity.getResources().getString(R.string.order_hint))
                .append(activity.orderInfo.getOrderId());
        SpannableStringBuilder orderIdBuilder = new SpannableStringBuilder(orderIdBuffer.toString());
        // The id is measured through String.valueOf so the span end counts its digits. For
        // example, id 12345 makes the black span cover offsets 4 to 9.
        int orderIdLength = String.valueOf(activity.orderInfo.getOrderId()).length();
        orderIdBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        orderIdBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 4, orderIdLength + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        activity.orderIdText.setText(orderIdBuilder);

        StringBuffer nameBuffer = new StringBuffer(100).append(activity.getResources().getString(R.string.order_name))
                .append(activity.orderInfo.getTitle());
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder(nameBuffer.toString());
        int nameLength = activity.orderInfo.getTitle().length();
        nameBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 5, nameLength + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        activity.productNameText.setText(nameBuilder);

        StringBuffer priceBuffer = new StringBuffer(100).append(activity.getResources().getString(R.string.payment_money))
                .append(activity.orderInfo.getOrderPrice()).append(activity.getResources().getString(R.string.yuan));
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceBuffer.toString());
        // priceLength is the length of the price string itself. The three spans colour the prefix,
        // then the price ("2.50" gives offsets 5 to 9), then the single character right after it,
        // which is the first character of the yuan suffix.
        int priceLength = activity.orderInfo.getOrderPrice().length();
        priceBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceBuilder.setSpan(new ForegroundColorSpan(activity.titleTextColor), 5, priceLength + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), priceLength + 5, priceLength + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        activity.orderPriceText.setText(priceBuilder);

        // 钻石
        activity.diamondRequired = (int) (Float.valueOf(activity.orderInfo.getOrderPrice()) * activity.orderInfo.getExchangeRatio());
        // Diamonds needed is price times exchange ratio, truncated by the int cast: price "2.5"
        // with ratio 100 gives 250. When the balance is below that, the whole diamond block is
        // hidden and no diamond text is built.
        if (activity.orderInfo.getPointBalance() < activity.diamondRequired) {
            activity.diamondWholeLayout.setVisibility(View.GONE);
        } else {
            StringBuffer requireBuffer = new StringBuffer(100);
            requireBuffer.append(activity.getResources().getString(R.string.diamond_require));
            requireBuffer.append(activity.diamondRequired);
            requireBuffer.append(activity.getResources().getString(R.string.diamond_use, activity.orderInfo.getOrderPrice()));
            SpannableStringBuilder requireBuilder = new SpannableStringBuilder(requireBuffer.toString());
            requireBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            requireBuilder.setSpan(new ForegroundColorSpan(activity.titleTextColor), 5,
                    String.valueOf(activity.diamondRequired).length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The last span runs from after the count to the full buffer length, so the whole
            // diamond_use suffix, formatted with the price, is black.
            requireBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), String.valueOf(activity.diamondRequired).length() + 5,
                    requireBuffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activity.diamondRequireText.setText(requireBuilder);
            StringBuffer availableBuffer = new StringBuffer(100);
            availableBuffer.append(activity.getResources().getString(R.string.diamond_available));
            availableBuffer.append(activity.orderInfo.getPointBalance());
            SpannableStringBuilder availableBuilder = new SpannableStringBuilder(availableBuffer.toString());
            availableBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            availableBuilder.setSpan(new ForegroundColorSpan(activity.titleTextColor), 5, availableBuffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activity.diamondAvailableText.setText(availableBuilder);
        }

        // 云点
        int epointRequired = Math.round(Float.valueOf(activity.orderInfo.getOrderPrice()) * 100.0F);
        // E-points needed is the price times 100, rounded to the nearest whole point; "2.5" gives
        // 250. The block is hidden unless getExchangeSupport parses as true. When it is shown with
        // too few points, the texts are still filled and only the button label and
        // canPayWithEpoint change.
        if (!Boolean.parseBoolean(activity.orderInfo.getExchangeSupport())) {
            activity.epointWholeLayout.setVisibility(View.GONE);
        } else {
            if (activity.orderInfo.getPoint() < epointRequired) {
                activity.canPayWithEpoint = false;
                activity.epointPayButton.setText(activity.getResources().getString(R.string.point_not_enough));
            }
            StringBuffer requireBuffer = new StringBuffer(100);
            requireBuffer.append(activity.getResources().getString(R.string.point_require));
            requireBuffer.append(epointRequired);
            SpannableStringBuilder requireBuilder = new SpannableStringBuilder(requireBuffer.toString());
            requireBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            requireBuilder.setSpan(new ForegroundColorSpan(activity.titleTextColor), 5, requireBuffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activity.epointRequireText.setText(requireBuilder);
            StringBuffer availableBuffer = new StringBuffer(100);
            availableBuffer.append(activity.getResources().getString(R.string.point_available));
            availableBuffer.append(activity.orderInfo.getPoint());
            SpannableStringBuilder availableBuilder = new SpannableStringBuilder(availableBuffer.toString());
            availableBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            availableBuilder.setSpan(new ForegroundColorSpan(activity.titleTextColor), 5, availableBuffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activity.epointAvailableText.setText(availableBuilder);
        }

        // Only the UnionPay container is hidden; the row inside keeps its click listener but
        // cannot be seen to tap.
        if (!activity.orderInfo.isUnionPaySupported()) {
            activity.unionpayWayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 carries a "pay_result" extra, compared case-insensitively. Success
        // records the order in statistics, returns result 100, marks the chapters and finishes,
        // with no toast because info stays empty. Fail, cancel, any other value or a null Intent
        // shows a toast instead.
        if (10 == requestCode) {
            String info = "";

            if (data != null) {
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {// 成功
                    StatisticsProcessor.setOrder(String.valueOf(orderInfo.getOrderId()),
                            "");
                    setResult(100);
                    recordPurchasedChapters();

                    finish();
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
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 钻石
            case R.id.activity_sn_payment_diamond_top_layout:
                // Tapping the header toggles the section: a gone body is shown with the collapse
                // icon, and a visible one is hidden with the expand icon.
                if (View.GONE == diamondContentLayout.getVisibility()) {// 展开
                    diamondContentLayout.setVisibility(View.VISIBLE);
                    diamondArrowIcon.setBackgroundResource(R.drawable.icon_fewer);
                } else {// 收起
                    diamondContentLayout.setVisibility(View.GONE);
                    diamondArrowIcon.setBackgroundResource(R.drawable.icon_unfold);
                }

                break;

            case R.id.activity_sn_payment_diamond_pay_btn:
                // Sends the order id and the diamond count computed in bindOrderInfo, both as
                // strings. bindOrderInfo must have run first, or diamondRequired is still 0.
                new OrderPayTask(this).execute(String.valueOf(orderInfo.getOrderId()), String.valueOf(diamondRequired));
                break;

            // 云点
            case R.id.activity_sn_payment_epoint_top_layout:
                // 展开
                if (View.GONE == epointContentLayout.getVisibility()) {
                    epointContentLayout.setVisibility(View.VISIBLE);
                    epointArrowIcon.setBackgroundResource(R.drawable.icon_fewer);
                    // 收起
                } else {
                    epointContentLayout.setVisibility(View.GONE);
                    epointArrowIcon.setBackgroundResource(R.drawable.icon_unfold);
                }

                break;

            case R.id.activity_sn_payment_epoint_pay_btn:
                // 可以支付
                if (canPayWithEpoint) {
                    // PayDetailQueryTask receives only the order id; the point amount is not
                    // passed from here.
                    new PayDetailQueryTask(this).execute(String.valueOf(orderInfo.getOrderId()));
                    // 余额不足，直接去充值界面
                } else {
                    startActivity(new Intent(this, PersonalCenterRechargeActivity.class));
                }

                break;

            case R.id.activity_payment_way_epay:
                Bundle extras = new Bundle();
                // The cashier SDK gets the order's info string. Its result comes back through the
                // PaymentPayResultListener registered in onCreate.
                extras.putString("orderInfo", orderInfo.getOrderInfo());
                extras.putString("appId", "YOUR_APP_ID");
                com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().start(extras, this);
                break;

            case R.id.activity_payment_way_unionpay:
                // The UnionPay row starts PayResultQueryTask with the order id rather than calling
                // startUnionPay directly.
                new PayResultQueryTask(this).execute(String.valueOf(orderInfo.getOrderId()));
                break;

            case R.id.login_btn:
                new AutoLoginTask(this, true, true, loginCallback).execute();
                break;

            case R.id.reload_btn:
                // Reload repeats the onResume query. With no network it shows the error view and
                // stops; otherwise it shows loading and queries the status, adding chapterList
                // only for an entry from the reader.
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    showNoNetworkError(loadingLayout, this);
                    return;
                }

                showLoading(loadingLayout);

                if (enterType) {
                    new PayStatusQueryTask(this).execute(bookId, chapterList);
                } else {
                    new PayStatusQueryTask(this).execute(bookId);
                }

                break;

            case R.id.activity_top_view_link:
                String url = orderInfo.getYifenActPageLink();

                if (null != url) {
                    if (!url.startsWith("http://")) {
                        url = EnvConfig.mobileBaseUrl + url;
                    }

                    Intent intent = new Intent(this, InnerLinkActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getResources().getString(R.string.activity_top_tip));
                    startActivity(intent);
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sn_payment);

        className = getResources().getString(R.string.activity_pay_bookpay);

        setTitleResId(R.string.bookstore_payment_lable);

        // Views are looked up once here and kept in fields because bindOrderInfo and onClick,
        // which run later, write to them.
        loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
        scrollView = (ScrollView) findViewById(R.id.activity_sn_payment_view);

        // 订单信息
        orderIdText = (TextView) findViewById(R.id.activity_payment_order_id);
        productNameText = (TextView) findViewById(R.id.activity_payment_product_name);
        orderPriceText = (TextView) findViewById(R.id.activity_payment_order_price);

        orderIdText.setTypeface(SNApplication.getInstance().bookTypeface);
        productNameText.setTypeface(SNApplication.getInstance().bookTypeface);
        orderPriceText.setTypeface(SNApplication.getInstance().bookTypeface);

        // ----------------------------------------------

        // 钻石
        diamondWholeLayout = (LinearLayout) findViewById(R.id.activity_sn_payment_diamond_whole_layout);

        diamondTopLayout = (RelativeLayout) findViewById(R.id.activity_sn_payment_diamond_top_layout);
        diamondTopLayout.setOnClickListener(this);
        diamondArrowIcon = (ImageView) findViewById(R.id.activity_sn_payment_diamond_right_icon);

        diamondContentLayout = (LinearLayout) findViewById(R.id.activity_sn_payment_diamond_content_layout);
        diamondRequireText = (TextView) findViewById(R.id.activity_sn_payment_diamond_require);
        diamondAvailableText = (TextView) findViewById(R.id.activity_sn_payment_diamond_available);
        diamondPayButton = (Button) findViewById(R.id.activity_sn_payment_diamond_pay_btn);
        diamondPayButton.setOnClickListener(this);

        diamondRequireText.setTypeface(SNApplication.getInstance().bookTypeface);
        diamondAvailableText.setTypeface(SNApplication.getInstance().bookTypeface);
        diamondPayButton.setTypeface(SNApplication.getInstance().bookTypeface);

        ((TextView) findViewById(R.id.sn_payment_diamond_title)).setTypeface(SNApplication
                .getInstance().bookTypeface);

        // ----------------------------------------------

        // 云点

        epointWholeLayout = (LinearLayout) findViewById(R.id.activity_sn_payment_epoint_whole_layout);

        epointTopLayout = (RelativeLayout) findViewById(R.id.activity_sn_payment_epoint_top_layout);
        epointTopLayout.setOnClickListener(this);
        epointArrowIcon = (ImageView) findViewById(R.id.activity_sn_payment_epoint_right_icon);

        epointContentLayout = (LinearLayout) findViewById(R.id.activity_sn_payment_epoint_content_layout);
        epointRequireText = (TextView) findViewById(R.id.activity_sn_payment_epoint_require);
        epointAvailableText = (TextView) findViewById(R.id.activity_sn_payment_epoint_available);
        epointPayButton = (Button) findViewById(R.id.activity_sn_payment_epoint_pay_btn);
        epointPayButton.setOnClickListener(this);

        epointRequireText.setTypeface(SNApplication.getInstance().bookTypeface);
        epointAvailableText.setTypeface(SNApplication.getInstance().bookTypeface);
        epointPayButton.setTypeface(SNApplication.getInstance().bookTypeface);

        ((TextView) findViewById(R.id.sn_payment_epoint_title)).setTypeface(SNApplication
                .getInstance().bookTypeface);

        // ----------------------------------------------

        // 支付方式
        epayWayLayout = (RelativeLayout) findViewById(R.id.activity_payment_way_epay);
        epayWayLayout.setOnClickListener(this);

        unionpayWayRow = (RelativeLayout) findViewById(R.id.activity_payment_way_unionpay);
        unionpayWayRow.setOnClickListener(this);

        unionpayWayLayout = (LinearLayout) findViewById(R.id.activity_payment_way_unionpay_layout);

        ((TextView) findViewById(R.id.activity_point_pay_way_title)).setTypeface(SNApplication.getInstance().bookTypeface);

        ((TextView) findViewById(R.id.payment_way_epay_title)).setTypeface(SNApplication
                .getInstance().bookTypeface);
        ((TextView) findViewById(R.id.payment_way_epay_summary)).setTypeface(SNApplication
                .getInstance().bookTypeface);

        ((TextView) findViewById(R.id.payment_way_unionpay_title)).setTypeface(SNApplication
                .getInstance().bookTypeface);
        ((TextView) findViewById(R.id.payment_way_unionpay_summary)).setTypeface(SNApplication
                .getInstance().bookTypeface);

        // --------------------------------

        blackColor = this.getResources().getColor(R.color.black);
        secondaryTextColor = this.getResources().getColor(R.color.bookstore_store_sec_text_color);
        titleTextColor = this.getResources().getColor(R.color.bookstore_store_title_text_color2);

        // enterType defaults to false, meaning a whole-book order. bookId and chapterList are null
        // when their extras are absent.
        enterType = this.getIntent().getBooleanExtra("enterType", false);
        bookId = this.getIntent().getStringExtra("bookId");
        chapterList = this.getIntent().getStringExtra("chapterList");

        // Registers this screen's listener on the shared CashierSession singleton, so results of
        // the cashier started from onClick reach this activity.
        com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().setCallback(new PaymentPayResultListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after returning from recharge, login or a payment
        // plugin, so the order status and balances are queried again each time.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showNoNetworkError(loadingLayout, this);
            return;
        }

        showLoading(loadingLayout);

        // Entries from the reading screen pass chapterList as a second argument; whole-book
        // entries pass only bookId.
        if (enterType) {
            new PayStatusQueryTask(this).execute(bookId, chapterList);
        } else {
            new PayStatusQueryTask(this).execute(bookId);
        }
    }

}
