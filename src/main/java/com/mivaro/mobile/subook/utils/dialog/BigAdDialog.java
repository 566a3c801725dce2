/*
 * Shows a bottom-anchored, full-width dialog whose title, content, checkbox and two button labels
 * come from string entries in its arguments Bundle. Callers fill a Bundle with the static setters,
 * then pass it to showDialog, which builds a new dialog, attaches the Bundle and the
 * BigAdListener, and shows it. When the view is created, onCreateView reads those entries back,
 * hides each part whose text is missing or empty, and connects the shared click and check
 * listeners. Just before the window appears, onStart sets its animation, width and gravity.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class BigAdDialog extends DialogFragment {

    /**
     * Static, so every instance shares one value. showDialog always sets it to true before
     * building a dialog, and onStart reads it to decide whether a touch outside cancels the
     * dialog.
     */
    private static boolean cancelable;

    private DialogInterface.OnCancelListener cancelListener;
    
    /** Call by BigAdDialog button. */
    BigAdListener callback;
    
    private CheckBox checkBox;
    
    private Button leftButton;
    
    private Button rightButton;
    
    private TextView contentView;
    
    private TextView titleView;
    
    /**
     * One listener instance is created for each dialog and holds this dialog. onCreateView
     * attaches it to both buttons.
     */
    private View.OnClickListener buttonClickListener = new BigAdButtonListener(this);
    
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new BigAdCheckedListener(this);

    /**
     * Each setter writes into the caller's Bundle under the key that onCreateView reads. A key
     * that is never set reads back as null there, which hides that part of the dialog.
     */
    public static void setTitleText(Bundle bundle, String title) {
    	bundle.putString("title", title);
    }
    
    public static void setContentText(Bundle bundle, String content) {
    	bundle.putString("content", content);
    }
    
    /**
     * The label comes from the application's string resources, so SNApplication.getInstance() must
     * already return a live instance when this is called.
     */
    public static void setCheckboxText(Bundle bundle) {
    	bundle.putString("CBT", SNApplication.getInstance().getResources().getString(R.string.next_no_tip));
    }
    
    public static void setRightButtonText(Bundle bundle) {
    	bundle.putString("RBTT", SNApplication.getInstance().getResources().getString(R.string.btn_tosee));
    }
    
    public static void setLeftButtonText(Bundle bundle) {
    	bundle.putString("LBTT", SNApplication.getInstance().getResources().getString(R.string.btn_cancel));
    }
    
    /**
     * Every call builds a new dialog. The Bundle must not be null, because onCreateView reads it
     * without a check. The callback is assigned straight to the field and is not stored in the
     * arguments.
     */
    public static BigAdDialog showDialog(FragmentManager manager, Bundle bundle,
                                BigAdListener cb) {
        cancelable = true;
        BigAdDialog dialog = new BigAdDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        dialog.setCancelable(cancelable);
        dialog.setArguments(bundle);
        dialog.callback = cb;
        dialog.show(manager, "CustomDialog");
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The external cancel listener, if one is set, runs before the framework's own cancel
        // handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_custom, container, true);
        
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        titleView.setTypeface(SNApplication.getInstance().bookTypeface);
        this.contentView = (TextView) contentView.findViewById(R.id.dialog_content);
        this.contentView.setTypeface(SNApplication.getInstance().defaultTypeface);
        checkBox = (CheckBox) contentView.findViewById(R.id.dialog_checkbox);
        leftButton = (Button) contentView.findViewById(R.id.dialog_bt_left);
        leftButton.setTypeface(SNApplication.getInstance().bookTypeface);
        rightButton = (Button) contentView.findViewById(R.id.dialog_bt_right);
        rightButton.setTypeface(SNApplication.getInstance().bookTypeface);
        
        Bundle bundle = this.getArguments();
        String title = bundle.getString("title");
        // getBoolean returns false for a missing key, so both text views keep their layout gravity
        // unless the caller put true under these keys. The setters in this class never write them.
        boolean titleAlignLeft = bundle.getBoolean("title_align");
        String content = bundle.getString("content");
        boolean contentAlignLeft = bundle.getBoolean("content_align");
        String checkboxText = bundle.getString("CBT");
        String rightButtonText = bundle.getString("RBTT");
        String leftButtonText = bundle.getString("LBTT");
        
        if (titleAlignLeft) {
        	titleView.setGravity(Gravity.LEFT);
        }
        // A missing or empty title hides the title view completely. Empty content is handled
        // differently below: the content view stays visible with whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(title)) {
        	titleView.setText(title);
        } else {
        	titleView.setVisibility(View.GONE);
        }
        
        if (contentAlignLeft) {
        	this.contentView.setGravity(Gravity.LEFT);
        }
        if (!TextUtils.isEmpty(content)) {
        	this.contentView.setText(content);
        }
        // The checkbox is hidden when it has no text, but the change listener is attached in both
        // cases.
        if (!TextUtils.isEmpty(checkboxText)) {
            checkBox.setText(checkboxText);
            checkBox.setTypeface(SNApplication.getInstance().defaultTypeface);
        } else {
        	checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(checkChangeListener);
        
        // Each button is hidden when the Bundle entry used for its label is missing or empty.
        leftButton.setOnClickListener(buttonClickListener);

        if (!TextUtils.isEmpty(rightButtonText)) {
        	leftButton.setText(rightButtonText);
        } else {
        	leftButton.setVisibility(View.GONE);
        }
        rightButton.setOnClickListener(buttonClickListener);

        if (!TextUtils.isEmpty(leftButtonText)) {
        rightButton.setText(leftButtonText);
        } else {
        	rightButton.setVisibility(View.GONE);
        }
        
        return contentView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from super.show, such as one thrown after the host has saved
        // its state, is swallowed. In that case nothing appears, yet showDialog still returns the
        // instance.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void onStart() {
        // These window settings are made before super.onStart, which is where the dialog is shown,
        // so they take effect when it first appears. Width is the full screen width and the dialog
        // sits at the bottom.
        this.getDialog().setCanceledOnTouchOutside(cancelable);
        Window win = this.getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

}
