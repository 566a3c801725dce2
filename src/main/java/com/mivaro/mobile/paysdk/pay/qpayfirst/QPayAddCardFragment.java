/*
 * Collects a bank card number for a first-time quick payment and submits it for a card-BIN check.
 * onCreateView reads the cashier bean from the arguments and takes its order info; if there is
 * none, it aborts the pay session and returns the bare layout. Otherwise it wires up the card
 * input, the custom keyboard, the text watcher, the notice line, the sales-mode marquee and a
 * QuickPayRequest that reports to a CardBinCheckCallback. The next button starts disabled, and
 * updateNextButtonState enables it once the space-stripped number reaches 14 characters. Tapping
 * it sends the order and card fields to checkCardBin, while the bank-list link opens
 * BankListActivity with the same arguments.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.MarqueeView.SdkMarqueeView;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.net.QuickPayRequest;

import java.util.ArrayList;
import java.util.List;

public class QPayAddCardFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QPayAddCardFragment.class.getSimpleName();
    BaseActivity activity;
    private QuickPayRequest payPresenter;
    private CardBinCheckCallback payCallback;
    private TextView bankListView;
    private TextView protocolView;
    private TextView noticeView;
    SdkMarqueeView noticeMarquee;
    private EditText cardNumberInput;
    Button nextButton;
    OrderInfoBean orderInfo;
    KeyboardPopWindow keyboard;
    Bundle arguments;
    private int counter = 0;
    private LinearLayout salesModeLayout;
    private LinearLayout cardLayout;
    private static int instanceCounter = 0;
    private CashierResponseInfoBean cashierBean;

    /**
     * Built when the field is initialised, before any view exists; it only starts receiving events
     * after onCreateView attaches it to cardNumberInput.
     */
    private TextWatcher textWatcher = new AddCardTextWatcher(this);

    /**
     * 卡号不足14位时禁用下一步按钮
     */
    static void updateNextButtonState(QPayAddCardFragment fragment) {
        // The count excludes spaces, so "6222 0212 3456 7" (13 digits) keeps the button disabled,
        // and one more digit reaches 14 and enables it.
        if (fragment.getCardNumber().length() < 14) {
            fragment.nextButton.setEnabled(false);
        } else {
            fragment.nextButton.setEnabled(true);
        }
    }

    /**
     * 获取CardNumber去掉空格后的字符串
     *
     * @return
     */
    final String getCardNumber() {

        // Needs onCreateView to have set cardNumberInput. Every space is removed, not only the
        // outer ones, so "6222 0212 3456 7890" becomes the 16-digit string used both for the
        // length check and for the request.
        return cardNumberInput.getText().toString().trim().replace(" ", "");
    }

    /**
     * 显示超出银行卡单笔限额的提示框
     */
    static void showOverLimitDialog(QPayAddCardFragment fragment) {
        // The button texts and message travel in the bundle under leftBtnTxt, rightBtnTxt and
        // content. Both listeners go through the static CustomDialog setters before showDialog is
        // called.
        Bundle bundle = new Bundle();
        bundle.putString("leftBtnTxt", ResourceHelper.getStringById(PayStringRes.overLimitLeftText));
        bundle.putString("rightBtnTxt", "\u67e5\u770b\u94f6\u884c\u9650\u989d");
        bundle.putString("content",
                "\u652f\u4ed8\u91d1\u989d\u8d85\u8fc7\u94f6\u884c\u5361\u5355\u7b14\u9650\u989d,\u8bf7\u66f4\u6362\u94f6\u884c\u5361\u91cd\u8bd5");
        CustomDialog.setLeftListener(new DismissDialogListener(fragment));
        CustomDialog.setRightListener(new OpenBankListListener(fragment));
        CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
    }

    /**
     * Empties the card number, so the page is blank when the user comes back from the bank list.
     */
    static void clearCardInfo(QPayAddCardFragment fragment) {
        fragment.cardNumberInput.setText("");
    }

    /**
     * No null check here, so this must only run after onCreateView has got past the order-info
     * check and created the keyboard.
     */
    static void hideKeyboard(QPayAddCardFragment fragment) {
        fragment.keyboard.hide();
    }

    /**
     * 初始化标题
     */
    public final void initTitle() {
        setTitleText(ResourceHelper.getStringById(PayStringRes.addCardTitle));
    }


    @Override
    public void onClick(View view) {

        // The system soft keyboard is hidden for any click; each branch below then also hides the
        // custom KeyboardPopWindow.
        PayCommonUtils.hideKeyboard(activity);
        int id = view.getId();
        if (id == IdRes.bankList) {
            keyboard.hide();
            Intent intent = new Intent(getActivity(), BankListActivity.class);
            // The whole argument bundle, cashierBean included, is passed on to the bank list page.
            intent.putExtras(arguments);
            this.startActivity(intent);
        } else if (id == IdRes.btnNext) {
            keyboard.hide();
            // The session time is recorded only when logging is enabled in CashierConfig.
            if (CashierConfig.getInstance().isLoggingEnabled()) {
                CashierSession.getInstance().setSessionTime(System.currentTimeMillis());
            }
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingMessage));
            // The request uses a fresh bundle rather than the fragment arguments. The card number
            // is the space-stripped form and the amount is the order's total fee.
            Bundle data = new Bundle();
            data.putString("payOrderId", orderInfo.getPayOrderId());
            data.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
            data.putString("cardNo", getCardNumber());
            data.putString("realPayAmount", orderInfo.getTotalFee());
            data.putString("orderType", orderInfo.getOrderType());
            payPresenter.checkCardBin(data);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(LayoutIds.addCardFragment, container, false);

        // The arguments must hold a cashierBean; nothing is checked before getOrderInfo is called
        // on it.
        arguments = getArguments();
        cashierBean = arguments.getParcelable("cashierBean");
        orderInfo = cashierBean.getOrderInfo();
        // On this early return, keyboard, nextButton and payPresenter stay null. That is why
        // onPause and onDestroy check for null.
        if (orderInfo == null) {
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            return rootView;
        }
        activity = (BaseActivity) getActivity();
        initTitle();
        cardNumberInput = (EditText) rootView.findViewById(IdRes.cardNumberInput);
        View deleteButton = rootView.findViewById(IdRes.clearButton);
        nextButton = (Button) rootView.findViewById(IdRes.btnNext);
        InputBinder.bindClearButtonOnFocus(cardNumberInput, deleteButton);
        keyboard = new KeyboardPopWindow(getActivity(), cardNumberInput, 6);
        bankListView = (TextView) rootView.findViewById(IdRes.bankList);
        protocolView = (TextView) rootView.findViewById(IdRes.protocolText);
        noticeView = (TextView) rootView.findViewById(IdRes.noticeText);
        cardNumberInput.addTextChangedListener(textWatcher);
        // Starts disabled; updateNextButtonState turns it on at 14 digits.
        nextButton.setEnabled(false);
        cardLayout = (LinearLayout) rootView.findViewById(IdRes.cardLayout);
        noticeMarquee = (SdkMarqueeView) rootView.findViewById(IdRes.salesMarquee);
        // The notice line is shown only when the notice text is non-empty, and is removed from the
        // layout otherwise.
        if (!TextUtils.isEmpty(cashierBean.getNoticeList())) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(cashierBean.getNoticeList());
        } else {
            noticeView.setVisibility(View.GONE);
        }
        ArrayList<String> saleModeList = new ArrayList<String>();
        // The sales strip starts hidden and is shown only after at least one description has been
        // collected. For example, two SalesModeBeans give setMessages a two-item list.
        if (cashierBean != null && cashierBean.getChannelSalesModeOutCardStamp() != null && cashierBean.getChannelSalesModeOutCardStamp().size() > 0) {
            List<SalesModeBean> salesModelist = cashierBean.getChannelSalesModeOutCardStamp();
            salesModeLayout = (LinearLayout) rootView.findViewById(IdRes.salesModeLayout);
            salesModeLayout.setVisibility(View.GONE);
            for (SalesModeBean salesModeBean : salesModelist) {
                saleModeList.add(salesModeBean.getDesc());
            }
            if (saleModeList.size() > 0) {
                salesModeLayout.setVisibility(View.VISIBLE);
                noticeMarquee.setMessages(saleModeList);
            }
        }
        // One presenter and one card-BIN callback are created per view creation. The callback
        // holds this fragment, and onDestroy cancels requests through the same presenter.
        payPresenter = new QuickPayRequest();
        payCallback = new CardBinCheckCallback(this);
        payPresenter.setCardBinCallback(payCallback);
        String protocol = ResourceHelper.getStringById(PayStringRes.protocolHtml);
        // The protocol string resource holds HTML markup, which Html.fromHtml turns into styled
        // text.
        protocolView.setText(Html.fromHtml(protocol));
        // The protocol line is visible only when supportPayChannel is exactly "00". Because the
        // literal is on the left, a null channel simply hides it.
        if ("00".equals(orderInfo.getSupportPayChannel())) {
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }

        bankListView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (payPresenter != null) {
            // payPresenter is null when onCreateView returned early for missing order info.
            RequestManager.getInstance().cancel(payPresenter);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // keyboard is null if onCreateView returned early.
        if (keyboard != null) {
            keyboard.hide();
        }
        FragmentActivity fragmentActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.addCardPageName);
        // Pairs with the PageTracker.onResume call, which is given the add-card page name.
        PageTracker.onPause(fragmentActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.addCardPageName));
        super.onResume();
    }
}
