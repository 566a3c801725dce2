/*
 * Presents a bottom-anchored, full-width dialog fragment with three buttons, all routed through
 * one BookshelfOperateClickListener built with this fragment. newInstance stores the
 * OperateListener in the package-visible callback field for that listener, resets the share flag
 * and shows the fragment. Cancelling forwards to an optional cancel listener before the default
 * handling.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

public class SingleBookshelfOperateDialog extends DialogFragment {

    private Button moveToButton;
    private Button deleteButton;
    private Button shareButton;
    /**
     * Static and written as true by newInstance. onStart reads it for outside-touch cancelling.
     */
    private static boolean cancelable;
    private static String TAG = "SingleBookshelfOperateDialog";

    OperateListener callback;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Static, so every instance shares it. It is read only when the view is created.
     */
    private static boolean shareEnabled = true;

    public static SingleBookshelfOperateDialog newInstance(FragmentManager fm, Bundle args,
            OperateListener callback) {
        cancelable = true;
        final SingleBookshelfOperateDialog f = new SingleBookshelfOperateDialog();

        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        f.setCancelable(cancelable);
        f.setArguments(args);
        f.callback = callback;

        SingleBookshelfOperateDialog.shareEnabled = true;

        f.show(fm, TAG);

        return f;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != this.cancelListener) {
            this.cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    /**
     * Created during construction, so all three buttons share one listener that holds this
     * fragment.
     */
    private View.OnClickListener clickListener = new BookshelfOperateClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_singlebookshelf_operate, container, true);

        moveToButton = (Button) view.findViewById(R.id.moveToBt);
        deleteButton = (Button) view.findViewById(R.id.deleteBt);
        shareButton = (Button) view.findViewById(R.id.shareBt);

        // The left and right buttons mirror each other with 30 as their first or second value,
        // while the middle button uses 10 throughout.
        LayoutStatsUtils.setMarginsMixed(30, 10, 10, 10, moveToButton);
        LayoutStatsUtils.setMarginsMixed(10, 10, 10, 10, deleteButton);
        LayoutStatsUtils.setMarginsMixed(10, 30, 10, 10, shareButton);

        moveToButton.setTypeface(SNApplication.getInstance().defaultTypeface);
        deleteButton.setTypeface(SNApplication.getInstance().defaultTypeface);
        shareButton.setTypeface(SNApplication.getInstance().defaultTypeface);

        moveToButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        // Background and clickability follow the flag at inflation time. Changing the flag later
        // does not alter an existing view.
        if (shareEnabled) {
            shareButton.setBackgroundResource(R.drawable.btn_manager_share_normal);
            shareButton.setClickable(true);
        } else {
            shareButton.setBackgroundResource(R.drawable.btn_manager_share_unnormal);
            shareButton.setClickable(false);
        }

        return view;
    }

    @Override
    public void onStart() {
        getDialog().setCanceledOnTouchOutside(cancelable);

        /** 设置Dialog显示的大小 */
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.float_aniamtion;
        window.getAttributes().width = DeviceUtils.getScreenWidth();
        window.setGravity(Gravity.BOTTOM);

        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // 状态已保存后无法显示，忽略
        }
    }

}
