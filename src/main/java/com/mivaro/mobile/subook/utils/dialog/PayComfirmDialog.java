/*
 * Shows a centred payment confirmation whose message depends on the payment type, amount and price
 * passed in the argument Bundle. showDialog creates the fragment, attaches the
 * PaymentTypeSelectListener and commits it under "PayComfirmDialog", with show swallowing the
 * exception raised after state has been saved. onCreateView fills the message and hands this
 * instance to a PayConfirmClickListener for the confirm button and to DismissClickListener for the
 * close text and image; onStart sets the window width, transparent background and centre gravity.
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
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class PayComfirmDialog extends DialogFragment {

    /**
     * Static, so it is shared by all instances; showDialog always sets it true before the instance
     * starts.
     */
    private static boolean cancelable;

    private ImageView closeImage;

    private TextView contentView;

    private Button confirmButton;

    private TextView closeText;

    /**
     * Package-private, as is payType, so the click listeners in this package that are given this
     * dialog can read them.
     */
    PaymentTypeSelectListener listener;

    String payType;

    private String needNum;

    private String price;

    public static PayComfirmDialog showDialog(FragmentManager fragMgr, Bundle args,
            PaymentTypeSelectListener l) {
        cancelable = true;
        PayComfirmDialog df = new PayComfirmDialog();
        df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        df.setCancelable(cancelable);
        df.setArguments(args);
        df.listener = l;
        df.show(fragMgr, "PayComfirmDialog");
        return df;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Done in onCreateView, before the window shows its content, since a window feature has to
        // be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout is visible; onStart sets it
        // again.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        // Not attached here; the view is returned and the dialog hosts it.
        View view = inflater.inflate(R.layout.dialog_payconfirm, container, false);

        closeImage = (ImageView) view.findViewById(R.id.dialog_close);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        confirmButton = (Button) view.findViewById(R.id.dialog_confirm);
        closeText = (TextView) view.findViewById(R.id.dialog_c_close);

        Bundle bundle = getArguments();
        // Values are kept as strings; payType "3" uses the diamond message and "2" the epoint
        // message, each formatted with needNum then price, and any other type leaves the layout's
        // message text.
        payType = bundle.getString("payType");
        needNum = bundle.getString("needNum");
        price = bundle.getString("price");

        if ("3".equals(payType)) {// 钻石支付
            contentView.setText(getResources().getString(R.string.payment_confirm_diamond, needNum,
                    price));
        } else if ("2".equals(payType)) {
            contentView.setText(getResources().getString(R.string.payment_confirm_epoint, needNum,
                    price));
        }

        // Each click listener is created with this dialog; the close text and image each get their
        // own DismissClickListener.
        confirmButton.setOnClickListener(new PayConfirmClickListener(this));
        closeText.setOnClickListener(new DismissClickListener(this));
        closeImage.setOnClickListener(new DismissClickListener(this));

        return view;
    }

    @Override
    public void onStart() {
        getDialog().setCanceledOnTouchOutside(cancelable);
        Window win = getDialog().getWindow();
        // Width is the screen width less 200; a screen width of 1080 gives 880.
        win.getAttributes().width = DeviceUtils.getScreenWidth() - 40 * 5;
        win.setBackgroundDrawable(new ColorDrawable(0x0000));
        win.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * 忽略在fragment状态保存后调用show导致的异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // When the exception is swallowed the fragment is not added, so the returned instance
            // is never displayed.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

}
