/*
 * Builds the guide view and loads its state from the host activity's intent: the isVerifying,
 * isNewAuth and url extras and an optional tipMsg. The confirm button gets an
 * AuthGuideClickListener that reads those package-private fields when clicked, so they only need
 * to be set by the time the view is shown, not when the listener is built. The button label
 * depends on isVerifying.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;

/**
 * 实名认证指导页面
 */
public class AuthGuideFragment extends BaseFragment {
    private Button confirmButton;
    private TextView tipText;

    /**
     * Package-private so AuthGuideClickListener can read these three fields directly; they keep
     * their defaults until onCreateView runs.
     */
    boolean isVerifying;// 是否正在认证，此时展示特殊文案
    boolean isNewAuth;// 是否是新认证
    String url;// h5地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.authGuideFragment, null);
        setInterceptClick(contentView);
        confirmButton = (Button) contentView.findViewById(IdRes.authGuideButton);

        tipText = (TextView) contentView.findViewById(IdRes.authGuideTip);
        // The listener is attached before the extras are read; this is harmless because it reads
        // the fields only on click.
        confirmButton.setOnClickListener(new AuthGuideClickListener(this));
        Intent intent = this.getActivity().getIntent();
        isVerifying = intent.getBooleanExtra("isVerifying", false);
        isNewAuth = intent.getBooleanExtra("isNewAuth", false);
        // Null when the intent has no url extra; it is passed as is to the session's start
        // methods.
        url = intent.getStringExtra("url");
        String tipMsg = intent.getStringExtra("tipMsg");
        // A missing or empty tipMsg keeps the tip text set in the layout.
        if (!TextUtils.isEmpty(tipMsg)) {
            tipText.setText(tipMsg);
        }
        // 正在认证时，设置特殊文案
        if (isVerifying) {
            confirmButton.setText(StringRes.authVerifyingButton);
        } else {
            confirmButton.setText(StringRes.authStartButton);
        }

        return contentView;
    }

}
