/*
 * Lets the user pick one of two payment options in a full-width dialog fragment anchored to the
 * bottom of the screen. The payType argument preselects an option by showing its check image.
 * Tapping an option row swaps the images and rewrites payType, and confirm passes the final
 * payType to the callback and dismisses. The fields those listeners use are package-visible for
 * that reason.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class PaymentDialog extends DialogFragment {

    private LinearLayout snpayLayout;
    private LinearLayout pointpayLayout;
    ImageView snpayImage;
    ImageView pointpayImage;
    private Button confirmButton;
    String payType;
    PaymentWaySelectListener callback;
    /**
     * Static and set to true by newInstance. onStart uses it to allow closing by an outside touch.
     */
    private static boolean cancelable;

    /** 打开支付方式选择dialog */
    public static PaymentDialog newInstance(FragmentManager fm, Bundle args, PaymentWaySelectListener callback) {
        cancelable = true;
        PaymentDialog f = new PaymentDialog();

        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        f.setCancelable(cancelable);
        f.setArguments(args);
        f.callback = callback;
        f.show(fm, "PaymentDialog");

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
        View view = inflater.inflate(R.layout.dialog_payment, container, true);

        snpayLayout = (LinearLayout) view.findViewById(R.id.layout_snpay);
        pointpayLayout = (LinearLayout) view.findViewById(R.id.layout_pointpay);

        snpayImage = (ImageView) view.findViewById(R.id.img_snpay);
        pointpayImage = (ImageView) view.findViewById(R.id.img_pointpay);

        confirmButton = (Button) view.findViewById(R.id.dialog_confirm);

        // "1" marks the first option and "2" the second. Any other value, including a missing one,
        // shows no mark and reaches the callback unchanged if the user confirms without tapping a
        // row.
        payType = getArguments().getString("payType");
        if ("1".equals(payType)) {
            snpayImage.setVisibility(View.VISIBLE);
        } else if ("2".equals(payType)) {
            pointpayImage.setVisibility(View.VISIBLE);
        }

        snpayLayout.setOnClickListener(new SnPayClickListener(this));
        pointpayLayout.setOnClickListener(new PointPayClickListener(this));
        confirmButton.setOnClickListener(new PaymentConfirmClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        getDialog().setCanceledOnTouchOutside(cancelable);

        /** 设置Dialog显示的大小 */
        Window window = getDialog().getWindow();
        // Attributes are changed before super.onStart shows the window, so the animation style and
        // width apply to this showing.
        window.getAttributes().windowAnimations = R.style.float_aniamtion;
        // Full screen width in pixels, so the sheet spans edge to edge.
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
