/*
 * Shows the card-holder step of quick-pay signing: the bank name, card tail and order amount, plus
 * holder, certificate and phone fields, and sends an SMS request built from them. onCreateView
 * reads a SignCardCheck from the arguments and sorts its BankPropertyInfo entries by element key.
 * Those entries decide whether the phone row shows and what the fields start with. The argument
 * Bundle is shared state: onCreateView adds the validate rule to it, and onClick fills in the
 * request fields before handing that same Bundle to SmsTaskRequest.sendSms, whose result reaches
 * SmsResultListener.
 */
package com.mivaro.mobile.paysdk.ui;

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
import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.DrawableIds;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.core.image.PaySdkImageLoader;
import com.mivaro.mobile.paysdk.core.net.NetworkManager;
import com.mivaro.mobile.paysdk.model.quickpay.QuickPaySmsBean;
import com.mivaro.mobile.paysdk.model.quickpay.SignCardCheck;
import com.mivaro.mobile.paysdk.model.quickpay.SignCardCheck.BankPropertyInfo;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.ui.task.SmsTaskRequest;
import com.mivaro.mobile.paysdk.utils.FormatUtils;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.utils.ToastUtils;
import com.mivaro.mobile.paysdk.utils.log.Logger;
import com.mivaro.mobile.paysdk.utils.widget.EditClearHelper;
import com.mivaro.mobile.paysdk.view.KeyInterceptor;

/**
 * 输入银行卡信息
 *
 */
public class QPayDebitCardFragment extends BaseFragment implements View.OnClickListener{
	public static final String TAG = QPayDebitCardFragment.class.getSimpleName();
	/** 持卡人信息是否只读 */
	private boolean readOnly;
	/** 快捷支付前添加银行卡信息 */
	private SignCardCheck signCardCheck;
	/** 开始支付接口返回的入参数据 */
	private CashierPrepareResponseBean cashierPrepareResponse;
	/** Activity实例对象 */
	BaseActivity mActivity;
	/** 短信处理类 */
	private SmsTaskRequest smsTask;
	/**
	 * One watcher instance, made in the constructor, is shared by the holder, certificate and
	 * phone fields.
	 */
	private TextWatcher textWatcher;
	/** 短信监听结果回执 */
	private SmsResultListener smsListener;
	/** 保存信息 */
	QuickPaySmsBean smsBean;
	/** 持卡人姓名输入框 */
	private EditText holderNameEdit;
	/** 持卡人姓名清除文字按钮 */
	private ImageView holderNameClearView;
	/** 证件号码输入框 */
	private EditText certificateNoEdit;
	/** 证件号码清除文字按钮 */
	private ImageView certificateNoClearView;
	/** 保留手机号布局 */
	private LinearLayout phoneLayout;
	/** 保留手机号输入框 */
	EditText phoneEdit;
	/** 保留手机号清除文字按钮 */
	private ImageView phoneClearView;
	/** 快捷支付开通协议 */
	private TextView protocolView;
	/** 提交按钮 */
	private Button submitButton;
	/**
	 * Same Bundle object that getArguments returns; onCreateView and onClick both write to it, so
	 * values put here travel with the SMS request.
	 */
	Bundle arguments;
	/** 本次订单支付金额 */
	private TextView amountView;
	// 卡信息
	private BankPropertyInfo cardNoInfo;
	private BankPropertyInfo phoneValidateCodeInfo;
	/**
	 * fullNameInfo and credentialsNoInfo supply the prefilled holder and certificate values, and
	 * onClick compares the input against them, so onCreateView must set them before any click.
	 */
	private BankPropertyInfo fullNameInfo;
	private BankPropertyInfo credentialsNoInfo;
	private BankPropertyInfo credentialsInfo;
	private BankPropertyInfo cellPhoneInfo;
	/** 卡图标 */
	private ImageView bankIconView;
	/** 银行卡名称 */
	private TextView bankNameView;
	/** 尾号 */
	private TextView cardNumView;
	//银行卡图标加载器
	ImageLoader imageLoader;

