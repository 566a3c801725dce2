/*
 * Main payment sheet that shows the order amount and the selected channel and starts payment.
 * State comes from the saved instance bundle when one exists and otherwise from the arguments, and
 * initPayState then reads the security flags and the selected channel from the cashier bean. On
 * pay, face-free payment or a password-free amount within quota submits directly, and any other
 * case pushes RechargeSimpleFragment or RechargeDenseFragment through showPayPage. The channel row
 * pushes RechargeChannelFragment with the same bundle keys, and the tip text opens a web pop-up.
 * The verify hooks restore the controls and show an error dialog for a non-empty code.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.listener.CashierRequester;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ErrorDialogHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferLoadingLayout;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.WebPopUpWindow;

/** Recharge SDK 支付主界面 */
public class RechargePayFragment extends RechargeHandlerBaseFragment implements View.OnClickListener {
    /**
     * Format strings are loaded once in onCreate and filled in onCreateView.
     */
    private String titleFormat;
    private String channelFormat;
    private String cardFormat;
    private LinearLayout channelEntry;
    private TextView amountText;
    private TextView channelText;
    private TextView tipText;
    private SheetTransferTitleBar titleBar;
    private SheetTransferLoadingLayout payButtonLayout;
    private View rootView;
    private RechargeBaseFragment nextFragment;
    /**
     * False while a direct submission is in flight; isBackHandled returns its negation.
     */
    private boolean idle = true;
    private long payMoney;
    private boolean passwordFree;
    private boolean forceVerify;
    private boolean useSimpleMode;
    /**
     * Password-free limit as a string; parsed on each pay tap, and blank means 0.
     */
    private String quota;
    private CashierResponseInfoBean cashierBean;
    private PayChannelInfoBean payChannel;
    private int checkedModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        titleFormat = ResourceUtils.getString(StringRes.F);
        channelFormat = ResourceUtils.getString(StringRes.at);
        cardFormat = ResourceUtils.getString(StringRes.as);
        // Saved state takes priority over the arguments, and onSaveInstanceState writes the same
        // two keys.
        if (bundle != null) {
            checkedModel = bundle.getInt("checkedModel");
            cashierBean = (CashierResponseInfoBean) bundle.getParcelable("cashierBean");
            initPayState();
        } else {
            checkedModel = getArguments().getInt("checkedModel");
            cashierBean = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");
            selectedIndex = checkedModel;
            ownerFragment = this;
            initPayState();
        }
    }

    /**
     * Must run before onCreateView, which reads payChannel, and before any submission, which needs
     * paymentRequest and callback.
     */
    private void initPayState() {
        paymentRequest = new CashierRequester<>();
        callback = new PaymentCallback(this);
        passwordFree = cashierBean.getSecurityInfo().isOpenJotPay();
        useSimpleMode = cashierBean.getSecurityInfo().isOpenPhonePwd();
        quota = cashierBean.getSecurityInfo().getJotAmount();
        forceVerify = cashierBean.getSecurityInfo().isFaceFreePwd();
        // checkedModel has to be a valid index here, unlike the 1001 sentinel that
        // RechargeChannelFragment accepts.
        payChannel = (PayChannelInfoBean) cashierBean.getPayChannels().get(checkedModel);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(LayoutRes.y, null);
        setClickInterceptor(rootView);
        payButtonLayout = (SheetTransferLoadingLayout) rootView.findViewById(IdRes.bc);
        channelEntry = (LinearLayout) rootView.findViewById(IdRes.bd);
        amountText = (TextView) rootView.findViewById(IdRes.bp);
        channelText = (TextView) rootView.findViewById(IdRes.bo);
        titleBar = (SheetTransferTitleBar) rootView.findViewById(IdRes.bf);
        tipText = (TextView) rootView.findViewById(IdRes.be);
        if (payChannel.getCardInfo() != null) {
            StringBuilder sb = new StringBuilder();
            // Only the text after the last '*' is shown, e.g. "6222****1234" gives "1234"; a
            // number with no '*' gives index -1 + 1 = 0 and is shown whole.
            String cardNumber = payChannel.getCardInfo().getCardNo();
            sb.append(payChannel.getCardInfo().getBankName())
                    .append(payChannel.getCardInfo().getCardType())
                    .append(String.format(cardFormat, cardNumber.substring(cardNumber.lastIndexOf("*") + 1)));
            channelText.setText(String.format(channelFormat, sb.toString()));
        } else {
            channelText.setText(String.format(channelFormat, payChannel.getChannelType()));
        }
        // If parsing fails, payMoney keeps its previous value (0 on a first creation) and the
        // error is only logged.
        try {
            payMoney = Long.parseLong(cashierBean.getOrderInfo().getOrderAmount());
        } catch (Exception e) {
            Logger.error("money parse error");
        }
        String yuan = AmountUtils.fenToYuan("" + payMoney);
        amountText.setText(String.format(titleFormat, yuan));
        // A non-empty bank name shows the tip and switches the button to the agree-and-pay state;
        // otherwise the button keeps its current state.
        if (!TextUtils.isEmpty(payChannel.getBankName())) {
            tipText.setVisibility(View.VISIBLE);
            payButtonLayout.setState(SheetTransferLoadingLayout.STATE_AGREE_AND_PAY);
        } else {
            tipText.setVisibility(View.GONE);
        }
        payButtonLayout.setOnClickListener(this);
        channelEntry.setOnClickListener(this);
        titleBar.setListener(new PayDialogListener(this));
        tipText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final boolean isBackHandled() {
        return !idle;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.bc) {
            long quotaLimit;
            // A blank quota becomes 0, so password-free payment then applies only when payMoney is
            // 0 or less; a non-numeric quota throws NumberFormatException.
            if (KeyboardUtil.isBlank(quota)) {
                quotaLimit = 0L;
            } else {
                quotaLimit = Long.parseLong(quota);
            }
            // Direct submission happens for face-free payment or a password-free amount within
            // quota, e.g. quota 20000 with payMoney 15000; anything else opens a password sheet.
            if (forceVerify || (passwordFree && payMoney <= quotaLimit)) {
                // The network check applies only to direct submission; the password sheets check
                // again on their own pay action.
                if (!KeyboardUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(ResourceUtils.getString(StringRes.H));
                } else {
                    // Controls are locked and idle cleared before sending, so a second tap or a
                    // back press cannot submit twice.
                    payButtonLayout.setState(SheetTransferLoadingLayout.STATE_LOADING);
                    rootView.setClickable(false);
                    payButtonLayout.setClickable(false);
                    channelEntry.setClickable(false);
                    titleBar.setClickEnabled(false);
                    idle = false;
                    // Face-free payment (type "3") takes priority over password-free when both are true.
                    if (forceVerify) {
                        savePassword("", "3");
                    } else if (passwordFree && payMoney <= quotaLimit) {
                        // The empty flag marks the password-free path.
                        savePassword("", "");
                    }
                    submitPayment(cashierBean, payChannel, payMoney);
                }
            } else {
                // false keeps the flags already read, so the choice of simple or dense sheet
                // follows useSimpleMode as it is now.
                showPayPage(false);
            }
        } else if (id == IdRes.bd) {
            // Keys match those read by RechargeChannelFragment.onCreate; the keyboard flag is
            // always false from here.
            Bundle bundle = new Bundle();
            bundle.putInt("checkedModel", checkedModel);
            bundle.putParcelable("cashierBean", cashierBean);
            bundle.putBoolean("isKeyboardShow", false);
            RechargeChannelFragment fragment = new RechargeChannelFragment();
            fragment.setArguments(bundle);
            activity.addFragment(fragment, RechargeChannelFragment.class.getSimpleName());
        } else if (id == IdRes.be) {
            WebPopUpWindow pop = new WebPopUpWindow(activity, -1);
            // Opens a page for the channel's bank name anchored to this sheet's root view.
            pop.showPage(payChannel.getBankName(), ResourceUtils.getString(StringRes.a));
            pop.show(rootView);
        }
    }

    /**
     * With refresh true the four security flags are read again from cashierBean before the sheet
     * type is chosen.
     */
    public final void showPayPage(boolean refresh) {
        if (refresh) {
            passwordFree = cashierBean.getSecurityInfo().isOpenJotPay();
            useSimpleMode = cashierBean.getSecurityInfo().isOpenPhonePwd();
            quota = cashierBean.getSecurityInfo().getJotAmount();
            forceVerify = cashierBean.getSecurityInfo().isFaceFreePwd();
        }
        if (useSimpleMode) {
            nextFragment = new RechargeSimpleFragment();
        } else {
            nextFragment = new RechargeDenseFragment();
        }
        Bundle bundle = new Bundle();
        // Keys match those read by the onCreate of both password sheets; checkedModel becomes
        // their channel index.
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putLong("payMoney", payMoney);
        nextFragment.setArguments(bundle);
        activity.addFragment(nextFragment, nextFragment.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.am);
        PageTracker.onPause(currentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.am));
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written so that the bundle != null branch of onCreate can rebuild the same channel and
        // cashier state.
        bundle.putInt("checkedModel", checkedModel);
        bundle.putParcelable("cashierBean", cashierBean);
    }

    /**
     * Undoes the locking done on a direct pay tap; the button state is set separately by the
     * callers that need it.
     */
    private void setControlsEnabled() {
        rootView.setClickable(true);
        payButtonLayout.setClickable(true);
        channelEntry.setClickable(true);
        titleBar.setClickEnabled(true);
        idle = true;
    }

    @Override
    protected final void onVerifyResult(String code, String message) {
        super.onVerifyResult(code, message);
        setControlsEnabled();
        // Unlike the password sheets, no listener is set on the error dialog.
        if (!code.equals("")) {
            ErrorDialogHelper helper = new ErrorDialogHelper(activity, this, checkedModel, cashierBean);
            helper.showErrorDialog(code, message);
        }
    }

    @Override
    protected final void onVerifyCancel() {
        super.onVerifyCancel();
        // The button leaves its loading state before the controls are enabled again.
        payButtonLayout.setState(SheetTransferLoadingLayout.STATE_CONFIRM_PAY);
        setControlsEnabled();
    }
}
