/*
 * A clickable span for link text: taps are forwarded to the listener given at construction, and
 * the text is drawn in the link colour taken from the SDK resources.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 可点击的文字链接
 */
final class FragmentLinkSpan extends ClickableSpan {
    final SdkLoginAccountFragment fragment;
    View.OnClickListener listener;

    public FragmentLinkSpan(SdkLoginAccountFragment sdkLoginAccountFragment, View.OnClickListener linkerBindFragment) {
        fragment = sdkLoginAccountFragment;
        listener = linkerBindFragment;
    }

    @Override
    public final void onClick(View widget) {
        // The span does no work of its own on a tap; all behaviour comes from the listener passed
        // in.
        this.listener.onClick(widget);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Only the colour is set, and super.updateDrawState is not called, so ClickableSpan's
        // default underline is not applied.
        ds.setColor(ResourceHelper.getColorById(ColorRes.link_text_color));
    }
}
