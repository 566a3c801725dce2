/*
 * Shows the payment confirmation page with the amount, the chosen card or channel, an optional
 * help tip, the confirm button and a channel row. onCreate takes the checked channel index and
 * cashier bean from the arguments or saved state, and initData builds the request handler, the
 * PaymentCallback and the channel. Confirm either submits the payment at once and locks the
 * controls until onVerifyResult or onReset unlocks them, or pushes a simple or dense password page
 * through showPayPage. The channel row opens NewTransferChannelFragment with the current index.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.PayResultDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferLoadingLayout;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;

public class NewTransferPayFragment extends NewTransferHandlerBaseFragment implements View.OnClickListener {
    private SheetTransferLoadingLayout loadingLayout;
    private LinearLayout channelLayout;
    private TextView moneyText;
    private TextView cardText;
    private SheetTransferTitleBar titleBar;
    private TextView helpText;
    private NewTransferBaseFragment currentPage;
    private CashierResponseInfoBean cashierBean;
    /**
     * Index into cashierBean.getPayChannels(). It is copied into the base class's checkedModel and
     * written to the saved state so the same channel comes back after recreation.
     */
    private int checkedIndex;
    private boolean simpleMode;
    private boolean passwordFree;
    /**
     * False while a submission is running; interceptBackPress returns its negation, so back
     * presses are swallowed until resetControls runs.
     */
    private boolean idle = true;
    private View rootView;
    private String moneyFormat, cardFormat, maskFormat;

    public NewTransferPayFragment() {
    }

    private void initData() {
        paymentHandler = new CashierPayRequest<>();
        paymentCallback = new PaymentCallback(this);
        // passwordFree takes isPasswordRequired and simpleMode takes isSimplePassword. In onClick,
        // passwordFree true opens a password page and false submits with no password.
        passwordFree = cashierBean.getSecurityInfo().isPasswordRequired();
        simpleMode = cashierBean.getSecurityInfo().isSimplePassword();
        // get(checkedIndex) throws if the index is outside the channel list, so callers must pass
        // a valid position.
        payChannel = (PayChannelInfoBean) cashierBean.getPayChannels().get(checkedIndex);
    }

    /**
     * Undoes the lock that onClick applies before submitting: it makes the root, confirm layout,
     * channel row and title-bar buttons clickable again and marks the page idle.
     */
    private void resetControls() {
        this.rootView.setClickable(true);
        this.loadingLayout.setClickable(true);
        this.channelLayout.setClickable(true);
        this.titleBar.setButtonsClickable(true);
        this.idle = true;
    }

    @Override
    public final boolean interceptBackPress() {
        return !idle;
    }

    @Override
    protected final void onVerifyResult(String tag, String message) {
        super.onVerifyResult(tag, message);
        resetControls();
        // PaymentCallback passes an empty tag for null or network-error responses, so those cases
        // only unlock the page. A non-empty response code opens a PayResultDialog holding the
        // index and bean.
        if (!tag.equals("")) {
            PayResultDialog dialog = new PayResultDialog(this.sheetActivity, this, checkedIndex,
                            cashierBean);
            dialog.showErrorDialog(tag, message);
        }
    }

    @Override
    protected final void onReset() {
        super.onReset();
        // Sets the confirm layout back to state 2 after the state 1 used while a request runs.
        this.loadingLayout.setState(2);
        resetControls();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.pay_confirm_layout) {
            if (!passwordFree) {
                this.loadingLayout.setState(1);

                //intercept user click during request
                this.rootView.setClickable(false);
                this.loadingLayout.setClickable(false);
                this.channelLayout.setClickable(false);
                this.titleBar.setButtonsClickable(false);
                this.idle = false;

                // Submits with an empty password, which matches passwordEncrypted = false from
                // onCreate. PaymentCallback later calls onReset or onVerifyResult, and each of
                // these unlocks the page.
                this.submitPayment(cashierBean, false, "", payChannel, payMoney);
            } else {
                showPayPage(false);
            }
        } else if (id == ViewIds.pay_channel_layout) {
            Bundle args = new Bundle();
            args.putInt("checkedModel", this.checkedIndex);
            args.putParcelable("cashierBean", this.cashierBean);
            // The picker gets the current index and bean, so its default-channel tap can rebuild
            // this page with a new index.
            args.putBoolean("isKeyboardShow", false);
            NewTransferChannelFragment fragment = new NewTransferChannelFragment();
            fragment.setArguments(args);
            sheetActivity.addFragment(fragment, NewTransferChannelFragment.class.getSimpleName());
        } else if (id == ViewIds.pay_help_text) {
            // Shows the channel's payTip in a web popup anchored at the bottom of the root view.
            WebPopUpWindow popup = new WebPopUpWindow(sheetActivity, -1);
            popup.showPage(payChannel.getPayTip(), ResourceUtils.getString(StringRes.pay_tip_title));
            popup.showAtBottom(rootView);

        }
    }

    /**
     * With fresh true, both security flags are read again from the bean before the page type is
     * chosen. simpleMode selects NewTransferSimpleFragment, otherwise NewTransferDenseFragment is
     * used. The bean is passed under the key "cashierPrepaResponseInfoBean", which
     * NewTransferSimpleFragment.onCreate reads, together with checkedModel and payMoney.
     */
    public final void showPayPage(boolean fresh) {
        if (fresh) {
            this.passwordFree = cashierBean.getSecurityInfo().isPasswordRequired();
            this.simpleMode = cashierBean.getSecurityInfo().isSimplePassword();
        }
        if (simpleMode) {
            currentPage = new NewTransferSimpleFragment();
        } else {
            currentPage = new NewTransferDenseFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable("cashierPrepaResponseInfoBean", this.cashierBean);
        args.putInt("checkedModel", this.checkedIndex);
        args.putLong("payMoney", payMoney);
        currentPage.setArguments(args);
        sheetActivity.addFragment(currentPage, currentPage.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moneyFormat = ResourceUtils.getString(StringRes.pay_money_format);
        cardFormat = ResourceUtils.getString(StringRes.pay_card_format);
        maskFormat = ResourceUtils.getString(StringRes.pay_card_tail_format);
        // This page sends no password itself, so the shared password fields in the base class are
        // reset each time it is created.
        passwordEncrypted = false;
        payPassword = "";
        // A first creation reads the index and bean from the arguments, a restore from the saved
        // state; both copy checkedIndex into the base class and set hostFragment.
        if (null == savedInstanceState) {
            this.checkedIndex = getArguments().getInt("checkedModel");
            this.cashierBean = getArguments().getParcelable("cashierBean");

            checkedModel = checkedIndex;
            hostFragment = this;
            initData();
        } else {
            this.checkedIndex = savedInstanceState.getInt("checkedModel");
            this.cashierBean = savedInstanceState.getParcelable("cashierBean");
            checkedModel = checkedIndex;
            hostFragment = this;
            initData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_new_transfer_pay, null);
        bindClickListener(rootView);
        this.loadingLayout = (SheetTransferLoadingLayout) rootView.findViewById(ViewIds.pay_confirm_layout);
        this.channelLayout = (LinearLayout) rootView.findViewById(ViewIds.pay_channel_layout);
        this.moneyText = (TextView) rootView.findViewById(ViewIds.pay_money_text);
        this.cardText = (TextView) rootView.findViewById(ViewIds.pay_card_text);
        this.titleBar = (SheetTransferTitleBar) rootView.findViewById(ViewIds.pay_title_bar);
        this.helpText = (TextView) rootView.findViewById(ViewIds.pay_help_text);
        // Cards are shown as bank name, card type, then the digits after the last '*'. For
        // "6222****1234", lastIndexOf("*") is 7, so substring(8) gives "1234". A number with no
        // '*' gives -1 + 1 = 0, so the whole number is used.
        if (payChannel.getCardInfo() != null) {
            StringBuilder bankText = new StringBuilder();
            String card = payChannel.getCardInfo().getCardNo();
            bankText.append(payChannel.getCardInfo().getBankName() + payChannel.getCardInfo().getCardTypeName())
                            .append(String.format(maskFormat, card.substring(
                                            card.lastIndexOf("*") + 1)));
            cardText.setText(String.format(cardFormat, bankText.toString()));
        } else {
            // Channels without card info show their alias in the same card format.
            cardText.setText(String.format(cardFormat, payChannel.getChannelAlias()));
        }
        try {
            // The amount is parsed from the order's status string, so "1250" gives 1250. On a
            // parse failure the error is only logged and payMoney keeps whatever value it already
            // held.
            payMoney = Long.parseLong(cashierBean.getOrderInfo().getOrderStatus());
        } catch (Exception e) {
            AppLog.logError("money parse error");
        }
        String moneyStr = MoneyFormatter.formatAmount("" + payMoney);
        this.moneyText.setText(String.format(moneyFormat, moneyStr));
        if (!TextUtils.isEmpty(payChannel.getPayTip())) {
            helpText.setVisibility(View.VISIBLE);
            // When a tip exists, the help link is shown and the confirm layout is set to state 3.
            loadingLayout.setState(3);
        } else {
            helpText.setVisibility(View.GONE);
        }
        this.loadingLayout.setOnClickListener(this);
        this.channelLayout.setOnClickListener(this);
        this.titleBar.setTitleBarListener(new PayBackListener(this));
        this.helpText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the restore branch in onCreate.
        outState.putInt("checkedModel", this.checkedIndex);
        outState.putParcelable("cashierBean", this.cashierBean);
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        String label = ResourceUtils.getString(StringRes.pay_page_title);
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.pay_page_title));
        super.onResume();
    }
}
