/*
 * Drives the quick-pay card-signing form. onCreateView reads the cashier data and the card BIN
 * check from the arguments, shows only the inputs that the card's sign-info list asks for,
 * pre-fills server values and computes the payable amount. Text watchers and focus listeners keep
 * the next button and the secure keyboards in step with the inputs. Tapping next validates the
 * phone, writes every field into the shared argument bundle and sends the SMS request through
 * PayCardApi. SignSmsCallback then reads that bundle, certNoInfo and baseActivity to open the SMS
 * step.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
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
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.image.AppImageLoader;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.OrderInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.SalesModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.widget.EditTextClearHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.SafeKeyboardPopWindow;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.PayCardApi;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sign card
 *
 */
public class QPaySignCardFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPaySignCardFragment.class.getSimpleName();
    /**
     * Payable amount as yuan text. onCreateView recomputes it from the order amount minus any
     * sales-mode amount, and onClick converts it back to fen for the request.
     */
    private String amount = "0.00";
    private TextWatcher textWatcher = new SignCardTextWatcher(this);
    /**
     * The fragment's argument bundle, reused as the request bundle. onClick adds the form fields,
     * SignSmsCallback adds the SMS result, and the same object becomes the SMS page's arguments.
     */
    Bundle args;
    /**
     * Two-digit month and year written by DatePickerListener. They stay null until a date is
     * picked.
     */
    String expMonth, expYear;
    /**
     * Sign-info entries captured in onCreateView from the BIN check for the phone, holder name and
     * SMS code fields.
     */
    private BankSignInfo phoneSignInfo, holderNameInfo, phoneValidateInfo;
    /**
     * Package-visible because SignSmsCallback sets needBankPhone whenever this entry exists.
     */
    BankSignInfo certNoInfo;
    private ImageView bankIcon, holderNameClear, certNoClear, cvvClear, phoneClear;
    private TextView bankNameView, cardNoTip, promptText;

    private TextView protocolLink;
    private LinearLayout protocolLayout;

    /**
     * True when the BIN check reports isSupportSign. In that case the holder name and certificate
     * number cannot take focus, and their clear icons are hidden.
     */
    private boolean cardLocked;
    private LinearLayout expiryLayout, cvvLayout, phoneLayout;
    private SafeKeyboardPopWindow certNoKeyboard;
    private SafeKeyboardPopWindow phoneKeyboard, cvvKeyboard;
    private EditText holderNameEdit, certNoEdit, cvvEdit, phoneEdit;
    /**
     * Package-visible so DatePickerListener can write the chosen MM/YY text. updateNextButton also
     * reads this text as the expiry value.
     */
    Button expiryButton;
    private TextView protocolText;
    private Button nextButton;
    private PayCardApi payRequest;
    private SignSmsCallback smsCallback;

    ImageLoader imageLoader;
    private CardBinCheck cardBinCheck;
    private OrderInfoBean orderInfo;
    /**
     * Set by SignSmsCallback and passed on to the SMS page as isNeedBankPhone.
     */
    boolean needBankPhone;
    /**
     * The host activity, cast once in onCreateView. SignSmsCallback uses it to add the SMS
     * fragment.
     */
    BaseActivity baseActivity;
    private CashierResponseInfoBean cashierInfo;
    /**
     * Only the first sales mode from the cashier data. It is null when the list is null or empty.
     */
    private SalesModeBean salesMode;

    /**
     * Each secure keyboard is tied to its field through SignCardFocusListener, which also receives
     * that field's clear icon.
     */
    private void bindFocusKeyboard(EditText edit, View clear, SafeKeyboardPopWindow keyboard) {
        edit.setOnFocusChangeListener(new SignCardFocusListener(this, keyboard, edit, clear));
    }

    /**
     * 获取下一步按钮是否可用
     */
    final void updateNextButton() {
        // Fields are trimmed, so whitespace-only input counts as empty. This method also runs at
        // the end of onCreateView, so the initial button state reflects pre-filled values.
        String holder = holderNameEdit.getText().toString().trim();
        String certNo = certNoEdit.getText().toString().trim();
        String expiry = expiryButton.getText().toString().trim();
        String cvv2 = cvvEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString().trim();

        // && binds tighter than ||, so the expiry, CVV and phone checks apply only while their
        // layouts are visible. With the CVV layout visible, "12" keeps the button disabled and
        // "123" passes; with it hidden, the CVV is ignored.
        if (TextUtils.isEmpty(holder) || TextUtils.isEmpty(certNo)
                || expiryLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(expiry)
                || (cvvLayout.getVisibility() == View.VISIBLE && cvv2.length() < 3)
                || (phoneLayout.getVisibility() == View.VISIBLE && TextUtils
                .isEmpty(mobile))) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * True only when the BIN check carries deal info with a non-empty URL. It guards both showing
     * the protocol row and opening its link.
     */
    private boolean hasProtocolLink() {
        return cardBinCheck != null && cardBinCheck.getDealInfo() != null
                && !TextUtils.isEmpty(cardBinCheck.getDealInfo().getDealUrl());
    }

    public final void showSignHint() {
        setTitle(ResourceUtils
                .getString(StringRes.sign_card_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.expiry_button) {
            // The picker opens on today's date. DatePickerListener writes the choice back to
            // expMonth, expYear and the button text.
            final Calendar c = Calendar.getInstance();
            FieldsPickerDialog fieldsPickerDialog = new FieldsPickerDialog(
                    getActivity(), new DatePickerListener(this),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            fieldsPickerDialog.show();

        } else if (id == IdRes.next_button) {
            // When the phone row is visible, the trimmed number must be exactly 11 characters.
            // Otherwise a toast is shown and no request is sent.
            boolean checkSuccess = true;
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                String phoneNumber = phoneEdit.getText().toString().trim();
                checkSuccess = !phoneNumber.equals("")
                        && phoneNumber.length() == 11;
            }
            if (!checkSuccess) {
                ToastUtils.showToast(StringRes.phone_number_invalid);
            } else {
                // SignSmsCallback dismisses this overlay when the response arrives.
                TipOverlay.getInstance().show(getActivity(),
                        ResourceUtils.getString(StringRes.loading));
                // A holder name or certificate number still equal to the server-filled value is
                // sent as an empty string. This step needs holderNameInfo and certNoInfo to have
                // been found in the sign-info list.
                String holder = holderNameEdit.getText().toString().trim();
                if (holder.equals(holderNameInfo.getValue())) {
                    holder = "";
                }
                String certNo = certNoEdit.getText().toString().trim();
                if (certNo.equals(certNoInfo.getValue())) {
                    certNo = "";
                }
                String cvv2 = cvvEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The phone is blanked the same way, but only when the card asked for a phone
                // field.
                if (phoneSignInfo != null) {
                    if (phone.equals(phoneSignInfo.getValue())) {
                        phone = "";
                    }
                }

                // SignSmsCallback may later replace this payOrderId with the request id from the
                // response.
                args.putString("smsType", "SVS");
                args.putString("payOrderId", orderInfo.getPayOrderId());
                args.putString("orderType", orderInfo.getOrderType());

                // The optional sales-mode entry goes first in the list and the card entry second.
                // The sales entry carries its amount in modeId.
                ArrayList<PayModeBean> payModes = new ArrayList<PayModeBean>();
                if (salesMode != null) {
                    PayModeBean salesModeEntry = new PayModeBean();
                    salesModeEntry.setModeName(salesMode.getModeName());
                    salesModeEntry.setModeIcon(salesMode.getModeIcon());
                    salesModeEntry.setModeDesc(salesMode.getModeDesc());
                    salesModeEntry.setModeTag(salesMode.getModeTag());
                    salesModeEntry.setModeId(salesMode.getAmount());
                    salesModeEntry.setExtra1(salesMode.getExtra1());
                    salesModeEntry.setModeStatus(salesMode.getModeStatus());
                    payModes.add(salesModeEntry);
                }
                // The card entry places BIN-check data in the generic PayModeBean slots. Its
                // modeId and the totalFee argument both carry the payable amount converted by
                // AmountUtils.yuanToFen.
                PayModeBean cardEntry = new PayModeBean();
                cardEntry.setModeIcon(cardBinCheck.getPayTips());
                cardEntry.setModeDesc(cardBinCheck.getCardType());
                cardEntry.setModeTag(cardBinCheck.getBankId());
                cardEntry.setExtra1(cardBinCheck.getAccountType());
                cardEntry.setExtra2("");
                cardEntry.setExtra3("QuickSignPay");
                cardEntry.setModeId(AmountUtils.yuanToFen(amount));
                args.putString("totalFee", AmountUtils.yuanToFen(amount));
                payModes.add(cardEntry);
                args.putParcelableArrayList("payMode", payModes);

                // cardNo is copied from the cardNum argument, or set empty if that is absent.
                // sendSms is handed the whole bundle with every key added above.
                args.putString("bankName", cardBinCheck.getBankName());
                args.putString("certNo", certNo);
                args.putString("cardType", cardBinCheck.getCardType());
                args.putString("cvv", cvv2);
                args.putString("expYear", expYear);
                args.putString("expMonth", expMonth);
                args.putString("mobileNo", phone);
                args.putString("cardHolderName", holder);
                args.putString("cardNo", AmountUtils.getStringOrDefault(args, "cardNum", ""));
                payRequest.sendSms(args);
            }
        } else if (id == IdRes.protocol_text) {

            // The signing document URL is built from the server's respayUrl. With bank
            // abbreviation "X" the page is .../SigningDoc/X.htm; otherwise it is the generic
            // EPPQuickPayment page. args and getArguments() are the same bundle here.
            Bundle bundle;
            bundle = new Bundle();
            Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
            bundle.putString("url", (!TextUtils.isEmpty(args.getString("bankNameAbbr"))) ?
                    ServerConfig.getInstance().respayUrl
                            + "eppClientApp/bank/QuickPayment/SigningDoc/"
                            + getArguments().getString("bankNameAbbr") + ".htm" :
                    ServerConfig
                            .getInstance().respayUrl + "eppClientApp/bank/QuickPayment/SigningDoc/EPPQuickPayment.htm");
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == IdRes.protocol_link) {
            // 签约协议

            if (hasProtocolLink()) {
                // Opens the card's own deal document, passing its URL and display name to the
                // protocol activity.
                String link = cardBinCheck.getDealInfo().getDealUrl();
                String name = cardBinCheck.getDealInfo().getDealName();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
                bundle.putString("url", link);
                bundle.putString("name", name);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and released in onDestroy. onCreateView uses it to load the bank icon.
        imageLoader = new AppImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_qpay_sign_card, container, false);

        setClickInterceptor(rootView);
        // The arguments must hold a cashierBean parcel, because its order info is read
        // immediately. They must also hold a cardBinCheck parcel, because its bank name, sign
        // infos and icon URL are read further down.
        args = getArguments();
        cashierInfo = args.getParcelable("cashierBean");
        orderInfo = cashierInfo.getOrderInfo();
        cardBinCheck = args.getParcelable("cardBinCheck");

        ArrayList<SalesModeBean> salesModes = cashierInfo.getSalesModes();
        if (salesModes != null && salesModes.size() > 0) {
            salesMode = salesModes.get(0);
        }

        if (cardBinCheck != null) {
            cardLocked = cardBinCheck.isSupportSign();
        }
        showSignHint();
        baseActivity = (BaseActivity) getActivity();
        bankNameView = (TextView) rootView.findViewById(IdRes.bank_name);
        promptText = (TextView) rootView.findViewById(IdRes.pay_amount_prompt);

        holderNameEdit = (EditText) rootView.findViewById(IdRes.holder_name_edit);
        holderNameClear = (ImageView) rootView.findViewById(IdRes.holder_name_clear);
        certNoEdit = (EditText) rootView.findViewById(IdRes.cert_no_edit);
        certNoClear = (ImageView) rootView.findViewById(IdRes.cert_no_clear);
        expiryLayout = (LinearLayout) rootView.findViewById(IdRes.expiry_layout);
        expiryButton = (Button) rootView.findViewById(IdRes.expiry_button);
        cvvLayout = (LinearLayout) rootView.findViewById(IdRes.cvv_layout);
        cvvEdit = (EditText) rootView.findViewById(IdRes.cvv_edit);
        cvvClear = (ImageView) rootView.findViewById(IdRes.cvv_clear);
        phoneLayout = (LinearLayout) rootView.findViewById(IdRes.phone_layout);
        phoneEdit = (EditText) rootView.findViewById(IdRes.phone_edit);
        phoneClear = (ImageView) rootView.findViewById(IdRes.phone_clear);
        protocolText = (TextView) rootView.findViewById(IdRes.protocol_text);
        nextButton = (Button) rootView.findViewById(IdRes.next_button);
        protocolLayout = (LinearLayout) rootView.findViewById(IdRes.protocol_layout);
        protocolLink = (TextView) rootView.findViewById(IdRes.protocol_link);
        protocolLink.setOnClickListener(this);

        // The protocol row appears only when there is a deal URL. Its text is built from
        // sign_protocol_format and the deal name.
        if (hasProtocolLink()) {
            protocolLayout.setVisibility(View.VISIBLE);
            String sign_pre = ResourceUtils.getString(StringRes.sign_protocol_format);
            protocolLink.setText(String.format(sign_pre, cardBinCheck.getDealInfo().getDealName()));
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // The watcher is attached to all five inputs before the pre-fill setText calls below, so
        // those calls reach it too. The expiry button counts as an input because its text carries
        // the chosen date.
        holderNameEdit.addTextChangedListener(textWatcher);
        certNoEdit.addTextChangedListener(textWatcher);
        expiryButton.addTextChangedListener(textWatcher);
        cvvEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);

        // Each sign-info entry names a field the card needs. Expiry (year or month), phone and CVV
        // rows are made visible, and the holder, certificate, phone and SMS-code entries are kept
        // for pre-fill and comparison. cardNo and credentials are recognised but change nothing,
        // and unlisted rows keep their layout state.
        if (cardBinCheck != null) {
            for (BankSignInfo info : cardBinCheck.getBankSignInfos()) {
                String fieldName = info.getName();
                if ("cardNo".equals(fieldName)) {// 卡号

                } else if ("expirationYear".equals(fieldName)) {// 信用卡到期年份
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("expirationMonth".equals(fieldName)) {// 信用卡到期月份
                    expiryLayout.setVisibility(View.VISIBLE);
                } else if ("cellPhone".equals(fieldName)) {// 手机号码
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneSignInfo = info;
                } else if ("credentialsNo".equals(fieldName)) {// 证件号
                    certNoInfo = info;
                } else if ("credentials".equals(fieldName)) {// 证件类别

                } else if ("fullName".equals(fieldName)) {// 持卡人
                    holderNameInfo = info;
                } else if ("phoneValidateCode".equals(fieldName)) {// 手机验证码
                    phoneValidateInfo = info;
                    // The SMS code rule reaches the SMS page through the shared args bundle.
                    args.putString("phoneValidateCodeRule",
                            phoneValidateInfo.getRule());
                } else if ("CVV2".equals(fieldName)) {// cvv
                    cvvLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only the last four digits of the card number are shown, through card_tail_format.
        String cardNo = AmountUtils.getStringOrDefault(args, "cardNum", "");
        String cardNoTail = AmountUtils.lastFourDigits(cardNo);
        bankNameView.setText(cardBinCheck.getBankName() + cardBinCheck.getCardTypeDesc());

        cardNoTip = (TextView) rootView.findViewById(IdRes.card_no_tip);
        cardNoTip.setText(ResourceUtils.getFormattedString(
                StringRes.card_tail_format, cardNoTail));

        // Amounts are handled as fen integer strings. With a sales mode, its amount is subtracted
        // first: an order of 1000 with a sales amount of 200 gives 800, which fenToYuan turns into
        // the displayed text. Non-numeric strings make Integer.valueOf throw
        // NumberFormatException.
        amount = AmountUtils.fenToYuan(orderInfo.getOrderAmount());
        if (salesMode != null) {
            String discountAmount = orderInfo.getOrderAmount();
            String gradAmount = salesMode.getAmount();
            int payAmount = Integer.valueOf(discountAmount) - Integer.valueOf(gradAmount);
            amount = AmountUtils.fenToYuan(payAmount + "");
        } else {
            amount = AmountUtils.fenToYuan(Integer.valueOf(orderInfo.getOrderAmount()) + "");
        }

        // The amount is wrapped in an HTML font tag, so fromHtml colours it between the prefix and
        // suffix strings.
        promptText.setText(Html.fromHtml(ResourceUtils.getString(StringRes.pay_amount_prefix) + "<font color=\"#ff5a00\">" + amount + "</font>" + ResourceUtils.getString(StringRes.pay_amount_suffix)));

        // The phone is pre-filled only when the server sent a non-empty value. Holder name and
        // certificate number are set unconditionally below.
        if (phoneSignInfo != null
                && !TextUtils.isEmpty(phoneSignInfo.getValue())) {
            phoneEdit.setText(phoneSignInfo.getValue());
        }

        holderNameEdit.setFocusable(!cardLocked);
        holderNameClear.setVisibility(cardLocked ? View.GONE : View.VISIBLE);
        certNoEdit.setFocusable(!cardLocked);
        certNoClear.setVisibility(cardLocked ? View.GONE : View.VISIBLE);

        holderNameEdit.setText(holderNameInfo.getValue());
        EditTextClearHelper.bindClearButtonHiddenUntilFocus(holderNameEdit, holderNameClear);

        certNoEdit.setText(certNoInfo.getValue());
        EditTextClearHelper.bindClearButtonHiddenUntilFocus(certNoEdit, certNoClear);


        expiryButton.setOnClickListener(this);
        EditTextClearHelper.bindClearButtonHiddenUntilFocus(cvvEdit, cvvClear);
        EditTextClearHelper.bindClearButtonHiddenUntilFocus(phoneEdit, phoneClear);

        // Each pop-up keyboard is bound to one field and hidden again in onPause. The holder name
        // has none of these keyboards.
        certNoKeyboard = new SafeKeyboardPopWindow(getActivity(), certNoEdit, 1);
        cvvKeyboard = new SafeKeyboardPopWindow(getActivity(), cvvEdit, 3);
        phoneKeyboard = new SafeKeyboardPopWindow(getActivity(), phoneEdit, 3);

        bindFocusKeyboard(certNoEdit, certNoClear, certNoKeyboard);
        bindFocusKeyboard(cvvEdit, cvvClear, cvvKeyboard);
        bindFocusKeyboard(phoneEdit, phoneClear, phoneKeyboard);

        // load bank icon
        bankIcon = (ImageView) rootView.findViewById(IdRes.bank_icon);
        // Volley's listener shows default_bank_icon while loading and on error. Any exception from
        // get, such as one caused by a malformed URL, is logged so view creation continues.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(bankIcon,
                Colors.default_bank_icon, Colors.default_bank_icon);
        String iconUrl = cardBinCheck.getBankIconUrl();
        try {
            imageLoader.get(iconUrl, listener);
        } catch (Exception e) {
            Logger.error("bankIconUrl is illegal "
                    + e.getMessage());
        }

        nextButton = (Button) rootView.findViewById(IdRes.next_button);

        protocolText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Runs after all pre-fill, so the button starts enabled only if the filled values already
        // meet the rules.
        updateNextButton();

        // The SMS request API is set up last, and SignSmsCallback handles its sendSms response.
        payRequest = new PayCardApi();
        smsCallback = new SignSmsCallback(this);
        payRequest.setSendSmsListener(smsCallback);
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Requests registered under payRequest are cancelled, and the image loader reference is
        // dropped.
        if (payRequest != null) {
            RequestController.getInstance().cancelRequests(payRequest);
        }
        if (imageLoader != null) {
            imageLoader = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // When this view is torn down while QPayAddCardFragment is still in the fragment manager,
        // that fragment is told to show its loading message.
        if (getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName()) != null) {
            QPayAddCardFragment qPayAddCardFragment = (QPayAddCardFragment) getFragmentManager().findFragmentByTag(QPayAddCardFragment.class.getSimpleName());
            qPayAddCardFragment.showLoadingMessage();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The pop-up keyboards are hidden so none stays on screen while the page is paused.
        certNoKeyboard.hide();
        cvvKeyboard.hide();
        phoneKeyboard.hide();

        ResourceUtils.getString(StringRes.sign_card_page_name);
        PageTracker.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports the page name to PageTracker on every resume, pairing with the call in onPause.
        String charLocation = ResourceUtils.getString(StringRes.sign_card_page_name);
        PageTracker.onResume(getActivity(), charLocation);
        super.onResume();
    }


}
