/*
 * Runs the quick-pay signing form: it shows the bank, card tail and amount, collects the holder
 * details the card requires and sends the SMS request. onCreate reads the cashier bean, its order
 * info and the CardBinCheck from the arguments, and onCreateView uses them to reveal only the
 * sections named in the card's property list and prefill them from the returned defaults. Helper
 * listeners call back into package-private members: DatePickedListener writes calendar,
 * DateConfirmListener runs showSelectedExpiry and SignCardTextWatcher runs refreshSubmitState. On
 * submit the inputs are written into the arguments Bundle itself, which goes to
 * QuickPayRequest.sendSms.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.image.PayImageLoader;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.SDKDatePicker;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.Calendar;
import java.util.List;

/**
 * 签约填写信息页
 */
public class QPaySignCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * TAG
     */
    public static final String simpleName = QPaySignCardFragment.class.getSimpleName();
    /**
     * 上一个界面传递过来的Bundle
     */
    Bundle arguments;
    /**
     * 显示银行名称
     */
    private TextView bankNameView;
    /**
     * 显示卡号尾号
     */
    private TextView cardNumberView;
    /**
     * 只读还是不是只读
     */
    private boolean readOnly;
    /**
     * 根据传递的Bundle来创建的CardBinCheck
     */
    private CardBinCheck cardBinCheck;
    /**
     * 立即签约
     */
    private Button signButton;
    /**
     * 海外协议的View
     */
    private TextView overseasProtocolView;
    /**
     * 国内的协议View
     */
    private TextView signProtocolView;
    /**
     * 显示海外协议的包裹布局
     */
    private LinearLayout overseasProtocolLayout;
    /**
     * 显示交易说明的包裹布局
     */
    private LinearLayout dealInfoLayout;
    /**
     * 显示交易名称的View
     */
    private TextView dealNameView;
    /**
     * 交易名称的格式
     */
    private String dealNameFormat;
    /**
     * 银行的Icon
     */
    private ImageView bankIconView;
    /**
     * 文本的监听器
     */
    private TextWatcher textWatcher = new SignCardTextWatcher(this);
    /**
     * 持卡人姓名请求到的预填值
     */
    private BankSignInfo fullNameInfo;
    /**
     * 证件号码请求到的预填值
     */
    private BankSignInfo credentialsNoInfo;
    /**
     * 手机号码请求到的预填值
     */
    BankSignInfo cellPhoneInfo;
    /**
     * 请求短信验证码
     */
    private QuickPayRequest signPresenter;
    /**
     * 发送短信的回调
     */
    private SmsSendCallback signCallback;
    /**
     * volley加载图片
     */
    ImageLoader volleyImageLoader;
    /**
     * 绑定验证码的短信规则
     */
    private BankSignInfo phoneValidateInfo;
    /**
     * 自定义的安全键盘的View
     */
    private KeyboardPopWindow certKeyboard;
    /**
     * 自定义的安全键盘的View
     */
    private KeyboardPopWindow cvvKeyboard;
    /**
     * 自定义的安全键盘的View
     */
    private KeyboardPopWindow phoneKeyboard;
    /**
     * 上个页面传递过来的orderInfo的对象
     */
    private OrderInfoBean orderInfo;
    /**
     * 收银台的bean
     */
    private CashierResponseInfoBean cashierBean;
    /**
     * 选择的时间
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * 年
     */
    String expYear;
    /**
     * 月
     */
    String expMonth;
    /**
     * 支付的金额
     */
    long payAmount;
    /**
     * 银行卡温馨提示
     */
    private TextView bankTipsView;
    /**
     * 银行卡温馨提示的文案
     */
    private String bankCardTips;
    /**
     * 布局填充的对象
     */
    private LayoutInflater layoutInflater;
    /**
     * 持卡人姓名的布局
     */
    private LinearLayout nameLayout;
    /**
     * 证件号码的布局
     */
    private LinearLayout certLayout;
    /**
     * 提示绑定手机的文案
     */
    private TextView bindPhoneHintView;
    /**
     * 所在的Activity
     */
    BaseActivity activity;
    /**
     * 金额
     */
    private TextView amountView;
    /**
     * 持卡人姓名输入框
     */
    private EditText cardHolderInput;
    /**
     * 持卡人姓名的清除按钮
     */
    private ImageView nameClearIcon;
    /**
     * 证件号输入框
     */
    private EditText certNoInput;
    /**
     * 证件号的清除按钮
     */
    private ImageView certClearIcon;
    /**
     * 有效期布局
     */
    private LinearLayout expiryLayout;
    /**
     * 有效期文本
     */
    Button expiryButton;
    /**
     * CVV2的布局
     */
    private LinearLayout cvvLayout;
    /**
     * CVV2的输入框
     */
    private EditText cvvInput;
    /**
     * CVV2的清空按钮
     */
    private ImageView cvvClearIcon;
    /**
     * 手机号布局
     */
    private LinearLayout phoneLayout;
    /**
     * 手机号输入框
     */
    private EditText phoneInput;
    /**
     * 手机号的清除按钮
     */
    private ImageView phoneClearIcon;

    /**
     * The keyboard hides when the field loses focus, and the icon shows only while the field is
     * focused and non-empty. A view keeps a single focus listener, so this replaces any listener
     * set on the field earlier.
     */
    private void bindKeyboardFocus(EditText editText, final View icon, KeyboardPopWindow keyboard) {
        editText.setOnFocusChangeListener(new KeyboardFocusListener(this, keyboard, editText, icon));
    }

    /**
     * 将选择的日期显示为有效期
     */
    static void showSelectedExpiry(QPaySignCardFragment fragment) {
        // Calendar.MONTH counts from zero, hence the +1, and a one-digit month gets a leading
        // zero: MONTH 2 gives "03", while MONTH 11 gives "12".
        if (fragment.calendar != null) {
            String year = "" + fragment.calendar.get(Calendar.YEAR);
            String month = "" + (fragment.calendar.get(Calendar.MONTH) + 1);
            if (month.length() == 1) {
                month = "0" + (fragment.calendar.get(Calendar.MONTH) + 1);
            }
            // These two fields are what submit sends as expMonth and expYear; they stay null until
            // a date is confirmed here.
            fragment.expMonth = month;
            int length = year.length();
            // Only the last two characters of the year are kept, both in the field and in the
            // button text, which reads month/year such as "03/31".
            fragment.expYear = year.substring(length - 2, length);
            fragment.expiryButton.setText(month + "/" + year.substring(length - 2, length));
        }
    }

    /**
     * 设置父类的的标题名称
     */
    public final void initTitle() {
        // Called from onCreateView each time the view is built.
        setTitleText(ResourceHelper.getStringById(PayStringRes.sign_card_title));
    }

    /**
     * 判断必填项，有一项为空，立即验证按钮不可用
     */
    final void refreshSubmitState() {
        // The submit button is enabled only when every visible section has a value; hidden
        // sections are ignored even when empty. The expiry test reads the button's text, which
        // showSelectedExpiry fills in.
        String nameText = cardHolderInput.getText().toString().trim();
        String certNoText = certNoInput.getText().toString().trim();
        String expiryText = expiryButton.getText().toString().trim();
        String cvvText = cvvInput.getText().toString().trim();
        String phoneText = phoneInput.getText().toString().trim();
        // Each line pairs a visibility test with an emptiness test, since && binds tighter than
        // ||. CVV2 instead needs at least three characters, so "12" keeps the button disabled and
        // "123" allows it.
        if (nameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameText) ||
                certLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(certNoText) ||
                expiryLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiryText) ||
                cvvLayout.getVisibility() == View.VISIBLE && (cvvText.length() < 3) ||
                phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneText)) {
            signButton.setEnabled(false);
        } else {
            signButton.setEnabled(true);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboards() {
        // The three keyboards are created in onCreateView, so this method, and onPause which calls
        // it, rely on the view having been built.
        certKeyboard.hide();
        cvvKeyboard.hide();
        phoneKeyboard.hide();
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        // One handler serves the expiry button, the submit button, the domestic and overseas
        // protocol links and the deal name. Each branch first hides the safe keyboards so none
        // stays open over the dialog or the next page.
        int viewId = v.getId();
        if (viewId == IdRes.expiry_date_btn) {
            hideKeyboards();
            View pickerView = layoutInflater.inflate(LayoutIds.date_picker_dialog, null);
            SDKDatePicker sdkDatePicker = (SDKDatePicker) pickerView.findViewById(IdRes.date_picker);
            // calendar is reset to now before each showing. Confirming without moving the picker
            // therefore fills in the current month and year, and a date left over from a cancelled
            // earlier dialog is dropped.
            calendar = Calendar.getInstance();
            sdkDatePicker.setOnDateChangedListener(new DatePickedListener(this));
            // Confirm copies calendar into the expiry through DateConfirmListener; cancel does
            // nothing, leaving the expiry text and fields as they were.
            new AlertDialog.Builder(activity).setTitle(PayStringRes.expiry_date_title).setView(pickerView)
                    .setPositiveButton(ResourceHelper.getStringById(PayStringRes.confirm), new DateConfirmListener(this))
                    .setNegativeButton(ResourceHelper.getStringById(PayStringRes.cancel), new DateCancelListener(this)).show();
        } else if (viewId == IdRes.sign_submit_btn) {
            // 隐藏软键盘
            hideKeyboards();
            // The phone is checked only when its section is shown, and only by length: exactly 11
            // characters passes, so 10 digits shows the invalid-phone toast and no request is
            // made.
            boolean cellPhone = true;
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                // 校验预留的手机号格式
                String phoneStr = phoneInput.getText().toString().trim();
                if (phoneStr.equals("") || phoneStr.length() != 11) {
                    cellPhone = false;
                }
            }
            if (!cellPhone) {
                ToastUtils.showToast(PayStringRes.phone_invalid_tip);
            } else {
                // The full-screen loading tip is shown before the request is built and sent.
                FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loading_message));
                // 组装请求数据
                String fullName = cardHolderInput.getText().toString().trim();
                // A value still equal to the server's prefilled default is sent as an empty
                // string, so only values the user typed or changed go out. The same rule covers
                // the certificate number and the phone below.
                if (fullNameInfo != null && fullName.equals(fullNameInfo.getDefultVale())) {
                    fullName = "";
                }
                String credentialsNo = certNoInput.getText().toString().trim();
                if (credentialsNoInfo != null && credentialsNo.equals(credentialsNoInfo.getDefultVale())) {
                    credentialsNo = "";
                }
                String cvv2 = cvvInput.getText().toString().trim();
                String mobileNo = phoneInput.getText().toString().trim();
                if (cellPhoneInfo != null && mobileNo.equals(cellPhoneInfo.getDefultVale())) {
                    mobileNo = "";
                }
                // The request fields are written into this fragment's own arguments Bundle, and
                // sendSms receives that Bundle whole, including entries already in it such as
                // cardNum and the phoneValidateCodeRule added in onCreateView.
                arguments.putString("smsType", "SVS");
                arguments.putString("payOrderId", orderInfo.getPayOrderId());
                arguments.putString("orderType", orderInfo.getOrderType());
                // 修改营销模式
                arguments.remove("channelSalesModeBean");
                arguments.remove("mSalesModeBean");
                arguments.remove("selectedCoupons");
                if (cardBinCheck.getPromotion() != null) {
                    if (cardBinCheck.getPromotion().getEppSalesInfoV2() != null) {
                        arguments.putParcelableArrayList("salesModeStamp",
                                cardBinCheck.getPromotion().getEppSalesInfoV2().getSalesInfo());
                    }
                    if (cardBinCheck.getPromotion().getEppCouponsInfo() != null && cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo() != null) {
                        arguments.putParcelableArrayList("selectedCoupons",
                                cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo());
                    }
                }
                // The pay mode is built from the codes in CardBinCheck, with an empty quick-auth
                // id and the QuickSignPay scene.
                PayModeBean payModeBean = new PayModeBean();
                payModeBean.setPayChannelCode(cardBinCheck.getPayChannelCode());
                payModeBean.setPayTypeCode(cardBinCheck.getPayTypeCode());
                payModeBean.setProviderCode(cardBinCheck.getProviderCode());
                payModeBean.setRcsCode(cardBinCheck.getRcsCode());
                payModeBean.setQuickAuthId("");
                payModeBean.setQuickPayScene("QuickSignPay");
                // payAmount is the integer parsed from finalPayAmount and is sent as its decimal
                // string for both payMoney and totalFee. The amount line converts the same value
                // with fenToYuan for display.
                payModeBean.setPayMoney(payAmount + "");
                arguments.putParcelable("payModeBean", payModeBean);
                arguments.putString("totalFee", payAmount + "");
                arguments.putString("bankName", cardBinCheck.getBankName());
                arguments.putString("certNo", credentialsNo);
                arguments.putString("cardType", cardBinCheck.getCardType());
                arguments.putString("cvv", cvv2);
                // expYear and expMonth stay null when no expiry was confirmed, for example when
                // the expiry section is hidden.
                arguments.putString("expYear", expYear);
                arguments.putString("expMonth", expMonth);
                arguments.putString("mobileNo", mobileNo);
                arguments.putString("cardHolderName", fullName);
                // The card number comes from the cardNum argument and defaults to an empty string.
                arguments.putString("cardNo", PayUtils.getStringOrDefault(arguments, "cardNum", ""));
                // 请求网络
                signPresenter.sendSms(arguments);
            }
        } else if (viewId == IdRes.sign_protocol_text) {
            // 国内协议 隐藏软键盘
            hideKeyboards();
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
            // With a non-empty bankNameAbbr, the page is that abbreviation plus .htm under the
            // SigningDoc path of respayUrl; otherwise it is the generic EPPQuickPayment.htm page.
            // getArguments() returns the same Bundle as arguments.
            bundle.putString("url", !TextUtils.isEmpty(arguments.getString("bankNameAbbr"))
                    ? (UrlConfig.getInstance().respayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/"
                    + getArguments().getString("bankNameAbbr") + ".htm")
                    : (UrlConfig.getInstance().respayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/"
                    + "EPPQuickPayment.htm"));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (viewId == IdRes.overseas_protocol_text) {
            // 海外协议 隐藏软键盘
            hideKeyboards();
            Intent intent = new Intent(getActivity(), WapViewActivity.class);
            // The overseas protocol address comes from the order info; its layout is shown only
            // when that address is non-empty.
            intent.putExtra("url", orderInfo.getOverseasProtocol());
            getActivity().startActivity(intent);
        } else if (viewId == IdRes.deal_name_text) {
            // 交易说明点击事件 隐藏软键盘
            hideKeyboards();
            Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
            Bundle extras = new Bundle();
            // Without deal info the activity starts with empty extras.
            if (cardBinCheck != null && cardBinCheck.getDealInfo() != null) {
                extras.putString("url", cardBinCheck.getDealInfo().getDealURL());
                extras.putString("name", cardBinCheck.getDealInfo().getDealName());
            }
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * onCreate方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads everything the view needs from the arguments, and onCreateView later uses
        // cashierBean, orderInfo and cardBinCheck without reloading them. The method also creates
        // the QuickPayRequest and registers an SmsSendCallback bound to this fragment to receive
        // the send result.
        super.onCreate(savedInstanceState);
        // 加载图片
        volleyImageLoader = new PayImageLoader();
        // 获取到arguments
        arguments = getArguments();
        // 传递过来的参数
        cashierBean = arguments.getParcelable("cashierBean");
        // cashierBean must be in the arguments, because its order info is read immediately.
        orderInfo = cashierBean.getOrderInfo();
        // 获取到Bundle里面的arguments
        cardBinCheck = arguments.getParcelable("cardBinCheck");
        // Without a CardBinCheck, readOnly stays false, the tips stay null and payAmount stays 0.
        if (cardBinCheck != null) {
            // 是否只读
            readOnly = cardBinCheck.isReadOnly();
            // 银行卡温馨提示
            bankCardTips = cardBinCheck.getBankCardTips();
            // 支付的金额
            payAmount = Long.parseLong(cardBinCheck.getFinalPayAmount());
        }
        // 交易名称的格式
        dealNameFormat = ResourceHelper.getStringById(PayStringRes.deal_name_format);
        // 去请求网络的 signPresenter
        signPresenter = new QuickPayRequest();
        // 去请求网络的 signCallback
        signCallback = new SmsSendCallback(this);
        // 设置发送短信回调
        signPresenter.setSmsCallback(signCallback);
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept for building the expiry date dialog in onClick.
        layoutInflater = inflater;
        View view = layoutInflater.inflate(LayoutIds.fragment_qpay_sign_card, container, false);
        // 拦截点击事件
        interceptClicks(view);
        // 设置父类的的标题名称
        initTitle();
        // activity is the parent used to build that AlertDialog.
        activity = (BaseActivity) getActivity();
        // 银行卡名称
        bankNameView = (TextView) view.findViewById(IdRes.bank_name_text);
        // 金额
        amountView = (TextView) view.findViewById(IdRes.pay_amount_text);
        // 持卡人姓名输入框
        cardHolderInput = (EditText) view.findViewById(IdRes.card_holder_edit);
        // 持卡人姓名的清除按钮
        nameClearIcon = (ImageView) view.findViewById(IdRes.card_holder_clear);
        // 证件号输入框
        certNoInput = (EditText) view.findViewById(IdRes.cert_no_edit);
        // 证件号的清除按钮
        certClearIcon = (ImageView) view.findViewById(IdRes.cert_no_clear);
        // 有效期布局
        expiryLayout = (LinearLayout) view.findViewById(IdRes.expiry_date_layout);
        // 有效期文本
        expiryButton = (Button) view.findViewById(IdRes.expiry_date_btn);
        // CVV2的布局
        this.cvvLayout = (LinearLayout) view.findViewById(IdRes.cvv_layout);
        // CVV2的输入框
        cvvInput = (EditText) view.findViewById(IdRes.cvv_edit);
        // CVV2的清空按钮
        this.cvvClearIcon = (ImageView) view.findViewById(IdRes.cvv_clear);
        // 手机号布局
        phoneLayout = (LinearLayout) view.findViewById(IdRes.phone_layout);
        // 手机号输入框
        phoneInput = (EditText) view.findViewById(IdRes.phone_edit);
        // 手机号的清除按钮
        phoneClearIcon = (ImageView) view.findViewById(IdRes.phone_clear);
        // 点击进入国内协议
        signProtocolView = (TextView) view.findViewById(IdRes.sign_protocol_text);
        // 点击进入海外协议
        overseasProtocolView = (TextView) view.findViewById(IdRes.overseas_protocol_text);
        // 海外协议的布局
        overseasProtocolLayout = (LinearLayout) view.findViewById(IdRes.overseas_protocol_layout);
        // 银行卡温馨提示
        bankTipsView = (TextView) view.findViewById(IdRes.bank_tips_text);
        // 持卡人姓名的布局
        nameLayout = (LinearLayout) view.findViewById(IdRes.card_holder_layout);
        // 证件号的布局
        certLayout = (LinearLayout) view.findViewById(IdRes.cert_no_layout);
        // 交易信息布局
        dealInfoLayout = (LinearLayout) view.findViewById(IdRes.deal_info_layout);
        // 交易信息名称
        dealNameView = (TextView) view.findViewById(IdRes.deal_name_text);
        // The deal section is shown only when the card carries deal info, with its name put into
        // dealNameFormat. Without a CardBinCheck the layout keeps its default visibility.
        if (cardBinCheck != null) {
            if (cardBinCheck.getDealInfo() != null) {
                dealInfoLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardBinCheck.getDealInfo().getDealName())) {
                    dealNameView.setText(String.format(dealNameFormat, cardBinCheck.getDealInfo().getDealName()));
                }
            } else {
                dealInfoLayout.setVisibility(View.GONE);
            }
        }
        // The tips line appears only for non-empty tips, which stay null without a CardBinCheck.
        if (!TextUtils.isEmpty(bankCardTips)) {
            // 显示温馨提示
            bankTipsView.setVisibility(View.VISIBLE);
            bankTipsView.setText(bankCardTips);
        } else {
            // 温馨提示隐藏
            bankTipsView.setVisibility(View.GONE);
        }
        // 海外协议显示与否
        if (!TextUtils.isEmpty(orderInfo.getOverseasProtocol())) {
            overseasProtocolLayout.setVisibility(View.VISIBLE);
        } else {
            overseasProtocolLayout.setVisibility(View.GONE);
        }
        // 立即验证签约的按钮
        signButton = (Button) view.findViewById(IdRes.sign_submit_btn);
        // 持卡人姓名
        cardHolderInput.addTextChangedListener(textWatcher);
        // 证件号
        certNoInput.addTextChangedListener(textWatcher);
        // 有效期
        expiryButton.addTextChangedListener(textWatcher);
        // CVV2输入框
        cvvInput.addTextChangedListener(textWatcher);
        // 手机号输入框
        phoneInput.addTextChangedListener(textWatcher);
        // 属性
        if (cardBinCheck != null) {
            // Each property's elementKey reveals the matching section and keeps its BankSignInfo
            // for prefill and for the default-value check on submit. Keys that match nothing are
            // ignored, and sections whose key is absent keep the layout's default visibility. A
            // repeated key overwrites the earlier info.
            List<BankSignInfo> properties = cardBinCheck.getBankPropertyInfoList();
            for (BankSignInfo bankProperty : properties) {
                String elementKey = bankProperty.getElementKey();
                if ("cardNo".equals(elementKey)) {
                    // 卡号无需处理
                } else if ("expirationYear".equals(elementKey)) {
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("expirationMonth".equals(elementKey)) {
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("cellPhone".equals(elementKey)) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    cellPhoneInfo = bankProperty;
                } else if ("credentialsNo".equals(elementKey)) {
                    credentialsNoInfo = bankProperty;
                    certLayout.setVisibility(View.VISIBLE);
                } else if ("credentials".equals(elementKey)) {
                    // 证件类型无需处理
                } else if ("fullName".equals(elementKey)) {
                    fullNameInfo = bankProperty;
                    nameLayout.setVisibility(View.VISIBLE);
                } else if ("phoneValidateCode".equals(elementKey)) {
                    phoneValidateInfo = bankProperty;
                    // The validation rule for the SMS code travels in the same arguments Bundle
                    // that submit sends.
                    arguments.putString("phoneValidateCodeRule", phoneValidateInfo.getValidateRule());
                } else if ("CVV2".equals(elementKey)) {
                    this.cvvLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        bindPhoneHintView = (TextView) view.findViewById(IdRes.bind_phone_hint);
        // Only the first account is read, so the list must be non-empty.
        List<AccountInfoBean> accounts = cashierBean.getEppAccountUserInfoList();
        AccountInfoBean accountInfoBean = accounts.get(0);
        String username = accountInfoBean.getUserName();

        // The bind-phone hint shows only when the user name contains "@", the card's properties
        // include a phone and the account has no bound phone.
        if (username != null && username.contains("@") && cellPhoneInfo != null && !accountInfoBean.isIsBindPhone()) {
            bindPhoneHintView.setVisibility(View.VISIBLE);
        } else {
            bindPhoneHintView.setVisibility(View.GONE);
        }
        // Prefilled text fires the watchers attached above, so refreshSubmitState already runs
        // here. That is why signButton had to be found before the watchers were added.
        if (cellPhoneInfo != null && !TextUtils.isEmpty(cellPhoneInfo.getDefultVale())) {
            phoneInput.setText(cellPhoneInfo.getDefultVale());
        }
        String cardNum = PayUtils.getStringOrDefault(arguments, "cardNum", "");
        // Only the last four characters of cardNum are shown, through card_tail_format.
        String lastFourCardNo = PayUtils.lastFourChars(cardNum);
        // From here on cardBinCheck is used without a null check, so the view needs one.
        bankNameView.setText(cardBinCheck.getBankName() + cardBinCheck.getCardTypeCn());
        cardNumberView = (TextView) view.findViewById(IdRes.card_number_text);
        cardNumberView.setText(ResourceHelper.getStringWithArgs(PayStringRes.card_tail_format, lastFourCardNo));
        // 持卡人姓名
        cardHolderInput.setFocusable(!readOnly);
        // In read-only mode the name and certificate fields cannot take focus and their clear
        // icons are hidden, yet prefilled values are still written into them below. The
        // certificate field never gains focus, so the KeyboardFocusListener bound to it does not
        // fire there.
        nameClearIcon.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // 证件号码
        certNoInput.setFocusable(!readOnly);
        certClearIcon.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        if (fullNameInfo != null && !TextUtils.isEmpty(fullNameInfo.getDefultVale())) {
            cardHolderInput.setText(fullNameInfo.getDefultVale());
        }
        // 持卡人姓名的输入框绑定清除按钮
        InputBinder.bindSearchClear(cardHolderInput, nameClearIcon);
        if (credentialsNoInfo != null && !TextUtils.isEmpty(credentialsNoInfo.getDefultVale())) {
            certNoInput.setText(credentialsNoInfo.getDefultVale());
        }
        // 证件号输入框绑定清除按钮
        InputBinder.bindSearchClear(certNoInput, certClearIcon);
        // 有效期
        expiryButton.setOnClickListener(this);
        // 输入框绑定清除按钮
        InputBinder.bindSearchClear(cvvInput, this.cvvClearIcon);
        // 手机号的输入框绑定清除按钮
        InputBinder.bindSearchClear(phoneInput, phoneClearIcon);
        // 证件号、CVV2、手机号的安全键盘
        certKeyboard = new KeyboardPopWindow(getActivity(), certNoInput, 1);
        cvvKeyboard = new KeyboardPopWindow(getActivity(), cvvInput, 3);
        phoneKeyboard = new KeyboardPopWindow(getActivity(), phoneInput, 3);
        // 证件号、CVV2、手机号 输入框处理
        bindKeyboardFocus(certNoInput, certClearIcon, certKeyboard);
        // These calls come after InputBinder.bindSearchClear, so these focus listeners are the
        // ones left in effect on the three fields.
        bindKeyboardFocus(cvvInput, this.cvvClearIcon, cvvKeyboard);
        bindKeyboardFocus(phoneInput, phoneClearIcon, phoneKeyboard);
        bankIconView = (ImageView) view.findViewById(IdRes.bank_icon);
        // The default bank icon serves both while loading and on error.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(bankIconView,
                DrawableRes.bank_icon_default, DrawableRes.bank_icon_default);
        String bankIconUrl = cardBinCheck.getBankIconUrl();
        // A failure to start the image load is only logged, and the form still opens.
        try {
            volleyImageLoader.get(bankIconUrl, imageListener);
        } catch (Exception e) {
            EpaLog.logErrorMessage("bankIconUrl is illegal " + e.getMessage());
        }
        signButton = (Button) view.findViewById(IdRes.sign_submit_btn);
        // 设置点击监听事件
        // 国内协议的点击事件
        signProtocolView.setOnClickListener(this);
        // 国际协议的点击事件
        overseasProtocolView.setOnClickListener(this);
        // 去请求网络的
        signButton.setOnClickListener(this);
        // 交易说明的点击事件
        dealNameView.setOnClickListener(this);
        // Sets the initial button state once all sections are shown or hidden, since visibility
        // changes do not fire the text watcher.
        refreshSubmitState();
        // The amount is rendered as HTML: the prefix, then the fenToYuan value of payAmount in
        // orange, then the suffix.
        amountView.setText(Html.fromHtml(ResourceHelper.getStringById(PayStringRes.pay_amount_prefix) + "<font color=\"#ff5a00\">"
                + PayUtils.fenToYuan(payAmount + "") + "</font>"
                + ResourceHelper.getStringById(PayStringRes.pay_amount_suffix)));
        return view;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // 取消请求网络
        if (signPresenter != null) {
            // Cancels signPresenter's requests through RequestManager before the fragment goes
            // away.
            QuickPayRequest quickPayRequest = signPresenter;
            RequestManager.getInstance().cancel(quickPayRequest);
        }
        // 图片加载
        if (volleyImageLoader != null) {
            volleyImageLoader = null;
        }
        super.onDestroy();
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        // 恢复添加卡页面的标题
        if (getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName()) != null) {
            // When this page's view is torn down, the add-card fragment found under its class-name
            // tag has its title set back.
            QPayAddCardFragment fragmentByTag = (QPayAddCardFragment) getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName());
            fragmentByTag.initTitle();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Keyboards are hidden whenever the page is paused, before page tracking is told the page
        // was left.
        hideKeyboards();
        FragmentActivity fragmentActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.sign_card_page_name);
        // Pairs with the PageTracker.onResume call in onResume, which also passes the page name.
        PageTracker.onPause(fragmentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports the page to PageTracker under its page-name string before the base onResume
        // runs.
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.sign_card_page_name));
        super.onResume();
    }
}
