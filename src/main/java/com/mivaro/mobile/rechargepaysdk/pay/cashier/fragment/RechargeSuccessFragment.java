/*
 * Shows the recharge success page with an entrance sequence. The circle fades in first, and the
 * icon and message animations are started through package-level methods that listener classes
 * call, each method attaching its own listener. The fragment also claims back presses through
 * isBackHandled.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.AnimationRes;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferTitleBar;

/**
 * Recharge success page, shown with a chain of animations.
 */
public class RechargeSuccessFragment extends RechargeBaseFragment {

    private View contentView;
    private SheetTransferTitleBar titleBar;
    private ImageView iconView;
    /**
     * Package-visible, like the two item animations, so the listener classes in this package can
     * reach them.
     */
    ImageView successIcon;
    TextView messageText;
    private Animation fadeInAnimation;
    Animation textAnimation;
    Animation iconAnimation;

    /**
     * Attaching IconAnimationListener right after startAnimation still catches its events, because
     * the animation only begins running on the next drawn frame.
     */
    void startIconAnimation() {
        successIcon.startAnimation(iconAnimation);
        iconAnimation.setAnimationListener(new IconAnimationListener(this));
    }

    void startMessageAnimation() {
        messageText.startAnimation(textAnimation);
        textAnimation.setAnimationListener(new MessageAnimationListener(this));
    }

    @Override
    public final boolean isBackHandled() {
        // Returns true for every back press while this page is active.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon and text animations are two separate instances loaded from the same resource.
        // An Animation holds only one listener, so a shared instance would let the second
        // setAnimationListener replace the first.
        fadeInAnimation = AnimationUtils.loadAnimation(activity, AnimationRes.fade_in);
        iconAnimation = AnimationUtils.loadAnimation(activity, AnimationRes.item_in);
        textAnimation = AnimationUtils.loadAnimation(activity, AnimationRes.item_in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        contentView = inflater.inflate(LayoutRes.recharge_success_fragment, null);
        setClickInterceptor(contentView);
        titleBar = (SheetTransferTitleBar) contentView.findViewById(IdRes.success_title_bar);
        iconView = (ImageView) contentView.findViewById(IdRes.success_circle);
        successIcon = (ImageView) contentView.findViewById(IdRes.success_icon);
        messageText = (TextView) contentView.findViewById(IdRes.success_message);

        titleBar.setContent(StringRes.recharge_success_title, 1001, 1);

        // The chain begins with the circle fading in. Later steps are driven from
        // FadeInListener, so the listener must stay on fadeInAnimation.
        iconView.startAnimation(fadeInAnimation);

        fadeInAnimation.setAnimationListener(new FadeInListener(this));

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
