/*
 * Routes the avatar source menu: item 0 opens the camera, and any other item opens the image
 * picker with request code 1001.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.dialog.OnItemSelectedListener;

final class AccountAvatarChoiceListener implements OnItemSelectedListener {
    final PersonalCenterAccountActivity activity;

    AccountAvatarChoiceListener(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            ImageUtils.startCamera(this.activity);
            return;
        }
        // Any position other than 0, including an out-of-range one, falls through to the picker.
        ImageUtils.startPickImage(this.activity, 1001);
    }
}
