/*
 * Shows the buy-options panel for a book, inflated from activity_buyway and sized to the screen
 * width. The constructor starts BuyPanelLoader with this view. showAutoPayDialog opens a confirm
 * dialog whose listener turns on auto-pay and calls the callback. setCallback must be called
 * before the user confirms, because the listener uses the callback directly.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;

public class BuyWayView extends LinearLayout {
    /**
     * Null until setCallback runs, and AutoPayConfirmListener calls it with no null check.
     */
    BuyProgressCallback callback;
    LinearLayout buyList;
    FragmentActivity activity;
    int index;
    float density;
    ShelfBook book;
    protected static final String TAG = BuyWayView.class.getSimpleName();
    public BuyWayView(FragmentActivity paramFragmentActivity, ShelfBook paramShelfBook, int paramInt) {
        super(paramFragmentActivity);
        this.activity = paramFragmentActivity;
        this.book = paramShelfBook;
        this.index = paramInt;
        this.density = DeviceUtils.getScreenDensity();
        // Inflated with no parent, so the layout parameters passed to addView below decide the
        // child's size.
        View localView = LayoutInflater.from(this.activity).inflate(R.layout.activity_buyway, null);
        Typeface localTypeface = SNApplication.getInstance().bookTypeface;
        ((TextView) localView.findViewById(R.id.textview)).setTypeface(localTypeface);
        this.buyList = ((LinearLayout)localView.findViewById(R.id.layout_buylist));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The width is then replaced by the screen
        // width in pixels.
        LayoutParams localLayoutParams = new LayoutParams(-1, -2);
        localLayoutParams.width = DeviceUtils.getScreenWidth();

        addView(localView, localLayoutParams);
        // Started during construction, so loading begins as soon as the view is created, before
        // any callback is set.
        new BuyPanelLoader(this).execute(new Void[0]);
    }

    /**
     * The right button is confirm and the left is cancel. Only a true result from the dialog
     * reaches the auto-pay logic.
     */
    public final void showAutoPayDialog() {
        AutoPayConfirmListener localAutoPayConfirmListener = new AutoPayConfirmListener(this);
        Bundle localBundle = new Bundle();
        CustomDialog.setContentRes(localBundle, R.string.auto_pay_tips);
        CustomDialog.setTitleRes(localBundle, R.string.app_name);
        CustomDialog.setRightButtonTextRes(localBundle, R.string.btn_confirm);
        CustomDialog.setLeftButtonTextRes(localBundle, R.string.btn_cancel);
        CustomDialog.showDialog(this.activity.getSupportFragmentManager(), localBundle, localAutoPayConfirmListener);
    }

    public final void setCallback(BuyProgressCallback callback) {
        this.callback = callback;
    }
}
