/*
 * Shows a centred, untitled dialog fragment with a book cover built from the bookId argument, plus
 * read and close controls. Both controls run the stored callback and then dismiss. newInstance
 * configures the fragment, stores the callback in a package-visible field that the listeners read,
 * and shows it at once. Neither back nor an outside touch can cancel it.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public class PaySuccessDialog extends DialogFragment {
    private String bookId;
    private ImageView coverImage;
    private Button readButton;
    private ImageView closeButton;
    DialogCallback callback;
    /**
     * Static, so it holds whatever the last newInstance wrote. onStart reads it for the
     * outside-touch setting.
     */
    private static boolean cancelable;

    /** 付款成功，打开付款成功对话框 */
    public static PaySuccessDialog newInstance(FragmentManager fm, Bundle args, DialogCallback callback) {
        cancelable = false;
        PaySuccessDialog f = new PaySuccessDialog();

        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        f.setCancelable(cancelable);
        f.setArguments(args);
        f.callback = callback;
        // show swallows IllegalStateException, so the returned fragment may never have been added.
        f.show(fm, "PaySuccessDialog");

        return f;
    }

    /** 对话框取消后的回调 */
    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消后不做任何操作，回到调用此dialog的页面
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero alpha makes the window background transparent, so only the layout's own background
        // shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        View view = inflater.inflate(R.layout.dialog_paysuccess, container, false);

        closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        coverImage = (ImageView) view.findViewById(R.id.dialog_content);
        readButton = (Button) view.findViewById(R.id.dialog_read);

        bookId = getArguments().getString("bookId");
        // bookId must be a decimal number. A missing or non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        String url = LayoutStatsUtils.buildCoverUrl(Long.parseLong(bookId));
        ImageLoader.loadImage(this, url, coverImage);

        readButton.setOnClickListener(new ReadClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        getDialog().setCanceledOnTouchOutside(cancelable);

        /** 设置Dialog显示的大小 */
        Window window = getDialog().getWindow();
        // Width is in pixels, so a screen 1080 pixels wide gives 880.
        window.getAttributes().width = DeviceUtils.getScreenWidth() - 200;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);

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
