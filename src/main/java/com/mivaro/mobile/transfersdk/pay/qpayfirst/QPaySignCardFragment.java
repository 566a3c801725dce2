/*
 * Collects the card-holder details needed to sign a card for quick payment and sends the request
 * that triggers the verification SMS. onCreateView reads cashierBean and cardBinCheck from the
 * arguments, shows only the rows the sign-info list asks for, and prefills known values.
 * refreshSubmitState gates the submit button. onClick writes every input into the args bundle and
 * passes it to QuickPayRequest.sendTransSms. SmsSendCallback then adds keys to that same bundle
 * and opens QPayBankSMSFragment with it, so args is state shared across screens.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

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
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.image.CachedImageLoader;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.textinput.EditTextClearHelper;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.QuickPayRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 快捷支付-签约银行卡
 */
public class QPaySignCardFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = QPaySignCardFragment.class.getSimpleName();
    private QuickPayRequest payController;  //快捷支付逻辑类
    /**
     * Created in onCreateView and registered on payController. When the response comes, it reads
     * args, idInfo, needBankPhone and baseActivity from this fragment.
     */
    private SmsSendCallback smsCallback;

    /**
     * 银行卡信息
     */
    private CardBinCheck cardBinCheck;
    private OrderInfoBean orderInfo;
    private CashierResponseInfoBean cashierBean;
    private SalesModeBean salesMode; //优惠方式


    //-------------UI把控所需变量-------------
    ImageLoader imageLoader;   //图片加载器
    /**
     * The fragment's own arguments bundle, taken in onCreateView. onClick and SmsSendCallback
     * write request fields into it, and the same object becomes the arguments of
     * QPayBankSMSFragment.
     */
    Bundle args;
    /**
     * Read only at submit, where they are copied into args as expMonth and expYear. Nothing in
     * this class assigns them, so they stay null unless set from outside.
     */
    String expMonth;
    String expYear;
    /**
     * Starts false. Only SmsSendCallback changes it, setting it to true when idInfo exists, and
     * then forwards it as isNeedBankPhone.
     */
    boolean needBankPhone;
    /**
     * Replaced in onCreateView by the formatted payable amount. onClick converts it with
     * MoneyFormatter.toFeeString for both totalFee and the card entry.
     */
    private String amount = "0.00"; //支付的金额
    /**
     * True when cardBinCheck reports the card as signed. The name and ID inputs then become
     * non-focusable and their clear buttons are hidden.
     */
    private boolean cardReadOnly;
    /**
     * 应付金额
     */
    private TextView amountText;
    private LinearLayout phoneLayout;
    /**
     * 银行预留手机号
     */
    private EditText phoneEdit;
    private SafeKeyboardPopup phoneKeyboard;
    private ImageView phoneClear;

    private LinearLayout cvvLayout;
    /**
     * CVV2
     */
    private EditText cvvEdit;
    private ImageView cvvClear;

    /**
     * 真实姓名
     */
    private EditText holderNameEdit;
    private ImageView holderNameClear;

    /**
     * 证件信息：身份证号码
     */
    private EditText idNumberEdit;
    private ImageView idNumberClear;
    private SafeKeyboardPopup idNumberKeyboard;

    /**
     * 卡有效期
     */
    private LinearLayout expiryLayout;
    Button expiryButton;
    /**
     * 账户安全提示
     */
    private TextView accountWarning;
    private LinearLayout protocolLayout;
    private TextView protocolLink;
    /**
     * 快捷支付签约协议
     */
    private TextView protocolText;
    private TextView bankNameText;
    private TextView maskedCardText;
    private ImageView bankIcon;
    private BankSignInfo phoneValidateInfo;
    /**
     * Sign-info entries captured in onCreateView by key (fullName, credentialsNo, cellPhone).
     * Their values prefill the inputs, and at submit an input still equal to its entry's value is
     * sent as an empty string.
     */
    private BankSignInfo holderInfo;
    /**
     * Package-private because SmsSendCallback checks it for null to decide isNeedBankPhone.
     */
    BankSignInfo idInfo;
    private BankSignInfo phoneInfo;
    private Button submitButton;
    /**
     * The hosting activity, cast once in onCreateView. SmsSendCallback uses it to add the SMS
     * fragment.
     */
    BaseActivity baseActivity;

    /**
     * 输入框焦点变化时控制清除按钮显示与安全键盘关闭
     *
     * @param editText 输入框
     * @param clearImg 清除图片
     * @param popup    键盘
     */
    private void bindFocusListener(EditText editText, View clearImg,
                                   SafeKeyboardPopup popup) {
        // Because the clear image is the listener's hint view, it shows only while the field is
        // focused and non-empty.
        editText.setOnFocusChangeListener(new KeyboardFocusListener(this,
                popup, editText, clearImg));
    }



    /**
     * 是否存在签署协议
     */
    private boolean hasProtocol() {
        // The chain is null-safe and returns false when cardBinCheck, its deal info or a non-empty
        // deal number is missing. Both the protocol row setup and the dealInfoLink click depend on
        // it.
        return cardBinCheck != null && cardBinCheck.getDealInfo() != null
                && !TextUtils.isEmpty(cardBinCheck.getDealInfo().getDealNo());
    }


    /**
     * Both popups are created in onCreateView, so this must not run before that. onClick and
     * onPause call it.
     */
    private void hideKeyboards() {
        idNumberKeyboard.dismiss();
        phoneKeyboard.dismiss();
    }

    public final void showTip() {
        showActivityTitle(ResourceUtils.getString(StringRes.signCardTitle));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click first closes both secure keyboards so neither stays open over the date
        // dialog or the next screen.
        hideKeyboards();
        if (id == ViewIds.expiryDateButton) {  //卡有效期
            // The picker starts on today's date. Calendar.MONTH is zero-based, so January is
            // passed as 0, and ExpiryDateListener receives the chosen value.
            Calendar currentDate = Calendar.getInstance();
            ExpiryDateListener qPayExpDateListener = new ExpiryDateListener(this);
            PartialDatePickerDialog datePickerDialog = new PartialDatePickerDialog(getActivity(),
                    qPayExpDateListener, currentDate.get(Calendar.YEAR),
                    currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (id == ViewIds.submitButton) {  //支付
            boolean available = true;
            //检测手机号码
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                String phone = phoneEdit.getText().toString().trim();
                boolean phoneChange = false;
                if (!phone.equals("") && phone.length() == 11) {
                    phoneChange = true;
                }
                available = phoneChange;
            }

            if (!available) {
                ToastUtils.show(StringRes.phoneInvalid);
            } else {
                //显示加载等待浮窗
                TipManager.getInstance().show(getActivity(),
                        ResourceUtils.getString(StringRes.loadingTip));


                // A name still equal to the server-supplied value is sent as empty. ID and phone
                // follow the same rule below.
                String name = holderNameEdit.getText().toString().trim();
                if (name.equals(holderInfo.getValue())) {
                    name = "";
                }
                String idNumber = idNumberEdit.getText().toString().trim();
                if (idNumber.equals(idInfo.getValue())) {
                    idNumber = "";
                }
                String cvv2 = cvvEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // phoneInfo is null when the sign infos have no cellPhone entry, so unlike name
                // and ID it is null-checked.
                if (phoneInfo != null && phone.equals(phoneInfo.getValue())) {
                    phone = "";
                }

                // Fields go into the shared args bundle rather than a new one, so every key
                // written here reaches the SMS fragment.
                args.putString("smsType", "SVS");
                args.putString("payOrderId", orderInfo.getOrderNumber());
                // The list holds the first sales mode when one exists, followed by the card entry,
                // so the card sits at index 0 or 1.
                ArrayList<PayModeBean> payModes = new ArrayList<PayModeBean>();
                if (salesMode != null) {
                    PayModeBean salesModeEntry = new PayModeBean();
                    salesModeEntry.setBankCardType(salesMode.getBankCardType());
                    salesModeEntry.setBankName(salesMode.getBankName());
                    salesModeEntry.setCardNo(salesMode.getCardNo());
                    salesModeEntry.setCardType(salesMode.getCardType());
                    salesModeEntry.setPayMode(salesMode.getPayMode());
                    salesModeEntry.setValidDate(salesMode.getValidDate());
                    salesModeEntry.setPayAmount(salesMode.getPayAmount());
                    payModes.add(salesModeEntry);
                }
                // The card entry is filled from cardBinCheck with a fixed empty cvv and the
                // constant QuickSignPay as its phone. Its payMode carries the same fee string as
                // totalFee.
                PayModeBean cardEntry = new PayModeBean();
                cardEntry.setBankName(cardBinCheck.getBankLogo());
                cardEntry.setCardNo(cardBinCheck.getMerchantNo());
                cardEntry.setCardType(cardBinCheck.getCardType());
                cardEntry.setValidDate(cardBinCheck.getCardKind());
                cardEntry.setCvv("");
                cardEntry.setPhone("QuickSignPay");
                cardEntry.setPayMode(MoneyFormatter.toFeeString(amount));
                args.putString("totalFee", MoneyFormatter.toFeeString(amount));
                payModes.add(cardEntry);
                args.putParcelableArrayList("payMode", payModes);

                args.putString("bankName", cardBinCheck.getCardBin());
                args.putString("certNo", idNumber);
                args.putString("cardType", cardBinCheck.getBankName());
                args.putString("cvv", cvv2);
                args.putString("expYear", expYear);
                args.putString("expMonth", expMonth);
                args.putString("mobileNo", phone);
                args.putString("cardHolderName", name);
                // The card number comes from the cardNum argument and defaults to an empty string
                // when that key is absent.
                args.putString("cardNo", MoneyFormatter.getString(args, "cardNum", ""));

                // The response is delivered to smsCallback, which was registered on payController
                // in onCreateView.
                payController.sendTransSms(args);
            }
        } else if (id == ViewIds.signProtocolText) {
            //显示快捷支付签约协议
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
            // With bankNameAbbr "XYZ", the URL is respayUrl followed by
            // eppClientApp/bank/QuickPayment/SigningDoc/XYZ.htm; without it, the generic
            // EPPQuickPayment.htm page is used. args and getArguments() are the same bundle after
            // onCreateView.
            bundle.putString("url",
                    !TextUtils.isEmpty(args.getString("bankNameAbbr"))
                    ? PayConfig.getInstance().respayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/"
                    + getArguments().getString("bankNameAbbr") + ".htm"
                    : PayConfig.getInstance().respayUrl
                    + "eppClientApp/bank/QuickPayment/SigningDoc/EPPQuickPayment.htm");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == ViewIds.dealInfoLink) {
            //显示已签订协议
            if (hasProtocol()) {
                // The deal number is passed as the page URL and the deal amount as its name, which
                // is the same value onCreateView puts into the link text.
                String link = cardBinCheck.getDealInfo().getDealNo();
                String protocolName = cardBinCheck.getDealInfo().getDealAmount();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
                bundle.putString("url", link);
                bundle.putString("name", protocolName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView uses it for the bank icon, and dropped in onDestroy.
        imageLoader = new CachedImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.qpaySignCard,
                container, false);
        interceptClicks(rootView);
        //bundle里取出银行卡所需的信息对象
        args = getArguments();
        // A missing cashierBean argument makes the next line throw, so callers must always supply
        // it.
        cashierBean = args.getParcelable("cashierBean");
        orderInfo = cashierBean.getOrderInfo();
        // cardBinCheck is null-checked for cardReadOnly and the sign-info loop, but the bank name,
        // icon URL and submit code read it directly, so the argument must be present.
        cardBinCheck = args.getParcelable("cardBinCheck");
        //优惠方式信息
        ArrayList<SalesModeBean> salesModeBeen = cashierBean.getSalesModes();
        // Only the first sales mode is used. An empty or absent list leaves salesMode null, and
        // the payable amount is then not reduced.
        if (salesModeBeen != null && salesModeBeen.size() > 0) {
            this.salesMode = salesModeBeen.get(0);
        }
        if (cardBinCheck != null) {
            this.cardReadOnly = cardBinCheck.isSigned();
        }

        //显示标题
        showTip();
        baseActivity = ((BaseActivity) getActivity());
        bankNameText = (TextView) rootView.findViewById(ViewIds.bankName);
        amountText = (TextView) rootView.findViewById(ViewIds.payAmount);
        holderNameEdit = (EditText) rootView.findViewById(ViewIds.holderNameInput);
        holderNameClear = (ImageView) rootView.findViewById(ViewIds.holderNameClear);
        idNumberEdit = (EditText) rootView.findViewById(ViewIds.idNumberInput);
        idNumberClear = (ImageView) rootView.findViewById(ViewIds.idNumberClear);
        expiryLayout = (LinearLayout) rootView.findViewById(ViewIds.expiryDateLayout);
        expiryButton = (Button) rootView.findViewById(ViewIds.expiryDateButton);
        cvvLayout = (LinearLayout) rootView.findViewById(ViewIds.cvvLayout);
        cvvEdit = (EditText) rootView.findViewById(ViewIds.cvvInput);
        cvvClear = (ImageView) rootView.findViewById(ViewIds.cvvClear);
        phoneLayout = (LinearLayout) rootView.findViewById(ViewIds.phoneLayout);
        phoneEdit = (EditText) rootView.findViewById(ViewIds.phoneInput);
        phoneClear = (ImageView) rootView.findViewById(ViewIds.phoneClear);
        protocolText = (TextView) rootView.findViewById(ViewIds.signProtocolText);
        submitButton = (Button) rootView.findViewById(ViewIds.submitButton);
        protocolLayout = (LinearLayout) rootView.findViewById(ViewIds.dealInfoLayout);
        protocolLink = (TextView) rootView.findViewById(ViewIds.dealInfoLink);

        protocolLink.setOnClickListener(this);

        // 处理是否显示已签订协议
        if (hasProtocol()) {
            protocolLayout.setVisibility(View.VISIBLE);
            String protocolTitle = ResourceUtils
                    .getString(StringRes.dealProtocolFormat);
            // The format string is filled with getDealAmount, the same value later passed as the
            // protocol name.
            protocolLink.setText(String.format(protocolTitle, cardBinCheck
                    .getDealInfo().getDealAmount()));
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // 输入变化时刷新支付按钮状态
        holderNameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);
        expiryButton.addTextChangedListener(textWatcher);
        cvvEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);

        //控制部分输入框显示
        if (cardBinCheck != null) {
            final List<BankSignInfo> signInfos = cardBinCheck.getBankSignInfos();
            // Each key either reveals a row or captures an entry, and getBankSignInfos must not
            // return null. With duplicate keys the later entry wins. cardNo needs no row and
            // credentials is skipped.
            for (BankSignInfo signInfo : signInfos) {
                String code = signInfo.getKey();

                //卡号
                if ("cardNo".equals(code)) {

                } else if ("expirationYear".equals(code)) {  //年
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("expirationMonth".equals(code)) {  //月
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("cellPhone".equals(code)) {   //手机号码
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneInfo = signInfo;
                } else if ("credentialsNo".equals(code)) {   //身份证号码
                    this.idInfo = signInfo;
                } else if ("credentials".equals(code)) {   //证件类型
                    continue;
                } else if ("fullName".equals(code)) {   //姓名
                    this.holderInfo = signInfo;
                } else if ("phoneValidateCode".equals(code)) {  //手机验证码
                    phoneValidateInfo = signInfo;
                    // Stored in args so the SMS fragment, which receives this bundle, can read the
                    // rule.
                    args.putString("phoneValidateCodeRule", phoneValidateInfo
                            .getRule());
                } else if ("CVV2".equals(code)) { //CVV2
                    cvvLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        //账户提示
        accountWarning = (TextView) rootView.findViewById(ViewIds.accountWarning);
        // getAccountInfos must hold at least one element, and only the first account is examined.
        AccountInfoBean accountInfoBean = (AccountInfoBean) cashierBean.getAccountInfos().get(0);
        String userEmail = accountInfoBean.getUserName();
        // The warning appears only when all three conditions hold: the user name contains "@", the
        // bank asked for a phone, and the account has no bound phone. A user name without "@"
        // always hides it.
        if (userEmail != null && userEmail.contains("@") && phoneInfo != null && !accountInfoBean.isBindPhone()) {
            accountWarning.setVisibility(View.VISIBLE);
        } else {
            accountWarning.setVisibility(View.GONE);
        }


        //屏蔽卡号中间数字
        String maskedCardNo = MoneyFormatter.getString(args, "cardNum", "");
        maskedCardNo = MoneyFormatter.maskCardNo(maskedCardNo);

        //显示银行名称和银行尾号
        bankNameText.setText(cardBinCheck.getCardBin() + cardBinCheck.getOrderNo());

        //显示掩码后的卡号
        maskedCardText = (TextView) rootView.findViewById(ViewIds.maskedCardNo);
        maskedCardText.setText(ResourceUtils.formatString(StringRes.cardNoFormat, new Object[]{maskedCardNo}));

        amount = MoneyFormatter.formatAmount(orderInfo.getOrderStatus());
        if (salesMode != null) {
            // The payable amount is the getOrderStatus value minus the sales mode's getPayMode,
            // both parsed as integers. For example, "1000" and "200" give "800" before formatting,
            // and a non-numeric string makes Integer.valueOf throw NumberFormatException.
            amount = MoneyFormatter.formatAmount((Integer.valueOf(orderInfo.getOrderStatus()) - Integer.valueOf(salesMode.getPayMode())) + "");
        } else {
            amount = MoneyFormatter.formatAmount(Integer.valueOf(orderInfo.getOrderStatus()) + "");
        }
        // The amount is wrapped in a font tag for its colour and rendered through Html.fromHtml
        // between the prefix and suffix strings.
        amountText.setText(Html.fromHtml(ResourceUtils.getString(StringRes.payAmountPrefix) + "<font color=\"#ff5a00\">"
                + amount + "</font>" + ResourceUtils.getString(StringRes.payAmountSuffix)));
        if (phoneInfo != null && !TextUtils.isEmpty(phoneInfo.getValue())) {
            phoneEdit.setText(phoneInfo.getValue());
        }
        // For a signed card, name and ID are locked before their text is set, so the server values
        // show without being editable.
        holderNameEdit.setFocusable(!cardReadOnly);
        holderNameClear.setVisibility(cardReadOnly ? View.GONE : View.VISIBLE);
        idNumberEdit.setFocusable(!cardReadOnly);
        idNumberClear.setVisibility(cardReadOnly ? View.GONE : View.VISIBLE);
        // holderInfo and idInfo are set only by the loop above, so the sign-info list must contain
        // fullName and credentialsNo entries or these calls throw.
        holderNameEdit.setText(holderInfo.getValue());
        EditTextClearHelper.bindHiddenClearButton(holderNameEdit,
                holderNameClear);
        idNumberEdit.setText(idInfo.getValue());
        EditTextClearHelper.bindHiddenClearButton(idNumberEdit, idNumberClear);
        expiryButton.setOnClickListener(this);
        EditTextClearHelper.bindHiddenClearButton(cvvEdit, cvvClear);
        EditTextClearHelper.bindHiddenClearButton(phoneEdit, phoneClear);


        // Only the ID and phone inputs get secure keyboards and focus listeners. Name and CVV keep
        // the default input behaviour.
        idNumberKeyboard = new SafeKeyboardPopup(getActivity(), idNumberEdit, 1);
        phoneKeyboard = new SafeKeyboardPopup(getActivity(), phoneEdit, 3);

        bindFocusListener(idNumberEdit, idNumberClear,
                idNumberKeyboard);
        bindFocusListener(phoneEdit, phoneClear,
                phoneKeyboard);
        this.bankIcon = (ImageView) rootView.findViewById(ViewIds.bankIcon);
        ImageView imageView = bankIcon;
        int imgID = DrawableRes.defaultBankIcon;
        // Volley's getImageListener shows the default bank icon both while loading and on error.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, imgID, imgID);
        String url = cardBinCheck.getBankCode();
        try {
            // 服务器返回非法的bankIconUrl时加载会抛出异常，此处捕获
                imageLoader.get(url,imageListener);
        }catch (Exception e){
            AppLog.logError("bankIconUrl is illegal "+e.getMessage());
        }
        this.submitButton = (Button) rootView.findViewById(ViewIds.submitButton);
        protocolText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Runs once after prefilling, so the button matches the values set above before any
        // typing.
        refreshSubmitState();


        //发送短信回调控制
        this.payController = new QuickPayRequest();
        this.smsCallback = new SmsSendCallback(this, (byte) 0);
        payController.setSmsCallback(smsCallback);
        return rootView;
    }


    /**
     * 判断支付按钮是否可用
     */
    final void refreshSubmitState() {
        // Name and ID must be non-empty, and each visible optional row must be satisfied: expiry
        // text non-empty, CVV at least 3 characters, phone non-empty. A CVV of "12" in a visible
        // row keeps the button disabled, while a hidden CVV row is ignored.
        String vName = holderNameEdit.getText().toString().trim();
        String vIdNo = idNumberEdit.getText().toString().trim();
        String vExpDate = expiryButton.getText().toString().trim();
        String vCVV = cvvEdit.getText().toString().trim();
        String vPhone = phoneEdit.getText().toString().trim();
        boolean available = !TextUtils.isEmpty(vName)
                && !TextUtils.isEmpty(vIdNo)
                && (expiryLayout.getVisibility() != View.VISIBLE || !TextUtils
                .isEmpty(vExpDate))
                && (cvvLayout.getVisibility() != View.VISIBLE || vCVV.length() >= 3)
                && (phoneLayout.getVisibility() != View.VISIBLE || !TextUtils
                .isEmpty(vPhone));
        if (available) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }



    private TextWatcher textWatcher = new SignCardTextWatcher(this);


    @Override
    public void onDestroy() {
        if (payController != null) {
            // Passes payController to RequestManager.cancelRequests before the fragment goes away.
            RequestManager.getInstance().cancelRequests(payController);
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // When a QPayAddCardFragment is still registered under its simple class name, its
        // showTitle is called as this screen's view is removed.
        if (getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName()) != null) {
            QPayAddCardFragment fragment = (QPayAddCardFragment) getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName());
            fragment.showTitle();
        }
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        // Keyboards are dismissed before the page-tracking pause is recorded.
        hideKeyboards();
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.signCardPageName);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports the signCardPageName page to PageTracker before the superclass resume runs.
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.signCardPageName));
        super.onResume();
    }
}
