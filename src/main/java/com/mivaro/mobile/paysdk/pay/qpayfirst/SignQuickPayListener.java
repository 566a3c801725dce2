/*
 * Handles the sign-and-pay response that follows SMS verification in QPayBankSMSFragment. A
 * transport error is only reported to statistics. Otherwise the time since the fragment's last
 * submit is reported as the request cost. On code "0000" it records success, marks the first quick
 * payment, stores the pay order id, and then picks the next screen from the account's activation
 * state and the flags in the response map. Failure codes lead either to a toast or to a
 * CustomDialog whose buttons use the SignDialog listener classes to close, end, retry or restart
 * the session.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import com.android.volley.VolleyError;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager.RestitutionManager;
import com.mivaro.mobile.paysdk.kernel.util.StatisticsReporter;
import com.mivaro.mobile.paysdk.pay.PayStringRes;

import java.util.HashMap;

final class SignQuickPayListener implements ResultCallback {
	final QPayBankSMSFragment fragment;

	SignQuickPayListener(QPayBankSMSFragment fragment) {
		this.fragment = fragment;
	}

	SignQuickPayListener(QPayBankSMSFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onResult(Object data) {
		PayResponse response = (PayResponse) data;

		// Hidden before the early return below, so the loading tip never stays up.
		FullScreenTip.getInstance().dismiss();

		// Stays empty unless logging is enabled; otherwise it holds the milliseconds since the
		// cashier session began, for example "1500" for a session started 1.5 s earlier, and is
		// passed to reportPayResult.
		String sessionConsumeTime = "";
		if (CashierConfig.getInstance().isLoggingEnabled()) {
			sessionConsumeTime = String.valueOf(System.currentTimeMillis() - CashierSession.getInstance().getSessionTime());
		}
		// Stops once the fragment or its activity can no longer be used, so nothing below touches
		// a detached fragment.
		if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
			return;
		}
		// A transport-level error is reported with the request URL, the error class and its
		// message; no pay result is reported and the session is not ended here.
		if (response.getError() != null) {
			VolleyError error = response.getError();
			String url = UrlConfig.getInstance().sdkServiceUrl + "pays/signQuickPays.do";
			StatisticsReporter.reportError(fragment.bizTag, url,
					error.getClass().getSimpleName(), " $ " + error.getMessage());
		} else {
			// Elapsed milliseconds since fragment.lastSubmitTime, reported as the cost of this
			// request.
			long consumeTime = System.currentTimeMillis() - fragment.lastSubmitTime;
			StatisticsReporter.reportCost(fragment.bizTag, consumeTime);

			if ("0000".equals(response
					.getResponseCode())) {
				// On success the data is a string-keyed map; most keys are checked with
				// containsKey before they are read.
				HashMap<String, Object> responseData = (HashMap<String, Object>) response.getData();
				PayFlowHelper.reportPayResult("T", sessionConsumeTime);

				//尝试标记为已快捷支付过了
				CashierSession.getInstance().markFirstQuickPayment();

				String payOrderId = (String) responseData.get("payOrderId");
				// 补全用户信息开关，"1" 表示开启
				String completeUserInfoSwitch = "";
				if (responseData.containsKey("completeUserInfoSwitch")) {
					completeUserInfoSwitch = (String) responseData.get("completeUserInfoSwitch");
				}
				// Only a non-null id is written, to both the cashier session and the fragment
				// arguments.
				if (payOrderId != null) {
					CashierSession.getInstance().setPayOrderId(payOrderId);
					fragment.arguments.putString("payOrderId", payOrderId);
				}
				// An activated account may go to the bind-user screen or to voucher restitution;
				// any other account may go to activation or finish directly.
				if (fragment.accountInfo.isIsActivate()) {
					// 进入登录支付结果页面前，判断是否绑卡
					boolean canBindEppUser = false;
					if (responseData.containsKey("canBindEppUser")) {
						canBindEppUser = (boolean) responseData.get("canBindEppUser");
					}
                        // Opens LoginPaySuccessActivity with the paid amount and bindSmsSwitch,
                        // then finishes the current activity; bindSmsSwitch is unboxed directly,
                        // so it must be present whenever canBindEppUser is true.
                        if (canBindEppUser) {
                            Intent loginPayIntent = new Intent(fragment.getActivity(), LoginPaySuccessActivity.class);
                            Bundle loginPayBundle = new Bundle();
                            loginPayBundle.putLong("payMoney", fragment.payMoney);
                            loginPayBundle.putBoolean("bindSmsSwitch", (boolean)responseData.get("bindSmsSwitch"));
                            loginPayIntent.putExtras(loginPayBundle);
                            fragment.startActivity(loginPayIntent);
                            fragment.getActivity().finish();
                        // The bind-user screen ends the session itself, so the checks below run
                        // only without it, as in SdkSmsPayCallback.
                        } else if (responseData.containsKey("activityIdentify") && "2".equals(responseData.get("activityIdentify"))) {
						//激活后如果可享受代金券退货，请求代金券退货接口
						if (responseData.containsKey("finalPayAmount")) {
							// With activityIdentify "2" and a finalPayAmount, RestitutionManager
							// is asked to refund the voucher; a failure of that request ends the
							// session through RestitutionErrorListener.
							RestitutionManager virtualTicketRestitutionManager = new RestitutionManager();
							Bundle bundle = new Bundle();
							bundle.putBoolean("isFirstSimplePwd", true);
							if (responseData.containsKey("salesDesc"))
								bundle.putString("salesDesc", (String) responseData.get("salesDesc"));
							// Takes the first entry of getEppAccountUserInfoList, so that list
							// must hold at least one account here.
							virtualTicketRestitutionManager.queryRestitution(fragment, ((AccountInfoBean) fragment.cashierBean.getEppAccountUserInfoList().get(0)).getAccountNo(),
									payOrderId, (String) responseData.get("finalPayAmount"), bundle, new RestitutionErrorListener(this));
						} else {
							// Without finalPayAmount there is nothing to refund, so the session
							// ends as finished.
							PayFlowHelper.abortPaySession(CashierStep.FINISH);
						}
					} else {
						PayFlowHelper.abortPaySession(CashierStep.FINISH);
					}
				} else {
					// An empty alias type or "3" finishes directly. Any other alias type opens
					// activation only when completeUserInfoSwitch is "1": alias "1" with switch
					// "1" opens EppActivateActivity, while alias "1" with switch "0" finishes.
					if (TextUtils.isEmpty(fragment.accountInfo.getAliasType()) || "3".equals(fragment.accountInfo.getAliasType())) {
						PayFlowHelper.abortPaySession(CashierStep.FINISH);
					} else {
						if (!TextUtils.isEmpty(completeUserInfoSwitch) && "1".equals(completeUserInfoSwitch)) {
							// Passes the quick-auth id from the earlier SMS response, the amount
							// and phone from the fragment arguments, and the account's identity
							// fields; this branch neither finishes the activity nor ends the
							// session.
							Intent eppAtctivateIntent = new Intent(fragment.getActivity(), EppActivateActivity.class);
							Bundle eppActivateBundle = new Bundle();
							eppActivateBundle.putString("quickAuthId", fragment.smsInfo.getQuickAuthId());
							eppActivateBundle.putString("totalFee", fragment.arguments.getString("totalFee"));
							eppActivateBundle.putString("mobileNo", fragment.arguments.getString("mobileNo"));
							eppActivateBundle.putString("aliasType", fragment.accountInfo.getAliasType());
							eppActivateBundle.putBoolean("isBindPhone", fragment.accountInfo.isIsBindPhone());
							eppActivateBundle.putBoolean("isNeedBankPhone", fragment.getArguments().getBoolean("isNeedBankPhone"));
							eppActivateBundle.putString("userName", fragment.accountInfo.getUserName());
							eppActivateBundle.putString("userAccount", fragment.accountInfo.getAccountNo());
							if (responseData.containsKey("salesDesc"))
								eppActivateBundle.putString("salesDesc", (String)responseData.get("salesDesc"));
							eppAtctivateIntent.putExtras(eppActivateBundle);
							fragment.getActivity().startActivity(eppAtctivateIntent);
						}else {
							PayFlowHelper.abortPaySession(CashierStep.FINISH);
						}
					}
				}
			} else { // 失败
				// Every non-"0000" code is reported as "F" before any code-specific handling.
				PayFlowHelper.reportPayResult("F", sessionConsumeTime);
				String responseCode = response.getResponseCode();
				String responseMsg = response.getResponseMsg();
                Bundle bundle;

				// "0218" and "0219" only show the message, leaving the user on the current screen.
				if ("0218".equals(responseCode) || "0219".equals(responseCode)) {
					ToastUtils.showToast(responseMsg);
				} else if ("0206".equals(responseCode)) {
                    // "0206" shows a single-button dialog whose button ends the session as FAIL.
                    bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, responseMsg);

                    // The listener goes through a static setter, so it must be set before
                    // showDialog is called.
                    CustomDialog.setLeftListener(new SignDialogConfirmListener(this));

                    CustomDialog customDialog = CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
					// Making the dialog non-cancelable means the only way out is the button, which
					// always ends the session.
					customDialog.setCancelable(false);
				} else if ("0220".equals(responseCode)) {
                    // "0220" shows a cancelable dialog whose button only closes it, so the session
                    // continues.
                    bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, responseMsg);

                    CustomDialog.setLeftListener(new SignDialogDismissListener(this));

                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
				} else if ("0234".equals(responseCode)) {
                    // "0234" shows a non-cancelable dialog whose button ends the session as
                    // FINISH.
                    bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, responseMsg);

                    CustomDialog.setLeftListener(new SignDialogOkListener(this));
					CustomDialog customDialog = CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
					customDialog.setCancelable(false);
				} else if ("0235".equals(responseCode) || "0236".equals(responseCode)) {
                    // "0235" and "0236" show a non-cancelable dialog whose button ends the session
                    // as RETRY.
                    bundle = new Bundle();
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, responseMsg);

                    CustomDialog.setLeftListener(new SignDialogRetryListener(this));
					CustomDialog customDialog = CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
					customDialog.setCancelable(false);
				} else {
					// 其他错误码，弹出双按钮对话框
                    bundle = new Bundle();
                    // The left button cancels the session; the right button restarts the pay entry
                    // and finishes the current activity.
                    CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_cancel);
                    CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_repay);
                    CustomDialog.setContent(bundle, responseMsg);

                    CustomDialog.setLeftListener(new SignDialogCancelListener(this));

                    CustomDialog.setRightListener(new SignDialogFinishListener(this));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
				}
			}
		}
	}
}
