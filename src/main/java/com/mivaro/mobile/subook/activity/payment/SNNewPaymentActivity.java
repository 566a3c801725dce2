/*
 * Shows the order confirmation screen for buying a whole book or selected chapters, lets the user
 * pay by cash, points or diamonds, and records the purchase locally. onCreate binds the views,
 * reads the intent extras, registers the cashier callback and starts loadData, which runs
 * NewOrderLoadTask. showOrderInfo then fills the views from orderInfo and sets the default
 * payType, pointsPrice and diamondAmount. onClick reads that state when the user toggles diamonds,
 * picks a payment way or confirms. orderInfo must be loaded before showOrderInfo runs or the
 * confirm button is handled. finishPayment marks the bought chapters, reports the order and closes
 * the screen.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.order.OrderDetail;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.dialog.PayComfirmDialog;
import com.mivaro.mobile.subook.utils.dialog.PaySuccessDialog;
import com.mivaro.mobile.subook.utils.dialog.PaymentDialog;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.statistics.StatisticsProcessor;

public class SNNewPaymentActivity extends BaseActivity implements
		View.OnClickListener {
	// 展示图书信息
	OrderDetail orderInfo;

	String bookId;// 图书ID
	/**
	 * Diamonds needed for this order: the yuan price times the order's exchange ratio, truncated
	 * to int in showOrderInfo.
	 */
	int diamondAmount;// 钻石金额
	/**
	 * Points needed for this order: the yuan price times 100, rounded; sent as needNum when paying
	 * by points.
	 */
	int pointsPrice;// 积点金额
	int blackColor;
	int secondaryTextColor;
	int priceColor;
	/**
	 * True for a chapter purchase, where chapterList is sent to the order task and used to mark
	 * chapters; false buys the whole book.
	 */
	boolean enterType;
	/**
	 * Either a "start-end" range, a comma-separated list or a single chapter id, as parsed in
	 * savePurchaseRecord.
	 */
	String chapterList;
	/**
	 * "1" pays cash through CashierSession, "2" pays by points, "3" pays by diamonds; empty means
	 * the confirm button does nothing.
	 */
	String payType;// 付款方式
	LinearLayout loadingLayout;
    FrameLayout contentLayout;
    LinearLayout confirmLayout;

	TextView orderIdView;
	TextView titleView;
	TextView authorView;
	TextView priceView;
	LinearLayout paymentLayout;
	LinearLayout diamondLayout;
	private TextView paymentTagView;
	TextView paymentView;
	ImageView paymentImage;
	TextView diamondValueView;
	private Button diamondSwitch;
	TextView realPriceView;
	private Button confirmButton;

	/**
	 * Passed to AutoLoginTask when the login button is clicked.
	 */
	private LoginCallback loginCallback = new NewPaymentLoginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_sn_payment);

        className = getResources().getString(R.string.activity_pay_bookpay);

		setTitle(getResources().getString(R.string.payment_order_confirm_title));
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        confirmLayout = (LinearLayout) findViewById(R.id.snpay_confirm);

		orderIdView = (TextView) findViewById(R.id.book_detail_orderid);
		titleView = (TextView) findViewById(R.id.book_detail_title);
		authorView = (TextView) findViewById(R.id.book_detail_author);
		priceView = (TextView) findViewById(R.id.book_detail_price);
		paymentLayout = (LinearLayout) findViewById(R.id.layout_payment);
		paymentTagView = (TextView) findViewById(R.id.tag_payment);
		paymentView = (TextView) findViewById(R.id.tv_payment);
		paymentImage = (ImageView) findViewById(R.id.img_payment);
		diamondLayout = (LinearLayout) findViewById(R.id.layout_diamond);
		diamondValueView = (TextView) findViewById(R.id.tv_diamond_val);
		diamondSwitch = (Button) findViewById(R.id.btn_switch_diamond);
		realPriceView = (TextView) findViewById(R.id.details_real_price);
		confirmButton = (Button) findViewById(R.id.details_btn_confirm);

		// Without the extra, enterType defaults to false, so the screen treats the order as a
		// whole-book purchase.
		enterType = this.getIntent().getBooleanExtra("enterType", false);
		bookId = this.getIntent().getStringExtra("bookId");
		chapterList = this.getIntent().getStringExtra("chapterList");

		blackColor = getResources().getColor(R.color.black);
		secondaryTextColor = getResources().getColor(
				R.color.bookstore_store_sec_text_color);
		// Used to grey out the payment row while the diamond switch is on.
		dynamicTimeColor = getResources().getColor(
				R.color.text_dynamic_time);
		priceColor = getResources().getColor(R.color.bg_color_price);

		// The switch starts off. The tag holds the drawable id as a string so onClick can tell the
		// current state; without this tag, parseInt in onClick would fail on the first tap.
		diamondSwitch.setBackgroundResource(R.drawable.switch_message_off);
		diamondSwitch.setTag(String.valueOf(R.drawable.switch_message_off));
		diamondLayout.setOnClickListener(this);

		confirmButton.setOnClickListener(this);

        // Registered before loadData so that a cashier payment started from the confirm button
        // already has a listener.
        CashierSession.getInstance().setCallback(new NewPaymentPayListener(this));

        // Only starts the order request; the views stay unfilled until orderInfo exists and
        // showOrderInfo runs.
        loadData();
	}


	/**
     * 显示支付成功信息
	 */
	final void showPaySuccess() {
		ToastUtil
				.showToastText(getResources().getString(
						R.string.payment_success_title));

		// The success dialog gets only the book id, plus a retry listener bound to this activity.
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId);
		PaySuccessDialog.newInstance(getSupportFragmentManager(), bundle,
                new PaymentRetryListener(this));
	}


	/**
     * 保存购买信息
	 */
	final void savePurchaseRecord() {
		UserManager manager = (UserManager) SNApplication.getInstance()
				.getManager("user");
		// Nothing is marked unless this user already has chapter rows stored for the book, so a
		// book with no local chapters records nothing here.
		if (AllChapterDao.getInstance().hasChapters(manager.getUserId(),
				bookId)) {
			if (!enterType) {
				// 全本买
				AllChapterDao.getInstance().markAllBought(manager.getUserId(),
						bookId);
			} else {
				if (!TextUtils.isEmpty(chapterList)) {
					// The range form is checked first, so a value such as "1-3,5" is split on "-"
					// and parseInt fails on "3,5".
					if (chapterList.contains("-")) {
						String[] split = chapterList.split("-");
						// For "3-7", chapters 3 through 7 are passed to markBoughtRange; both
						// parts must be integers or parseInt throws NumberFormatException.
						int start = Integer.parseInt(split[0]);
						int end = Integer.parseInt(split[1]);
						AllChapterDao.getInstance().markBoughtRange(
								manager.getUserId(), bookId, start, end);
					} else if (chapterList.contains(",")) {
						// For "12,15,20", each id is marked bought one at a time.
						String[] split = chapterList.split(",");
						for (String s : split) {
							AllChapterDao.getInstance().markBought(
									manager.getUserId(),
									bookId, s);
						}
					} else {
						// No separator, so the whole value is treated as one chapter id.
						AllChapterDao.getInstance().markBought(
								manager.getUserId(), bookId, chapterList);
					}
				}
			}
		}
	}

	/**
	 * 显示订单信息
	 */
	static void showOrderInfo(SNNewPaymentActivity activity) {
		// bookId must be a decimal number, because Long.parseLong throws on anything else.
		ImageLoader.loadImage(activity,
				LayoutStatsUtils.buildCoverUrl(Long.parseLong(activity.bookId)),
				(ImageView) activity.findViewById(R.id.book_detail_cover));

		StringBuffer orderIdBuffer = new StringBuffer(100).append(
				activity.getResources().getString(R.string.order_hint))
				.append(activity.orderInfo.getOrderId());
		SpannableStringBuilder orderIdBuilder = new SpannableStringBuilder(
				orderIdBuffer.toString());
		int orderIdLength = String.valueOf(activity.orderInfo.getOrderId()).length();
		// The offsets assume the order_hint prefix is exactly 4 characters; the hint is greyed and
		// the order id is shown in black after it.
		orderIdBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 4, 34);
		orderIdBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 4,
				orderIdLength + 4, 34);
		activity.orderIdView.setText(orderIdBuilder);

		StringBuffer titleBuffer = new StringBuffer(100).append(
				activity.getResources().getString(R.string.order_name))
				.append(activity.orderInfo.getTitle());
		SpannableStringBuilder titleBuilder = new SpannableStringBuilder(
				titleBuffer.toString());
		int titleLength = activity.orderInfo.getTitle().length();
		// The offsets assume a 5-character order_name prefix; both spans use black, so the whole
		// title line is black.
		titleBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 0, 5, 34);
		titleBuilder.setSpan(new ForegroundColorSpan(activity.blackColor), 5,
				titleLength + 5, 34);
		activity.titleView.setText(titleBuilder);

		activity.authorView.setText(activity.getString(
				R.string.bookstore_bookdetails_book_auther,
				activity.orderInfo.getAuthor()));

		// 价格：积点 + 元
		if (TextUtils.isEmpty(activity.orderInfo.getOrderPrice())) {
			activity.priceView.setText("");
		} else {
			// Points are priced at 100 per yuan. The float product is rounded to the nearest
			// point.
			activity.pointsPrice = Math.round(Float.valueOf(activity.orderInfo
					.getOrderPrice()) * 100.0F);
			// The text is built as prefix + points + points tag + yuan price + yuan sign, and the
			// spans below depend on that order.
			StringBuffer priceBuffer = new StringBuffer(100)
					.append(activity.getResources().getString(R.string.payment_money))
					.append(String.valueOf(activity.pointsPrice)
							+ activity.getResources().getString(
									R.string.epoint_string_price_tag))
					.append(activity.orderInfo.getOrderPrice())
					.append(activity.getResources().getString(R.string.yuan));
			SpannableStringBuilder priceBuilder = new SpannableStringBuilder(
					priceBuffer.toString());
			int pointsLength = String.valueOf(activity.pointsPrice).length();
			int priceLength = activity.orderInfo.getOrderPrice().length();
			// With the price "1.5", the points are 150 and pointsLength is 3. The spans then cover
			// 0–5 grey, 5–8 price colour, 8–11 grey (a 3-character tag is assumed), 11–14 price
			// colour and 14–15 grey.
			priceBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor), 0, 5, 34);
			priceBuilder.setSpan(new ForegroundColorSpan(activity.priceColor), 5,
					pointsLength + 5, 34);
			priceBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor),
					pointsLength + 5, pointsLength + 8, 34);
			priceBuilder.setSpan(new ForegroundColorSpan(activity.priceColor),
					pointsLength + 8, pointsLength + 8 + priceLength, 34);
			priceBuilder.setSpan(new ForegroundColorSpan(activity.secondaryTextColor),
					pointsLength + 8 + priceLength, pointsLength + 9 + priceLength, 34);
			activity.priceView.setText(priceBuilder);
		}

		// 钻石支付
		if (TextUtils.isEmpty(activity.orderInfo.getOrderPrice())) {
			activity.priceView.setText("");
		} else {
			// The cast truncates. For example, a price of "1.5" with a ratio of 10 gives 15
			// diamonds.
			activity.diamondAmount = (int) (Float.valueOf(activity.orderInfo
					.getOrderPrice()) * activity.orderInfo.getExchangeRatio());
			// The diamond option is offered only when the balance covers diamondAmount; for
			// example, a balance of 14 against 15 hides the row.
			if (activity.orderInfo.getPointBalance() < activity.diamondAmount) {
				activity.diamondLayout.setVisibility(View.GONE);
			} else {
				activity.diamondLayout.setVisibility(View.VISIBLE);
				StringBuffer diamondBuffer = new StringBuffer(100)
						.append(activity.getResources().getString(
								R.string.diamond_can_use,
								Integer.valueOf(activity.diamondAmount)))
						.append(activity.getResources().getString(
								R.string.diamond_use,
								activity.orderInfo.getOrderPrice()));
				activity.diamondValueView.setText(diamondBuffer.toString());
			}
		}

		// 默认付款方式
		if (TextUtils.isEmpty(activity.orderInfo.getOrderPrice())) {
			activity.priceView.setText("");
		} else {
			// Computed again because this block is independent of the price block above; the rule
			// is the same, rounding price times 100.
			activity.pointsPrice = Math.round(Float.valueOf(activity.orderInfo
					.getOrderPrice()) * 100.0F);
			// Cash is the default when the order does not allow exchange ("true" is needed) or
			// when the user has fewer points than pointsPrice. In that case the payment row cannot
			// be tapped and the cash amount due is the full price.
			if (!Boolean.parseBoolean(activity.orderInfo.getExchangeSupport())) {
				activity.paymentImage.setVisibility(View.GONE);
				activity.paymentView.setText(activity.getResources().getString(
						R.string.ebuy_pay));
				activity.paymentLayout.setOnClickListener(null);
				activity.payType = "1";
				activity.realPriceView.setText(activity.getResources().getString(
						R.string.bookstore_bookdetails_money_string,
						activity.orderInfo.getOrderPrice()));
			} else if (activity.orderInfo.getPoint() < activity.pointsPrice) {
				activity.paymentImage.setVisibility(View.GONE);
				activity.paymentView.setText(activity.getResources().getString(
						R.string.ebuy_pay));
				activity.paymentLayout.setOnClickListener(null);
				activity.payType = "1";
				activity.realPriceView.setText(activity.getResources().getString(
						R.string.bookstore_bookdetails_money_string,
						activity.orderInfo.getOrderPrice()));
			} else {
				// There are enough points, so points become the default; the cash due shows 0.00
				// and the row opens the payment-way dialog.
				activity.paymentImage.setVisibility(View.VISIBLE);
				activity.paymentView.setText(activity.getResources().getString(
						R.string.point_pay));
				activity.paymentLayout.setOnClickListener(activity);
				activity.realPriceView.setText(activity.getResources().getString(
						R.string.bookstore_bookdetails_money_string, "0.00"));
				activity.payType = "2";
			}
		}
	}

	/**
	 * 支付完成
	 */
	static void finishPayment(SNNewPaymentActivity activity) {
		// Result code 100 reports a completed payment to the caller.
		activity.setResult(100);
		// Runs before finish, while bookId, chapterList and orderInfo are still set.
		activity.savePurchaseRecord();
		StatisticsProcessor.setOrder(
				String.valueOf(activity.orderInfo.getOrderId()), "");
		activity.finish();
	}

	protected final void loadData() {
		if (DeviceUtils.isNetworkAvailable(this)) {
			showLoading(loadingLayout);

			// A chapter purchase sends both the book id and chapterList to the task; a whole-book
			// purchase sends only the book id.
			if (enterType) {
                // 多章购买
				new NewOrderLoadTask(this)
                        .execute(new String[] { bookId, chapterList });
			} else {
				new NewOrderLoadTask(this).execute(new String[] { bookId });
			}
		} else {
			// No request is made offline; the reload button goes back through loadData.
			showNoNetworkError(loadingLayout, this);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 is handled; other results are ignored.
		if (10 == requestCode) {
			String msg = "";
			if (data != null) {
				Bundle bundle = data.getExtras();
				final String pay_result = bundle.getString("pay_result");
				// On success msg stays empty, so no extra toast is shown besides the one in
				// showPaySuccess.
				if (pay_result.equalsIgnoreCase("success")) {
					// 支付成功后的跳转页面
					showPaySuccess();
				} else if (pay_result.equalsIgnoreCase("fail")) {
					msg = getString(R.string.pay_fail);
				} else if (pay_result.equalsIgnoreCase("cancel")) {
					msg = getString(R.string.pay_cancel);
				} else {
					msg = getString(R.string.pay_fail);
				}
			} else {
				msg = getString(R.string.pay_fail);
			}
			// Any result other than success, including a null intent or an unknown pay_result
			// value, ends up with a fail or cancel toast.
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToastText(msg);
			}
		}
	}

	/**
	 * Set in onCreate and read when the diamond switch is toggled on.
	 */
	private int dynamicTimeColor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Starts an auto-login whose outcome goes to loginCallback.
			new AutoLoginTask(
					this,true, true,loginCallback).execute(new TaskParams[0]);
			break;
		case R.id.reload_btn:
			loadData();
			break;
		case R.id.layout_diamond: {
			// The state is read from the tag set in onCreate. Turning diamonds on greys out and
			// disables the payment row and sets the cash due to 0.00.
			if (Integer.parseInt(diamondSwitch.getTag().toString()) == R.drawable.switch_message_off) {
				diamondSwitch.setBackgroundResource(R.drawable.switch_message_on);
				diamondSwitch.setTag(String.valueOf(R.drawable.switch_message_on));
				paymentTagView.setTextColor(dynamicTimeColor);
                paymentView.setTextColor(dynamicTimeColor);
				paymentImage.setVisibility(View.GONE);
				paymentLayout.setOnClickListener(null);
				realPriceView.setText(getResources().getString(
						R.string.bookstore_bookdetails_money_string, "0.00"));
				payType = "3";
			} else if (Integer.parseInt(diamondSwitch.getTag().toString()) == R.drawable.switch_message_on) {
				diamondSwitch
						.setBackgroundResource(R.drawable.switch_message_off);
				diamondSwitch.setTag(String.valueOf(R.drawable.switch_message_off));
				paymentTagView.setTextColor(blackColor);
                paymentView.setTextColor(blackColor);
				// Turning diamonds off re-enables the row only when exchange is supported and the
				// points are strictly greater than pointsPrice. A balance equal to the price
				// leaves the row disabled here, even though showOrderInfo would have allowed it.
				if (Boolean.parseBoolean(orderInfo.getExchangeSupport())
						&& orderInfo.getPoint() > pointsPrice) {
					paymentImage.setVisibility(View.VISIBLE);
					paymentLayout.setOnClickListener(this);
				} else {
					paymentImage.setVisibility(View.GONE);
					paymentLayout.setOnClickListener(null);
				}
				// The restored payType follows the current label of the payment row: the cash
				// label gives "1" with the full price, and the points label gives "2" with 0.00.
				if (paymentView.getText().toString().equals(getResources().getString(R.string.ebuy_pay))) {
					payType = "1";
					realPriceView.setText(getResources().getString(
							R.string.bookstore_bookdetails_money_string, orderInfo.getOrderPrice()));
				} else if (paymentView.getText().toString().equals(getResources().getString(R.string.point_pay))) {
					payType = "2";
					realPriceView.setText(getResources().getString(
							R.string.bookstore_bookdetails_money_string, "0.00"));
				}
			}
			break;
			
		}
		case R.id.details_btn_confirm: {
			if (!TextUtils.isEmpty(payType)) {
				// Cash goes to the external cashier with the server-built order info; its result
				// arrives through the callback registered in onCreate.
				if ("1".equals(payType)) {
					Bundle bundle = new Bundle();
					bundle.putString("orderInfo", orderInfo.getOrderInfo());
					bundle.putString("appId", "YOUR_APP_ID");

					CashierSession.getInstance().start(bundle, this);


				} else {
					Bundle bundle = new Bundle();
					bundle.putString("payType", payType);
					bundle.putString("price", getResources().getString(R.string.bookstore_bookdetails_money_string, orderInfo.getOrderPrice()));
					// The confirm dialog gets the amount needed in the chosen currency:
					// diamondAmount for "3" and pointsPrice for "2".
					if ("3".equals(payType)) {
						bundle.putString("needNum", String.valueOf(diamondAmount));
					} else if ("2".equals(payType)) {
						bundle.putString("needNum", String.valueOf(pointsPrice));
					}
					PayComfirmDialog.showDialog(getSupportFragmentManager(),
							bundle, new PaymentTypeListener(this));
				}
			}
			break;
		}

		case R.id.layout_payment:
			// The payment-way dialog opens only once a label has been set, passing "1" when cash
			// is shown and "2" otherwise.
			if (!TextUtils.isEmpty(paymentView.getText().toString())) {
				Bundle bundle = new Bundle();
				bundle.putString("payType", paymentView.getText().toString()
						.equals(getResources().getString(R.string.ebuy_pay)) ? "1"
						: "2");
				PaymentDialog.newInstance(getSupportFragmentManager(),
						bundle, new PaymentWayListener(this));
			}

			break;
		default:
			break;
		}
	}

}
