/*
 * Builds the header shown during a pull-to-refresh. It sets up a rotation animation, looks up its
 * child views, sets the loading text and spinner image, and makes the header container a square as
 * wide as the screen. The lookups rely on the superclass constructor having already attached the
 * child views, because nothing is inflated here.
 */
package com.mivaro.mobile.components.view.padding;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentDrawables;
import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentStrings;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;

/**
 * Header layout shown while pulling to refresh.
 * It's a subclass of {@link LoadingLayout}.
 *
 */
public class LionHeaderLoadingLayout extends LoadingLayout {
    private ImageView logoView, spinnerView;
    private LinearLayout headerContainer;
    private TextView statusText;
    private RotateAnimation rotateAnimation;
    private boolean refreshing;

    public LionHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 720 to 0 degrees is two full anticlockwise turns around the view's centre (0.5 relative
        // to self on both axes). Over 3000 ms with a linear interpolator that is a steady 240
        // degrees per second, and INFINITE with RESTART loops it with no pause.
        rotateAnimation = new RotateAnimation(720f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // Any of these ids missing from the inflated tree gives null here, and the setText or
        // setImageResource calls below then throw.
        headerContainer = (LinearLayout) findViewById(ComponentIds.headerContainer);

        logoView = (ImageView) findViewById(ComponentIds.logoView);
        spinnerView = (ImageView) findViewById(ComponentIds.spinnerView);

        statusText = (TextView) findViewById(ComponentIds.statusText);
        statusText.setText(ComponentStrings.loadingText);
        spinnerView.setImageResource(ComponentDrawables.spinner);
        refreshing = false;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Both sides use widthPixels, so the container is square; on a screen 1080 pixels wide it
        // becomes 1080 x 1080 whatever the screen height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
        headerContainer.setLayoutParams(layoutParams);
    }
}
