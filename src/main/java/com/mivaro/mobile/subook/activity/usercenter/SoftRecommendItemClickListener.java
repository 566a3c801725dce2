/*
 * Handles a tap on an app in SoftRecommendActivity's list by showing a confirmation dialog; the
 * answer goes to InstallConfirmListener, which opens the app's download link.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model2.AppInfo;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;

final class SoftRecommendItemClickListener implements AdapterView.OnItemClickListener {
    final SoftRecommendActivity activity;

    SoftRecommendItemClickListener(SoftRecommendActivity softRecommendActivity) {
        super();
        this.activity = softRecommendActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The position indexes recommendAdapter directly, so the list view's rows must match the
        // adapter's items one to one.
        AppInfo software = activity.recommendAdapter.getItem(position);
        // The message joins two resource strings on separate lines: first the install prompt with
        // the app name, then the size line.
        String sTips1 = activity.getResources().getString(R.string.software_install, software.getAppName()) + "\n";
        String sTips2 = activity.getResources().getString(R.string.software_size, software.getSize());

        // The dialog is set up through Bundle arguments, with OK on the right and cancel on the
        // left; the InstallConfirmListener passed in receives whichever button is chosen.
        Bundle args = new Bundle();
        CustomDialog.setTitleRes(args, R.string.tips);
        CustomDialog.setTitleAligned(args);
        CustomDialog.setContent(args, sTips1 + sTips2);
        CustomDialog.setContentAligned(args);
        CustomDialog.setRightButtonTextRes(args, R.string.btn_ok);
        CustomDialog.setLeftButtonTextRes(args, R.string.cancel);
        CustomDialog.showDialogNoCancelListener(
                activity.getSupportFragmentManager(),
                args,
                new InstallConfirmListener(this, software)
        );
    }
}
