/*
 * Resumes the point order after login. A non-null UserInfo starts a new PointOrderLoadTask for
 * activity.rechargeSum through executeStringTaskIfOnline. A null UserInfo does nothing.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

final class PointUserInfoListener implements LoginCallback {

    final SNPointPaymentActivity activity;

    PointUserInfoListener(SNPointPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(UserInfo userInfo) {
        if (userInfo != null) {
            activity.executeStringTaskIfOnline(activity.loadingLayout, activity, new PointOrderLoadTask(activity), activity.rechargeSum);
        }
    }
}
