/*
 * Applies a colour chosen in the colour picker to either the background or the text. It then
 * switches the reader to bg index 5 and redraws.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerPrefs;
import com.mivaro.mobile.subook.utils.colorpicker.OnColorChangedListener;

final class ColorPickedListener implements OnColorChangedListener {
    final ControllerView controller;
    final ColorPickerPrefs colorPicker;

    ColorPickedListener(ControllerView controller, ColorPickerPrefs colorPicker) {
        this.controller = controller;
        this.colorPicker = colorPicker;
    }

    @Override
    public final void onColorChanged(int color) {
        String key;
        // pickingBackground is true while the background tab is selected, as set by ThemeCheckedListener.
        if (controller.pickingBackground) {
            key = "bg_color";
        } else {
            key = "txt_color";
        }
        // The colour is stored under "bg_color" or "txt_color", the same keys ThemeCheckedListener
        // reads back.
        colorPicker.putInt(key, color);
        controller.readerSettings.setBgIndex(5);
        // The theme is re-applied only after the colour and index are stored; content and
        // controller are refreshed afterwards so the new colour is drawn.
        PageRenderer.applyTheme();
        controller.callback.onContentUpdated();
        controller.refreshTheme();
    }
}
