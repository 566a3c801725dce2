package com.mivaro.mobile.subook.activity.readpage;

import android.widget.SeekBar;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.text.DecimalFormat;

/**
 * Progress runs on a 0 to 10000 scale. It maps to a page when page counts exist, and otherwise to
 * a percentage.
 */
final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerView controller;

    FontSizeSeekListener(ControllerView controllerview) {
        controller = controllerview;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // The array holds the total in [0] and the current page in [1]. Null means counts are not
        // ready.
        int ai[] = controller.pageModel.getPageCounts();
        if (ai == null) {
            DecimalFormat df;
            String s;
            df = new DecimalFormat("#0.00");
            // For example, progress 2550 shows "25.50%".
            s = (new StringBuilder()).append(df.format(i / Float.valueOf(10000F).floatValue() * 100F)).append("%").toString();
            controller.pageNumText.setText(s);
            return;
        } else {
            int j = ai[1];
            // Only user drags recompute the page. Program changes keep showing the current page.
            if (flag) {
                // For example, 5000 of 10000 with 120 pages gives 60. The max keeps progress 0 at
                // page 1.
                j = Math.max(1, (int) (((float) (i * ai[0])) / Float.valueOf(10000F).floatValue()));
            }
            controller.pageNumText.setText(j + "/" + ai[0]);
            return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        LayoutStatsUtils.reportClickNumber("", "200401", "");
        int i = seekbar.getProgress();
        int ai[] = controller.pageModel.getPageCounts();
        if (ai != null) {
            int j = Math.max(1, (int) ((float) (i * ai[0]) / Float.valueOf(10000F).floatValue()));
            controller.pageNumText.setText(j + "/" + ai[0]);
            controller.pageModel.seekToPage(j);
        } else {
            // Scroll progress is a fraction from 0 to 1, while the read percent below uses 0 to
            // 100.
            float f = (float) i / Float.valueOf(10000F).floatValue();
            controller.pageModel.setScrollProgress(f);
            f = (float) i / Float.valueOf(100F).floatValue();
            controller.book.setReadPercent(f);
        }
        controller.callback.onContentUpdated();
    }
}
