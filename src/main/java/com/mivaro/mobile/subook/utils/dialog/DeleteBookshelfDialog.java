/*
 * Shows a bottom, full-width confirmation for deleting bookshelves, with a message, an optional
 * labelled check box and two buttons, all configured through an argument Bundle. Callers fill the
 * Bundle with the static setters, then call showDialog or showDialogCancelable, which record the
 * cancel rule, attach the OnDeleteConfirmListener and commit the fragment under
 * "DeleteBookshelfDialog". onCreateView reads the keys back and hides what has no text, and
 * onStart fixes window size, position and animation. A single DeleteBookshelfClickListener built
 * around this instance handles both buttons.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class DeleteBookshelfDialog extends DialogFragment {

    /**
     * Shared by all instances: set by the latest showDialogCancelable call and read by each
     * instance in onStart for the outside-touch rule.
     */
    private static boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private TextView contentView;
    /**
     * Package-private, so code in this package holding the dialog can read the box state.
     */
    CheckBox checkBox;
    private TextView checkBoxText;
    private Button leftButton;
    private Button rightButton;
    /**
     * Package-private; assigned by showDialogCancelable right after construction.
     */
    OnDeleteConfirmListener listener;

    /**
     * Built at construction with a reference to this dialog; both buttons share it and it receives
     * the clicked View.
     */
    private View.OnClickListener clickListener = new DeleteBookshelfClickListener(this);

    public static void setContent(Bundle args, String info) {
        args.putString("content", info);
    }

    public static void setDefaultContent(Bundle args) {
        Resources r = SNApplication.getInstance().getResources();
        // Both this and setContent write "content", so whichever is called last wins.
        args.putString("content", r.getString(R.string.text_bookshelf_delete_selected_bookshelfs));
    }

    public static void setCheckBoxText(Bundle args, int res) {
        Resources r = SNApplication.getInstance().getResources();
        // The check box row is shown only when this key has text.
        args.putString("CBT", r.getString(res));
    }

    public static void setCancelButtonText(Bundle args) {
        Resources r = SNApplication.getInstance().getResources();
        // Cancel text goes under "LBTT", which onCreateView places on the right button.
        args.putString("LBTT", r.getString(R.string.btn_cancel));
    }

    public static void setDeleteButtonText(Bundle args) {
        Resources r = SNApplication.getInstance().getResources();
        // Delete text goes under "RBTT", which onCreateView places on the left button.
        args.putString("RBTT", r.getString(R.string.btn_delete));
    }

    /**
     * 
     * @param fragMgr
     *            Fragment管理器
     * @param args
     *            bundie参数
     * @param l
     *            点击结果监听器
     */
    public static DeleteBookshelfDialog showDialog(FragmentManager fragMgr, Bundle args,
            OnDeleteConfirmListener l) {
        // Cancelable by back key and by outside taps.
        return showDialogCancelable(fragMgr, args, l, true);
    }

    public static DeleteBookshelfDialog showDialogCancelable(FragmentManager fragMgr,
            Bundle args, OnDeleteConfirmListener l, boolean isCancelable) {
        // Written before the instance exists so onStart, which runs later, sees it; false blocks
        // both the back key (through setCancelable) and outside taps.
        cancelable = isCancelable;
        DeleteBookshelfDialog df = new DeleteBookshelfDialog();
        df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        df.setCancelable(cancelable);
        df.setArguments(args);
        df.listener = l;
        df.show(fragMgr, "DeleteBookshelfDialog");
        return df;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_bookshelf, container, true);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        // The row that holds the box; its text is carried by the separate checkBoxTv label, not by
        // the CheckBox itself.
        View checkBoxLayout = view.findViewById(R.id.checkBoxLl);
        checkBox = (CheckBox) view.findViewById(R.id.dialog_checkbox);
        checkBoxText = (TextView) view.findViewById(R.id.checkBoxTv);
        leftButton = (Button) view.findViewById(R.id.dialog_bt_left);
        rightButton = (Button) view.findViewById(R.id.dialog_bt_right);
        Bundle bundle = getArguments();
        String content = bundle.getString("content");
        String check = bundle.getString("CBT");
        // left holds the "RBTT" (delete) text and right holds the "LBTT" (cancel) text, matching
        // the buttons they are put on.
        String left = bundle.getString("RBTT");
        String right = bundle.getString("LBTT");
        // The book typeface is set only when there is text; otherwise the layout's own text and
        // typeface stay.
        if (!TextUtils.isEmpty(content)) {
        	contentView.setTypeface(SNApplication.getInstance().bookTypeface);
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(check)) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            checkBoxText.setTypeface(SNApplication.getInstance().bookTypeface);
            checkBoxText.setText(check);
        } else {
            // Both the row and the box itself are set GONE.
            checkBoxLayout.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
        leftButton.setOnClickListener(clickListener);
        // Empty text hides a button; calling only setDeleteButtonText leaves a single delete
        // button on the left.
        if (!TextUtils.isEmpty(left)) {
            leftButton.setText(left);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        rightButton.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(right)) {
            rightButton.setText(right);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        // Window settings are applied before super.onStart shows the dialog, so it appears full
        // width at the bottom with the float animation.
        getDialog().setCanceledOnTouchOutside(cancelable);
        Window win = getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);
        super.onStart();
    }
}
