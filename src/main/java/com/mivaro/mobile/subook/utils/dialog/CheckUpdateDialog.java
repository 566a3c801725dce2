/*
 * Shows a bottom-anchored, full-width version update prompt with a fixed title, content text from
 * the arguments, and two buttons. Both buttons share one click listener that holds this dialog.
 * The caller must set arguments; the key content supplies the body text, and a true isGone hides
 * the right button. Unlike the other dialogs here, touching outside does not cancel it.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class CheckUpdateDialog extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;
    
    /** Call by CheckUpdate dialog button. */
    UpdateCheckListener updateCallback;
    
    /**
     * A single listener instance serves both buttons, so it receives whichever button was clicked.
     */
    private View.OnClickListener clickListener = new CheckUpdateClickListener(this);

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_checkupdate, container, true);
        TextView title = (TextView) contentView.findViewById(R.id.dialog_title);
        title.setTypeface(SNApplication.getInstance().defaultTypeface);
        TextView content = (TextView) contentView.findViewById(R.id.dialog_content);
        content.setTypeface(SNApplication.getInstance().defaultTypeface);
        Button leftButton = (Button) contentView.findViewById(R.id.dialog_bt_left);
        leftButton.setTypeface(SNApplication.getInstance().defaultTypeface);
        leftButton.setOnClickListener(clickListener);
        Button rightButton = (Button) contentView.findViewById(R.id.dialog_bt_right);
        rightButton.setTypeface(SNApplication.getInstance().defaultTypeface);
        rightButton.setOnClickListener(clickListener);
        
        // The arguments must be set before the view is created, because getArguments() is read
        // without a null check.
        Bundle bundle = this.getArguments();
        String contentText = bundle.getString("content");
        // The entry defaults to false, so the right button shows unless the caller explicitly sets
        // isGone to true.
        Boolean isGone = bundle.getBoolean("isGone", false);
        
        // The title always comes from the string resource and never from the arguments.
        title.setText(R.string.version_update_dialog_title);
        if (!TextUtils.isEmpty(contentText)) {
        	content.setText(contentText);
        }

        if (isGone) {
        	rightButton.setVisibility(View.GONE);
        }
        
        return contentView;
    }

    @Override
    public void onStart() {
        // Only touches outside are blocked from cancelling. Whether the back key cancels depends
        // on setCancelable, which is not called here.
        this.getDialog().setCanceledOnTouchOutside(false);
        Window win = this.getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

}
