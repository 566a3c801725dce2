/*
 * Title bar built from an inflated layout with a title text, a back image and a right button. The
 * bar itself listens for clicks on both. It turns them into index callbacks: 0 for back and 1 for
 * the right button.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

public class SdkTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView titleText;
    private ImageView backButton;
    private Button rightButton;
    private LayoutInflater inflater;
    private View rootView;
    private OnIndexSelectedListener listener;

    public SdkTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public SdkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a root and then added, so its root layout attributes are
        // ignored and child ids are looked up in rootView.
        rootView = inflater.inflate(LayoutIds.titleBarLayout, null);
        addView(rootView);
        titleText = (TextView) rootView.findViewById(IdRes.titleBarText);
        backButton = (ImageView) rootView.findViewById(IdRes.titleBarBack);
        // The back image is always made visible at creation; nothing here hides it later.
        backButton.setVisibility(View.VISIBLE);
        rightButton = (Button) rootView.findViewById(IdRes.titleBarRight);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public final void setTitle(int id) {
        // Takes a string resource id, not literal text.
        titleText.setText(id);
    }

    public final void setOnTitleBarListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. Clicks arriving before a listener is set are dropped, and
        // views with other ids are ignored.
        int id = v.getId();
        if (id == IdRes.titleBarBack) {
            if (listener != null) {
                listener.onIndexSelected(0);
            }
        } else if (id == IdRes.titleBarRight) {
            if (listener != null) {
                listener.onIndexSelected(1);
            }
        }
    }
}
