package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;

/**
 * Pay button of the sheet that turns into a busy indicator while the payment is sent.
 */
public class SheetPayLoadingButton extends FrameLayout {

    private View loadingLayout;
    private TextView messageView;

    public SheetPayLoadingButton(Context context) {
        super(context);
        initView(context);
    }

    public SheetPayLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.sheet_pay_loading_button, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loadingLayout = rootView.findViewById(IdRes.loading_layout);
        messageView = (TextView) rootView.findViewById(IdRes.loading_message);
        setState(2);
    }

    /**
     * 1 shows only the busy indicator; 2 shows the pay text; 3 the pay text that agrees to the
     * protocol shown beside the button. Other values leave the views as they are.
     */
    public final void setState(int state) {
        switch (state) {
            case 1:
                loadingLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                break;
            case 2:
                messageView.setText(PayStringRes.confirm_pay);
                loadingLayout.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                messageView.setText(PayStringRes.agree_and_pay);
                loadingLayout.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
