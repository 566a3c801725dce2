package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

/**
 * Title bar of the pay sheet pages: a left icon, the title and a right text button.
 */
public class SheetPayTitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private OnTitleBarActionListener actionListener;

    public SheetPayTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public SheetPayTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.sheet_pay_title_bar, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftButton = (ImageView) rootView.findViewById(IdRes.title_bar_left_button);
        titleView = (TextView) rootView.findViewById(IdRes.title_bar_title);
        rightButton = (TextView) rootView.findViewById(IdRes.title_bar_right_button);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * @param title res id of the title text
     * @param leftIcon res id of the left icon, 1 hides the left icon
     * @param rightText res id of the right text, 1001 hides the right text
     */
    public final void setTitleBar(int title, int leftIcon, int rightText) {
        titleView.setText(title);
        if (leftIcon == 1) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(leftIcon);
        }
        if (rightText == 1001) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
    }

    public final void setActionListener(OnTitleBarActionListener listener) {
        actionListener = listener;
    }

    public final void setButtonsClickable(boolean clickable) {
        leftButton.setClickable(clickable);
        rightButton.setClickable(clickable);
    }

    public final void setButtonsEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.title_bar_left_button) {
            actionListener.onAction(0);
        } else if (id == IdRes.title_bar_right_button) {
            actionListener.onAction(1);
        }
    }
}
