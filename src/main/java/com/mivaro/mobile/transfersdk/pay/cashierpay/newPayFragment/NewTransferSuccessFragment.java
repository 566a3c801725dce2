/*
 * Success page that plays a chain of animations. The background animation starts in onCreateView
 * with FadeOutEndListener attached. The static playIconAnimation and playTextAnimation start the
 * next animations and attach SuccessAnimationListener and SuccessNavigationListener to carry the
 * chain on. The icon and text load the same animation resource as separate Animation objects, so
 * each keeps its own timing and listener. Back presses are always swallowed, so the page cannot be
 * left by back while the animations run.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.AnimRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferTitleBar;

public class NewTransferSuccessFragment extends NewTransferBaseFragment {

    private SheetTransferTitleBar titleBar;
    private ImageView bgImage;
    ImageView iconImage;
    TextView titleText;

    private Animation entryAnimation;
    Animation textAnimation;
    Animation iconAnimation;

    private View rootView;

    public NewTransferSuccessFragment() {
    }

    /**
     * Static so the animation listeners can advance the chain. Each step starts one view's
     * animation and attaches the listener that reacts when it ends.
     */
    static void playIconAnimation(NewTransferSuccessFragment fragment) {
        fragment.iconImage.startAnimation(fragment.iconAnimation);
        fragment.iconAnimation.setAnimationListener(new SuccessAnimationListener(fragment));
    }

    static void playTextAnimation(NewTransferSuccessFragment fragment) {
        fragment.titleText.startAnimation(fragment.textAnimation);
        fragment.textAnimation.setAnimationListener(new SuccessNavigationListener(fragment));
    }

    @Override
    public final boolean interceptBackPress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryAnimation = AnimationUtils.loadAnimation(this.sheetActivity, AnimRes.success_bg_anim);
        iconAnimation = AnimationUtils.loadAnimation(this.sheetActivity, AnimRes.success_item_anim);
        textAnimation = AnimationUtils.loadAnimation(this.sheetActivity, AnimRes.success_item_anim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_new_transfer_success, null);
        bindClickListener(rootView);

        this.titleBar = (SheetTransferTitleBar) rootView.findViewById(ViewIds.success_title_bar);
        this.bgImage = (ImageView) rootView.findViewById(ViewIds.success_bg_image);
        this.iconImage = (ImageView) rootView.findViewById(ViewIds.success_icon_image);
        this.titleText = (TextView) rootView.findViewById(ViewIds.success_title_text);

        this.titleBar.setTitleBar(StringRes.success_title, 1001, 1);

        // The background animation starts as soon as the view is built; onCreate must already have
        // loaded it.
        bgImage.startAnimation(entryAnimation);
        entryAnimation.setAnimationListener(new FadeOutEndListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
