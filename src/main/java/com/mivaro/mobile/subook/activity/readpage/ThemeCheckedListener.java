/*
 * Switches the colour picker between its background and text tabs. It records which one is active
 * for ColorPickedListener and highlights the selected tab. When a colour is stored for that
 * target, it loads it into the picker.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerPrefs;

final class ThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ControllerView controller;
    final View backgroundView;
    final Context context;
    final View textView;
    final ColorPickerPrefs colorPicker;

    ThemeCheckedListener(ControllerView controller, View backgroundView, Context context, View textView, ColorPickerPrefs colorPicker) {
        this.controller = controller;
        this.backgroundView = backgroundView;
        this.context = context;
        this.textView = textView;
        this.colorPicker = colorPicker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the background button is treated as the text tab.
        if (checkedId == R.id.choose_bg_color_rb) {
            LayoutStatsUtils.reportClickNumber("", "201008", "");
            // ColorPickedListener reads pickingBackground to choose between the "bg_color" and
            // "txt_color" keys.
            controller.pickingBackground = true;
            // The chosen tab gets the selected colour and the other tab the normal one.
            backgroundView.setBackgroundColor(context.getResources().getColor(R.color.tab_text_color_select));
            textView.setBackgroundColor(context.getResources().getColor(R.color.tab_text_color_normal));
            int storedColor = colorPicker.getInt("bg_color");
            // The picker view is reloaded only when a non-zero colour is stored for the key;
            // otherwise it keeps its current state.
            if (storedColor != 0) {
                controller.colorPickerView.useBackground = true;
                controller.colorPickerView.loadSettings();
            }
        } else {
            LayoutStatsUtils.reportClickNumber("", "201009", "");
            controller.pickingBackground = false;
            backgroundView.setBackgroundColor(context.getResources().getColor(R.color.tab_text_color_normal));
            textView.setBackgroundColor(context.getResources()
                    .getColor(R.color.tab_text_color_select));
            // This mirrors the background branch with useBackground false and the "txt_color" key.
            int storedColor = colorPicker.getInt("txt_color");
            if (storedColor != 0) {
                controller.colorPickerView.useBackground = false;
                controller.colorPickerView.loadSettings();
            }
        }
    }
}
