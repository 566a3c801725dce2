/*
 * Loads installment options for a cashier order and opens the installment picker. bindOrderData
 * must run first, because it supplies the activity, the cashier bean and the order identifiers
 * that loadInstallmentDetail reads. loadInstallmentDetail shows a loading tip and sends request
 * 1004 with an InstallmentDetailCallback. That callback fills installments and then calls
 * showInstallmentPage. showInstallmentPage finds the position of selectedInstalment in the list
 * and passes the list, the index, checkedModel and the cashier bean to a new
 * NewPayInstallFragment.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.installment;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayInstallFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.ArrayList;

public final class InstallmentController {
    /**
     * 当前分期数
     */
    protected String selectedInstalment = "1";
    /**
     * Both the loader and the callback are replaced with new instances on every
     * loadInstallmentDetail call.
     */
    protected CashierBaseRequest<InstallmentDetail> loader;
    protected ResultCallback<PayResponse> callback;
    /**
     * Stays null until the first successful callback; after that the callback clears and refills
     * this same list.
     */
    protected ArrayList<InstallmentItem> installments;
    /**
     * Not reset between calls, so if no item matches, the index from an earlier match (or 0) is
     * kept.
     */
    protected int selectedIndex = 0;
    /**
     * Set only when the bound order has a non-empty value, so a later bind with empty ids keeps
     * the previous values.
     */
    private String[] merchantOrderIds;
    private String payOrderId;
    /**
     * Index into cashierBean.getPayModeStamp(); it is also forwarded unchanged to the installment
     * fragment.
     */
    private int checkedModel;
    private CashierResponseInfoBean cashierBean;
    /**
     * Package-private so InstallmentDetailCallback can check these for availability before
     * touching the UI.
     */
    PayBaseSheetActivity activity;
    NewPayBaseFragment fragment;

    /**
     * 查询分期
     */
    public final void loadInstallmentDetail() {
        // The tip stays up until InstallmentDetailCallback.onResult dismisses it.
        FullScreenTip.getInstance().showCancelable(activity, ResourceHelper.getStringById(PayStringRes.loadingMessage));
        String[] orderIds = merchantOrderIds;
        String parentOrderIds = payOrderId;
        cashierBean.getPayModeStamp().get(checkedModel);

        Bundle bundle = new Bundle();
        // Each key is added only when its value is non-empty, so the request may carry neither,
        // one or both identifiers.
        if (orderIds != null && orderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", orderIds);
        }
        if (!TextUtils.isEmpty(parentOrderIds)) {
            bundle.putString("payOrderId", parentOrderIds);
        }
        loader = new PaymentRequest<InstallmentDetail>();
        callback = new InstallmentDetailCallback(this);
        // The response data is parsed as InstallmentDetail, which is the type the callback casts
        // result.getData() to.
        loader.sendRequest(bundle, 1004, callback, InstallmentDetail.class);
    }

    /**
     * payModelCode becomes selectedInstalment and is later compared with
     * InstallmentItem.getInstalments(). cashierBean and its order info must be non-null.
     */
    public final void bindOrderData(PayBaseSheetActivity activity, NewPayBaseFragment fragment, CashierResponseInfoBean cashierBean, int checkedModel, String payModelCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.cashierBean = cashierBean;
        this.checkedModel = checkedModel;
        this.selectedInstalment = payModelCode;
        if (cashierBean.getOrderInfo().getMerchantOrderIds() != null && cashierBean.getOrderInfo().getMerchantOrderIds().length > 0) {
            this.merchantOrderIds = cashierBean.getOrderInfo().getMerchantOrderIds();
        }
        if (!PayCommonUtils.isEmptyOrNullString(cashierBean.getOrderInfo().getPayOrderId())) {
            payOrderId = cashierBean.getOrderInfo().getPayOrderId();
        }
    }

    /**
     * Expects installments to be non-null, which the callback ensures. Example: with
     * selectedInstalment "3" and items "1", "3", "6", the loop stops at i = 1, so index 1 is sent.
     */
    protected final void showInstallmentPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("installment", installments);
        for (int i = 0; i < installments.size(); i++) {
            // Because the empty-to-"1" default is applied inside the loop, an empty list leaves
            // selectedInstalment untouched.
            if (TextUtils.isEmpty(selectedInstalment)) {
                selectedInstalment = "1";
            }
            if (selectedInstalment.equals(installments.get(i).getInstalments())) {
                selectedIndex = i;
                break;
            }
        }
        bundle.putInt("checkedModel", checkedModel);
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putInt("index", selectedIndex);
        NewPayInstallFragment installFragment = new NewPayInstallFragment();
        installFragment.setArguments(bundle);
        // The fragment's simple class name is used as its tag.
        activity.addFragmentWithAnimation(installFragment, NewPayInstallFragment.class.getSimpleName());
    }
}
