/*
 * Shows a bottom, full-width confirmation dialog for deleting a category, with an optional title,
 * a message, a sign line and confirm and cancel buttons. The static setters and enable methods
 * write text into the argument Bundle; show creates the fragment, attaches the ConfirmListener and
 * commits it under "DeleteCategoryDialog". onCreateView copies the Bundle into the views and
 * onStart places the window, and one DeleteCategoryClickListener built around this instance serves
 * both buttons.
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

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class DeleteCategoryDialog extends DialogFragment {

    /**
     * 关闭监听器
     */
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * 标题控件
     */
    TextView titleView;
    /**
     * 内容控件
     */
    private TextView contentView;

    /**
     * Shows the "signtext" value; when that is empty the layout's own text stays visible.
     */
    private TextView signView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Package-private; assigned by show right after construction.
     */
    ConfirmListener listener;

    /**
     * The setters write the keys onCreateView reads: "content", "signtext", and "RBTT"/"LBTT"
     * for the left (confirm) and right (cancel) buttons.
     */
    public static void setMessage(Bundle args, int res) {
        args.putString("content", SNApplication.getInstance().getResources().getString(res));
    }

    public static void setConfirmText(Bundle args, String text) {
        // Text set here before enableConfirmButton is kept, since that method fills only an empty
        // key; calling this afterwards replaces the default.
        args.putString("RBTT", text);
    }

    public static void setSignText(Bundle args, String text) {
        args.putString("signtext", text);
    }

    /**
     * Shows the confirm (left) button, with "OK" unless its text was set.
     */
    public static void enableConfirmButton(Bundle args) {
        if (TextUtils.isEmpty(args.getString("RBTT"))) {
            Resources r = SNApplication.getInstance().getResources();
            args.putString("RBTT", r.getString(R.string.btn_ok));
        }
    }

    /**
     * Same rule for the cancel button: the default cancel text is written only when "LBTT" is
     * empty, so setting "LBTT" first keeps the custom text.
     */
    public static void enableCancelButton(Bundle args) {
        if (TextUtils.isEmpty(args.getString("LBTT"))) {
            Resources r = SNApplication.getInstance().getResources();
            args.putString("LBTT", r.getString(R.string.btn_cancel));
        }
    }

    /**
     * No setCancelable call, so the DialogFragment default applies and the back key cancels;
     * onStart lets outside taps cancel too.
     */
    public static DeleteCategoryDialog show(FragmentManager fragMgr, Bundle args, ConfirmListener l) {
        DeleteCategoryDialog df = new DeleteCategoryDialog();
        df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        df.setArguments(args);
        df.listener = l;
        df.show(fragMgr, "DeleteCategoryDialog");
        return df;
    }

    /**
     * A field initializer, so it is created during construction with a reference to this dialog.
     */
    private View.OnClickListener clickListener = new DeleteCategoryClickListener(this);

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_deletecategory, container, true);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        signView = (TextView) view.findViewById(R.id.dialog_sign);
        leftButton = (Button) view.findViewById(R.id.dialog_bt_left);
        rightButton = (Button) view.findViewById(R.id.dialog_bt_right);
        Bundle bundle = getArguments();
        // An empty or missing "title" sets the title view GONE.
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String sign = bundle.getString("signtext");
        String left = bundle.getString("RBTT");
        String right = bundle.getString("LBTT");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // With no sign text the sign view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(sign)) {
            signView.setText(sign);
        }
        leftButton.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(left)) {
            leftButton.setText(left);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        rightButton.setOnClickListener(clickListener);
        // Unlike the left button, the right button is never hidden: with no "LBTT" text it keeps
        // the layout's label, so a Bundle with only enableConfirmButton still shows both buttons.
        if (!TextUtils.isEmpty(right)) {
            rightButton.setText(right);
        }
        return view;
    }

    @Override
    public void onStart() {
        // Outside taps always cancel here; there is no shared static flag as in the other dialogs.
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        // Set before super.onStart shows the dialog, so it opens full width at the bottom with the
        // float animation.
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

}
