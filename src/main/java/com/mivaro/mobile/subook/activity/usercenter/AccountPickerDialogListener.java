/*
 * Handles the background picker. Choosing the album opens the image picker with request code 1000,
 * which differs from the 1001 the avatar menu uses. Choosing a preset stores that resource in the
 * user manager and applies it to the background layout at once.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.dialog.BackgroundChangeListener;

final class AccountPickerDialogListener implements BackgroundChangeListener {
    final PersonalCenterAccountActivity activity;

    AccountPickerDialogListener(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final void onAlbumSelected() {
        ImageUtils.startPickImage(this.activity, 1000);
    }

    @Override
    public final void onBackgroundSelected(int backgroundRes) {
        this.activity.userManager.setBackgroundRes(backgroundRes);
        this.activity.backgroundLayout.setBackgroundResource(backgroundRes);
    }
}
