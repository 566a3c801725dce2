package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.ae;
import com.android.volley.n;
import com.android.volley.y;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class CashierPrepareErrorListener implements y {
    final CashierPrepareActivity activity;

        CashierPrepareErrorListener(CashierPrepareActivity cashierprepareactivity) {
            super();
            this.activity = cashierprepareactivity;
        }

        @Override
        public final void a(ae error) {
            n response = error.a;
            if (response != null) {
                StatisticsReporter.reportError(activity.pageTitle, activity.requestTag, error.getClass().getSimpleName(), response.a + " $ " + error.getMessage());
            } else {
                StatisticsReporter.reportError(activity.pageTitle, activity.requestTag, error.getClass().getSimpleName(), " $ " + error.getMessage());
            }
            EpaLog.logErrorWithTag("errorListener", error.getClass().getSimpleName()+">>> " +error.getMessage());
            if(error instanceof ac||error instanceof com.android.volley.a_2||error instanceof ad){
                EpaLog.logInfoWithTag("jone","isRepeatRequest>>> "+ activity.paymentStarted);
                if(!activity.paymentStarted){
                    CashierPrepareActivity.initPayment(activity);
                    activity.pageTitle="渲染收银台重试";
                    StatisticsReporter.reportEvent(activity.pageTitle);
                    activity.startTime=System.currentTimeMillis();
                 if(CashierSession.getInstance().isFromExternal()){
                     activity.requestTag= activity.cashierQueryRequest.sendTaggedRequest(activity.arguments, activity.responseCallback, activity.volleyListener, CashierResponseInfoBean.class);
                 }else{
                     activity.requestTag= activity.cashierRequest.sendTaggedRequest(activity.arguments, activity.responseCallback, activity.volleyListener, CashierResponseInfoBean.class);
                 }

                }else{
                    CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
                    PayFlowHelper.abortPaySession(CashierStep.FAILURE);
                }
            }else if(error instanceof NeedLogonError){
                PayFlowHelper.abortPaySession(CashierStep.NEED_LOGON);
            } else{
                CashierSession.getInstance().setPayErrorMsg(ErrorMessages.getErrorMessage(error));
                PayFlowHelper.abortPaySession(CashierStep.FAILURE);
            }


        }

}
