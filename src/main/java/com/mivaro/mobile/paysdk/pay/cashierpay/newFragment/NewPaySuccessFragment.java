/*
 * Plays the pay-success screen as a chain of animations. onCreate loads three animations and reads
 * the optional amount and couponName arguments. onCreateView starts the logo fade-in and attaches
 * PaySuccessAnimEndListener to it. The static helpers start the check mark and message animations,
 * attaching PaySuccessShowListener and PaySuccessNavigationListener to each in turn. isBusy always
 * reports true for this page.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class NewPaySuccessFragment extends NewPayBaseFragment {
    private SheetPayTitleBar titleBar;
    Bundle arguments;
    private View rootView;
    private ImageView logoView;
    private Animation logoFadeIn;
    ImageView checkView;
    TextView messageView;
    Animation checkAnimation;
    Animation textAnimation;
    String couponName;
    String amount;

    /**
     * Starts the check mark animation and gives PaySuccessShowListener this fragment, so that
     * listener can call back into its fields.
     */
    static void startCheckAnimation(NewPaySuccessFragment fragment) {
        fragment.checkView.startAnimation(fragment.checkAnimation);
        fragment.checkAnimation.setAnimationListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.PaySuccessShowListener(fragment));
    }

    /**
     * The message step uses its own animation instance and hands this fragment to
     * PaySuccessNavigationListener.
     */
    static void startMessageAnimation(NewPaySuccessFragment fragment) {
        fragment.messageView.startAnimation(fragment.textAnimation);
        fragment.textAnimation.setAnimationListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.PaySuccessNavigationListener(fragment));
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logoFadeIn = AnimationUtils.loadAnimation(activity, AnimRes.success_logo_anim);
        checkAnimation = AnimationUtils.loadAnimation(activity, AnimRes.success_item_anim);
        // The check and message animations load the same resource but are separate instances. Each
        // view therefore gets its own listener, and the second setAnimationListener does not
        // replace the first.
        textAnimation = AnimationUtils.loadAnimation(activity,AnimRes.success_item_anim);
        // amount and couponName stay null when their keys are absent.
        if (getArguments() != null) {
            arguments = getArguments();
            if (getArguments().containsKey("amount")) {
                amount = getArguments().getString("amount");
            }

            if (getArguments().containsKey("couponName")) {
                couponName = getArguments().getString("couponName");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.new_pay_success_layout, null);
        bindClickListener(rootView);
        titleBar = (SheetPayTitleBar) rootView.findViewById(IdRes.success_title_bar);

        logoView = (ImageView) rootView.findViewById(IdRes.success_logo);

        checkView = (ImageView) rootView.findViewById(IdRes.success_check);
        messageView = (TextView) rootView.findViewById(IdRes.success_message);
        titleBar.setTitleBar(PayStringRes.success_title, 1, 1001);
        // The logo fade-in starts again every time the view is created.
        logoView.startAnimation(logoFadeIn);
        logoFadeIn.setAnimationListener(new com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.PaySuccessAnimEndListener(this));
        return rootView;
    }
}
