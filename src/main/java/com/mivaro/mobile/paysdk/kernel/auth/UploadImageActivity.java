/*
 * Hosts UploadImageFragment and passes the launching intent's extras to it as arguments, so keys
 * such as position and timePosition reach the fragment. A back press with an empty back stack does
 * not finish the activity. Instead it shows a confirmation dialog whose left and right buttons are
 * wired to DialogDismissListener and DialogExitListener.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog;

/**
 * 高级认证，上传图片Activity
 */
public class UploadImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadImageFragment fragment = new UploadImageFragment();
        // getExtras can be null when the intent carries no extras, which is why the fragment
        // checks getArguments() for null.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, UploadImageFragment.class.getSimpleName(),
                false);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            Bundle args = new Bundle();
            args.putBoolean("isCancelable", false);
            CustomDialog.setLeftButtonText(args, StringRes.exitDialogLeftButton);
            CustomDialog.setRightButtonText(args, StringRes.exitDialogRightButton);
            // The content and button texts travel in the Bundle, but the listeners are set through
            // static CustomDialog setters. Both must therefore be set before showDialog is called.
            CustomDialog.setContent(args, "尚未完成高级实名认证，确定放弃当前操作？");
            CustomDialog.setLeftListener(new DialogDismissListener(this));
            CustomDialog.setRightListener(new DialogExitListener(this));
            CustomDialog.showDialog(getSupportFragmentManager(), args);
        }
    }
}
