/*
 * Renders each string of the selection list as a centred black TextView in the app's book
 * typeface.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.utils.DeviceUtils;

    final class SelectListAdapter extends ImageBaseAdapter<String> {
        final SelectListDialog owner;

    public SelectListAdapter(SelectListDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new TextView on each call instead of reusing convertView.
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(15.0F);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTypeface(SNApplication.getInstance().bookTypeface);

                // The minimum height scales with the screen at 100 per 800. The multiplication
                // happens first, then integer division: a height of 1920 gives 192000 / 800 = 240.
                textView.setMinHeight(100 * DeviceUtils.getScreenHeight() / 800);

                textView.setText(getItem(position));
                return textView;
            }
        }
