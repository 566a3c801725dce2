/*
 * Shows the payment password page, where the user types a password on a popup keyboard and submits
 * the payment. onCreate reads the cashier response, the selected channel index, the installments
 * and the order ids from the arguments, and wires the payment fields of NewPayHandlerFragment. A
 * tap on confirm locks the page, stores the password, builds the payment mode and calls submitPay.
 * The result comes back through onSalesChanged, which shows an error dialog for a non-empty code
 * and then unlocks the page. The submitting flag is shared by onClick, saveViewState, isBusy and
 * onResume: it is true while the page is idle and false while a payment is pending.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

/**
 * 密码输入界面Fragment
 *
 */
public class NewDenseFragment extends NewPayHandlerFragment implements
        View.OnClickListener {

    /**
     * Index of the chosen channel in cashierResponseInfo.getPayModeStamp(); it is also passed to
     * setupPayMode and to the error dialog helper.
     */
    private int checkedModel;
    private PayChannelInfoBean payChannelInfo;
    CashierResponseInfoBean cashierResponseInfo;
    /**
     * The default "1" is replaced in onCreate by the "mInstallments" argument, which is null when
     * that key is absent.
     */
    private String installments = "1";// 分期
    private SheetPayLoadingView loadingView;
    private SheetPayTitleBar titleBar;
    private View rootView;
    EditText amountEdit;
    Button payButton;
    private String[] merchantOrderIds;
    private KeyboardPopWindow keyboard;
    /**
     * True while idle and editable; onClick sets it false on submit, and saveViewState sets it
     * back to true.
     */
    private boolean submitting = true;

    /**
     * 清空输入并进入找回密码流程
     */
    static void startFindPassword(NewDenseFragment fragment) {
        // The password field is cleared before the reset flow starts, so no typed digits remain
        // when the user returns.
        fragment.amountEdit.setText("");
        FullScreenTip.getInstance().show(fragment.activity);
        new PwdFlowStarter().startPayPwd(fragment.activity, fragment.cashierResponseInfo);
    }

    /**
     * Puts the page back into the idle, editable state: clears the password, re-enables input and
     * buttons, hides the spinner and lets the keyboard auto-show again. Called on resume while no
     * payment is in flight, and after every result from onSalesChanged.
     */
    private void saveViewState() {
        submitting = true;
        payButton.setClickable(true);
        titleBar.setButtonsClickable(true);
        amountEdit.setEnabled(true);
        amountEdit.setText("");
        loadingView.setVisibility(View.GONE);
        if (null != keyboard) {
            keyboard.setAutoShow(true);
        }
    }


    /**
     * 有错误码时弹出错误提示，并恢复界面状态
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    protected final void onSalesChanged(String errorCode, String errorMsg) {
        super.onSalesChanged(errorCode, errorMsg);
        // An empty code means there is nothing to report and only the reset below runs; a null
        // code would throw here.
        if (!errorCode.equals("")) {
            // A null or empty final amount counts as 0, as in submitPay; other text that is not a
            // whole number throws NumberFormatException.
            long finalPayAmount = PayCommonUtils.isEmptyOrNullString(payChannelInfo.getFinalPayAmount())
                    ? 0 : Long.parseLong(payChannelInfo.getFinalPayAmount());
            // For example, a final amount of "1500" gives 1500, and null or "" gives 0.
            PayDialogHelper helper = new PayDialogHelper(this, activity, cashierResponseInfo, finalPayAmount);
            helper.setErrorCode(checkedModel);
            helper.setDismissCallback(new ClearInputCallback(this));
            helper.showErrorDialog(errorCode, errorMsg);
        }

        // Runs for both error and success results, so every result unlocks the page and clears the
        // password.
        saveViewState();
    }

    /**
     * Busy from a confirm tap until onSalesChanged, or onResume while idle, calls saveViewState.
     */
    @Override
    public final boolean isBusy() {
        return !submitting;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_dense_confirm) {
            // When offline, the page shows a toast and stays unlocked; submitting keeps its true
            // value.
            if (!PayCommonUtils.isNetworkAvailable()) {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.network_unavailable));
                return;
            }

            // The page locks the button, title bar and input before sending, so a second tap
            // cannot start a second payment while the first is pending.
            submitting = false;
            payButton.setClickable(false);
            titleBar.setButtonsClickable(false);
            amountEdit.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
            if (null != keyboard) {
                keyboard.setAutoShow(false);
                keyboard.hide();
            }
            // The trimmed password is stored, then setupPayMode builds the request, then submitPay
            // sends it; submitPay depends on both earlier steps.
            setPassword(amountEdit.getText().toString().trim(), "2");
            // 构建报文
            setupPayMode(cashierResponseInfo, checkedModel, installments,
                    merchantOrderIds);
            submitPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three base-class fields must be set before submitPay runs; the callback receives
        // this fragment so it can deliver results.
        hostFragment = this;
        paymentCaller = new PaymentRequest<>();
        paymentListener = new PaymentResponseCallback(this);
        Bundle args = getArguments();
        // The arguments must exist and hold this parcelable, or the lookups below throw.
        cashierResponseInfo = args.getParcelable("cashierPrepaResponseInfoBean");
        checkedModel = args.getInt("checkedModel");
        // checkedModel must be a valid index into the pay mode list.
        payChannelInfo = (PayChannelInfoBean) cashierResponseInfo.getPayModeStamp().get(checkedModel);
        installments = args.getString("mInstallments");
        merchantOrderIds = args.getStringArray("merchantOrderIds");
        // activity is assigned in onAttach, which runs before onCreate; the keyboard must exist
        // before onCreateView binds it.
        keyboard = new KeyboardPopWindow(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_new_dense, null);
        bindClickListener(rootView);

        titleBar = (SheetPayTitleBar) rootView.findViewById(IdRes.dense_title_bar);

        amountEdit = (EditText) rootView
                .findViewById(IdRes.edit_dense_password);
        loadingView = (SheetPayLoadingView) rootView.findViewById(IdRes.dense_loading_view);
        payButton = (Button) rootView
                .findViewById(IdRes.btn_dense_confirm);
        payButton.setOnClickListener(this);
        keyboard.bindEditText(amountEdit);
        // The keyboard opens as soon as the view is built.
        keyboard.show();

        amountEdit.addTextChangedListener(new PasswordLengthWatcher(this));

        // The layout must define a hint. It is rewrapped with a 14dip size span covering the whole
        // text.
        String amountEditHintStr = amountEdit.getHint().toString();
        SpannableString amountEditHintSpanStr = new SpannableString(amountEditHintStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        amountEditHintSpanStr.setSpan(absoluteSizeSpan, 0, amountEditHintSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString hintText = new SpannableString(amountEditHintSpanStr);
        amountEdit.setHint(hintText);

        titleBar.setActionListener(new DenseActionListener(this));
        titleBar.setTitleBar(PayStringRes.dense_title, DrawableRes.title_icon_default, PayStringRes.dense_title_right);

        // The spinner starts visible; onResume hides it through saveViewState while no payment is
        // pending.
        loadingView.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the popup keyboard when the page leaves the foreground.
        if (null != keyboard) {
            keyboard.hide();
        }
        FragmentActivity activity = getActivity();
        ResourceHelper.getStringById(PayStringRes.page_dense);
        PageTracker.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a payment is pending, the locked controls and spinner are left as they are, so
        // resuming cannot re-enable confirm.
        if (submitting) {
            saveViewState();
        }
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.page_dense));
    }
}