	public QPayDebitCardFragment() {
		textWatcher = new DebitCardTextWatcher(this);
	}

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // On submit, the phone is checked only when the phone row is visible, which happens only
        // when the card check listed a cellPhone entry.
        if (i == ResourceIds.sign_submit_button) {
            boolean phoneNoValidate = true;
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                String phone = phoneEdit.getText().toString().trim();
                // After trimming, the number must be exactly 11 characters; e.g. a 10-character
                // entry fails and shows the phone error toast instead of sending.
                if (phone.equals("") || phone.length() != 11) {
                    phoneNoValidate = false;
                }
            }
            if (phoneNoValidate) {
                KeyInterceptor.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.loading_message));
                String holder = holderNameEdit.getText().toString().trim();
                // A value still equal to the server's prefilled default is sent as an empty
                // string, so only text the user typed or changed is submitted; e.g. an untouched
                // default holder name gives cardHolderName "".
                if (holder.equals(fullNameInfo.getDefultVale())) {
                    holder = "";
                }
                String certiNo = certificateNoEdit.getText().toString().trim();
                if (certiNo.equals(credentialsNoInfo.getDefultVale())) {
                    certiNo = "";
                }
                String phone = phoneEdit.getText().toString().trim();
                // The request fields are written into the shared arguments Bundle, which becomes
                // the SMS payload; bankRescId, cardType and cardNum are read back through
                // FormatUtils.getString with an empty default and written again under the same
                // key.
                arguments.putString("smsType", "signQuickPay");
                arguments.putString("payOrderId", cashierPrepareResponse.getOrderInfo().getPayOrderId());
                arguments.putString("tradeOrderId", cashierPrepareResponse.getOrderInfo().getTradeOrderId());
                arguments.putString("payMode", "SignQuickPay");
                arguments.putString("orderType", cashierPrepareResponse.getOrderInfo().getOrderType());
                arguments.putString("authPK", "");
                arguments.putString("bankRescId", FormatUtils.getString(arguments, "bankRescId", ""));
                arguments.putString("certificateNum", certiNo);
                arguments.putString("remark", "");
                arguments.putString("cardType", FormatUtils.getString(arguments, "cardType", ""));
                arguments.putString("cvv2", "");
                arguments.putString("overdue", "");
                arguments.putString("retainPhoneNo", phone);
                arguments.putString("cardHolderName", holder);
                arguments.putString("cardNum", FormatUtils.getString(arguments, "cardNum", ""));
                smsTask.sendSms(arguments);
            } else {
                ToastUtils.show(StringIds.phone_number_error);
            }
        } else if (i == ResourceIds.protocol_text) {
            // Opens the protocol page with only the bank abbreviation from the arguments as its
            // extras.
            Bundle args = new Bundle();
            Intent protocol = new Intent(getActivity(), QPayProtocolActivity.class);
            args.putString("bankNameAbbr", arguments.getString("bankNameAbbr"));
            protocol.putExtras(args);
            startActivity(protocol);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created per fragment instance and the reference is dropped in onDestroy.
        imageLoader = new PaySdkImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.qpay_debit_card_fragment, container, false);
        setLoggingClickListener(view);
        setTitleText(getString(StringIds.debit_card_title));
        mActivity = (BaseActivity) getActivity();
        // arguments may be null, in which case the card-check parsing below is skipped.
        arguments = getArguments();
        cashierPrepareResponse = CashierPrepareResponseBean.getInstance();
        bankNameView = (TextView) view.findViewById(ResourceIds.bank_name_text);
        amountView = (TextView) view.findViewById(ResourceIds.pay_amount_text);
        holderNameEdit = (EditText) view.findViewById(ResourceIds.holder_name_edit);
        holderNameClearView = (ImageView) view.findViewById(ResourceIds.holder_name_clear);
        certificateNoEdit = (EditText) view.findViewById(ResourceIds.certificate_no_edit);
        certificateNoClearView = (ImageView) view.findViewById(ResourceIds.certificate_no_clear);
        phoneLayout = (LinearLayout) view.findViewById(ResourceIds.phone_layout);
        phoneEdit = (EditText) view.findViewById(ResourceIds.phone_edit);
        phoneClearView = (ImageView) view.findViewById(ResourceIds.phone_clear);
        protocolView = (TextView) view.findViewById(ResourceIds.protocol_text);
        submitButton = (Button) view.findViewById(ResourceIds.sign_submit_button);
        holderNameEdit.addTextChangedListener(textWatcher);
        certificateNoEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        if (arguments != null) {
            // Holder fields are read-only unless the caller passes readOnly=false; a missing key
            // counts as true.
            readOnly = arguments.getBoolean("readOnly", true);
            signCardCheck = (SignCardCheck) arguments.getSerializable("signCardCheck");
            java.util.List<BankPropertyInfo> list = signCardCheck.getBankPropertyInfoList();
            java.util.Iterator<BankPropertyInfo> iterator = list.iterator();
            // Each BankPropertyInfo is routed by its element key; unknown keys are ignored, and a
            // later entry with the same key replaces an earlier one.
            while (iterator.hasNext()) {
                BankPropertyInfo info = (BankPropertyInfo) iterator.next();
                String elementKey = info.getElementKey();
                if ("cardNo".equals(elementKey))
                    cardNoInfo = info;
                else if ("cellPhone".equals(elementKey)) {
                    cellPhoneInfo = info;
                    // The phone row is shown only when a cellPhone element is present, and onClick
                    // and updateSubmitState both test this visibility.
                    phoneLayout.setVisibility(View.VISIBLE);
                } else if ("credentialsNo".equals(elementKey))
                    credentialsNoInfo = info;
                else if ("credentials".equals(elementKey))
                    credentialsInfo = info;
                else if ("fullName".equals(elementKey))
                    fullNameInfo = info;
                else if ("phoneValidateCode".equals(elementKey)) {
                    phoneValidateCodeInfo = info;
                    // The rule travels in the arguments Bundle that onClick later passes to
                    // smsTask.sendSms.
                    arguments.putString("phoneValidateCodeRule", phoneValidateCodeInfo.getValidateRule());
                }
            }
        }

        String cardNoStr = FormatUtils.getString(arguments, "cardNum", "");
        // Only the tail of the card number is shown, placed into the card_tail_format string.
        String cardNoEx = FormatUtils.getCardNoTail(cardNoStr);
        bankNameView.setText((new StringBuilder(String.valueOf(FormatUtils.getString(arguments, "bankName", "")))).append(FormatUtils.getString(arguments, "cardTypeCn", "")).toString());
        cardNumView = (TextView) view.findViewById(ResourceIds.card_tail_text);
        cardNumView.setText(ResourceUtils.formatString(StringIds.card_tail_format, cardNoEx));
        String feeStr = FormatUtils.formatFee(cashierPrepareResponse.getOrderInfo().getTotalFee());
        // Builds HTML with the fee in orange; e.g. a formatted fee of 12.00 gives 支付:<font
        // color="#ff5a00">12.00</font>元.
        String feeHtml = (new StringBuilder("支付:<font color=\"#ff5a00\">")).append(feeStr).append("</font>").append("元").toString();
        amountView.setText(Html.fromHtml(feeHtml));

        // 持卡人姓名处理
        holderNameEdit.setFocusable(!readOnly);
        // In read-only mode the fields cannot take focus and their clear buttons are hidden, so
        // the prefilled values cannot be edited.
        holderNameClearView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // 证件号码处理
        certificateNoEdit.setFocusable(readOnly ? false : true);
        certificateNoClearView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // Prefills holder and certificate from the card-check defaults; onClick turns these same
        // defaults into empty strings if they are left unchanged.
        holderNameEdit.setText(fullNameInfo.getDefultVale());
        EditClearHelper.bindClearButton(holderNameEdit, holderNameClearView);
        certificateNoEdit.setText(credentialsNoInfo.getDefultVale());
        EditClearHelper.bindClearButton(certificateNoEdit, certificateNoClearView);
        EditClearHelper.bindClearButton(phoneEdit, phoneClearView);
        phoneEdit.setOnEditorActionListener(new DebitEditorActionListener(this));
        bankIconView = (ImageView) view.findViewById(ResourceIds.bank_icon);

        ImageLoader.ImageListener listener =
                ImageLoader.getImageListener(bankIconView, DrawableIds.bank_icon_default, DrawableIds.bank_icon_default);
        String bankIcoUrl = arguments.getString("bankIconUrl");
        try {
            // Any exception from the loader is only logged, and the icon view keeps whatever it
            // already showed.
            imageLoader.get(bankIcoUrl, listener);
        } catch (Exception e) {
            Logger.log((new StringBuilder("bankIconUrl is illegal")).append(e.getMessage()).toString());
        }
        submitButton = (Button) view.findViewById(ResourceIds.sign_submit_button);
        protocolView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Sets the initial enabled state after the fields have been prefilled.
        updateSubmitState();
        smsTask = new SmsTaskRequest();
        smsListener = new SmsResultListener(this, (byte) 0);
        // SMS results arrive through SmsResultListener, which holds a reference to this fragment.
        smsTask.setSmsListener(smsListener);
        return view;
    }

	@Override
	public void onDestroy() {
		if(smsTask != null){
			// Cancels outstanding network requests associated with smsTask when the fragment is
			// destroyed.
			NetworkManager.getInstance().cancelRequests(smsTask);
		}
		if (imageLoader != null) {
			imageLoader = null;
		}
		super.onDestroy();
	}

	/**
	 * Enables submit only when holder and certificate are non-empty after trimming and, if the
	 * phone row is visible, the phone is non-empty too; the 11-character length is not checked
	 * here, so an enabled button can still lead to the phone error toast in onClick.
	 */
	final void updateSubmitState(){
		String holder = holderNameEdit.getText().toString().trim();
		String certiNo = certificateNoEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		if(TextUtils.isEmpty(holder) || TextUtils.isEmpty(certiNo) || (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone))){
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

}
