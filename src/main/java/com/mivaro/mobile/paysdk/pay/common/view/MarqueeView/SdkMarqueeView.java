/*
 * Shows a list of text lines one at a time, cycling through them as a ViewFlipper. The constructor
 * reads the flip interval, an animation switch, the text size and the text color from XML
 * attributes. setMessages then inflates one item layout per message using those values, so the
 * attributes are already resolved when any message view is built. Flipping starts only when there
 * is more than one line.
 */
package com.mivaro.mobile.paysdk.pay.common.view.MarqueeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayAttrIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkMarqueeView extends ViewFlipper {
    private List<String> messages;
    private Context context;
    private boolean animEnabled;
    private int flipInterval;
    private int animDuration;
    private int textSize;
    private int textColor;

    public SdkMarqueeView(Context context) {
        this(context, null);
    }

    public SdkMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults used when the XML omits an attribute: 2000 ms between flips, 14 sp text, and
        // color -1, which as an ARGB int is opaque white.
        animEnabled = false;
        flipInterval = 2000;
        animDuration = 500;
        textSize = 14;
        textColor = -1;
        this.context = context;
        if (messages == null) {
            messages = new ArrayList<>();
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, PayAttrIds.inputAttrs, 0, 0);
        flipInterval = a.getInteger(PayAttrIds.indexZero, flipInterval);
        // Slide animations are turned on only when the attribute at index one is present in XML;
        // the same attribute is also read as a duration.
        animEnabled = a.hasValue(PayAttrIds.indexOne);
        animDuration = a.getInteger(PayAttrIds.indexOne, animDuration);
        if (a.hasValue(PayAttrIds.indexTwo)) {
            textSize = (int) a.getDimension(PayAttrIds.indexTwo, textSize);
            // getDimension returns pixels while TextView.setTextSize takes sp, so the value is
            // divided by scaledDensity and rounded: 42 px at a scaledDensity of 3.0 gives (int)(14
            // + 0.5) = 14.
            textSize = (int) (textSize / this.context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
        }
        textColor = a.getColor(PayAttrIds.indexThree, textColor);
        a.recycle();
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, AnimRes.marqueeIn);
        if (animEnabled) {
            setInAnimation(animIn);
        }
        Animation animOut = AnimationUtils.loadAnimation(this.context, AnimRes.marqueeOut);
        if (animEnabled) {
            setOutAnimation(animOut);
        }
    }

    public final void setMessages(List<String> messages) {
        this.messages = messages;
        // A null or empty list returns early and leaves any existing child views on screen, even
        // though the field now holds the new list.
        if (this.messages == null || this.messages.size() == 0) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        String message;
        LinearLayout view;
        TextView tv;
        // addView runs in the loop update, so each inflated item is added only after its text,
        // color and size are set.
        for (Iterator iterator = this.messages.iterator(); iterator.hasNext(); addView(view)) {
            message = (String) iterator.next();
            view = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.marqueeItem, null);
            tv = (TextView) view.findViewById(IdRes.marqueeText);
            tv.setText(message);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
        }
        // A single message stays static; flipping starts only for two or more.
        if (this.messages.size() > 1) {
            startFlipping();
        }
    }
}
