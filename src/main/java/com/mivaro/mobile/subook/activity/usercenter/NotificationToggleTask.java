/*
 * Sends the timeline permission flag to the server in the background and then brings
 * SettingActivity's switch in line with the result. onPreExecute sets permissionChanging and
 * onPostExecute clears it after redrawing the switch, so the activity can tell that a request is
 * in flight.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class NotificationToggleTask extends AsyncTask<Boolean, Void, ApiResponse> {
    final SettingActivity activity;
    private boolean enabled;

    NotificationToggleTask(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    NotificationToggleTask(SettingActivity settingActivity, byte unused) {
        this(settingActivity);
    }

    @Override
    protected final ApiResponse doInBackground(Boolean[] params) {
        // The flag is kept in a field so onPostExecute can store the same value locally; execute
        // must be given exactly one Boolean.
        enabled = params[0];
        return SNApplication.getConfig().setTimelineFlag(enabled);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);

        // The local permission is written only when the result is 0; a null or failed response
        // leaves it unchanged.
        if (response != null && response.getResult() == 0) {
            activity.userManager.setDynamicPermission(activity.userManager.getUserId(), enabled);
            ToastUtil.showToastText("设置成功");
        } else {
            ToastUtil.showToastText("设置失败");
        }

        // The switch is redrawn from the stored permission rather than the requested one, so after
        // a failure it goes back to the previous state.
        if(activity.userManager.isDynamicPermission(activity.userManager.getUserId())){
            activity.permissionOn = true;
            activity.permissionSwitch.setBackgroundResource(R.drawable.switch_message_on);
        }else{
            activity.permissionOn = false;
            activity.permissionSwitch.setBackgroundResource(R.drawable.switch_message_off);
        }

        activity.permissionChanging = false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.permissionChanging = true;
    }
}
