/*
 * A list footer made of a text label and a progress indicator inflated from item_footer; callers
 * drive the two parts through the setters and show/hide methods, which act on the views stored by
 * initView.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;

public class ListFooterView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView moreText;

    public ListFooterView(Context context) {
        super(context);
        initView(context);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflated with no parent, so the XML root's own layout attributes are not applied; addView
     * then gives it this layout's default parameters.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View footerView = layoutInflater.inflate(R.layout.item_footer, null);
        moreText = (TextView) footerView.findViewById(R.id.more);
        progressBar = (ProgressBar) footerView.findViewById(R.id.more_progress);
        this.addView(footerView);
    }

    /**
     * Text and progress are toggled separately, so the spinner can change state while the label
     * stays as it is.
     */
    public final void hideFooterText() {
        this.moreText.setVisibility(GONE);
    }

    public final void setFooterText(int resId) {
        this.moreText.setText(resId);
    }

    public final void setFooterTypeface(Typeface typeface) {
        this.moreText.setTypeface(typeface);
    }

    public final void hideProgress() {
        this.progressBar.setVisibility(GONE);
    }

    public final void showProgress() {
        this.progressBar.setVisibility(VISIBLE);
    }

}
