/*
 * Drives screen brightness from a seek bar and saves the chosen level in the reader settings.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.SeekBar;

import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerView controller;

    BrightnessSeekListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 5, so progress 0 sets brightness 5.
        DeviceUtils.setScreenBrightness(controller.activity, 5 + progress);
        // While dragging, it saves the value read back from the device rather than the computed
        // one.
        controller.readerSettings.setBrightness((float) DeviceUtils.getScreenBrightness());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        LayoutStatsUtils.reportClickNumber("", "200801", "");
        // On release, it saves the offset progress directly, for example progress 40 stores 45.
        controller.readerSettings.setBrightness((float) (5 + seekBar.getProgress()));
        DeviceUtils.setScreenBrightness(controller.activity, 5 + seekBar.getProgress());
    }
}
