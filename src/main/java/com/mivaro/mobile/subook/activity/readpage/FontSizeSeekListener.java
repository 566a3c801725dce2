/*
 * Moves through the book with a seek bar scaled 0 to 10000. Where page counts exist it maps
 * progress to a page; otherwise it maps progress to a percentage. It shows the target while
 * dragging, then seeks or scrolls and refreshes content on release.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.SeekBar;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.text.DecimalFormat;

final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerView controller;

    FontSizeSeekListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int pageCounts[] = controller.pageModel.getPageCounts();
        // Without page counts the label shows a percentage, for example progress 2550 shows
        // "25.50%".
        if (pageCounts == null) {
            DecimalFormat df;
            String percentText;
            df = new DecimalFormat("#0.00");
            percentText = (new StringBuilder()).append(df.format(progress / 10000F * 100F)).append("%").toString();
            controller.pageNumText.setText(percentText);
            return;
        } else {
            // pageCounts[0] is the total and pageCounts[1] the current page. A programmatic change
            // keeps the current page, while a user drag scales progress, so progress 5000 of 200
            // pages gives page 100.
            int page = pageCounts[1];
            if (fromUser) {
                // The page is clamped to at least 1, so progress near 0 never shows page 0.
                page = Math.max(1, (int) (((float) (progress * pageCounts[0])) / 10000F));
            }
            controller.pageNumText.setText(page + "/" + pageCounts[0]);
            return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        LayoutStatsUtils.reportClickNumber("", "200401", "");
        int progress = seekBar.getProgress();
        int pageCounts[] = controller.pageModel.getPageCounts();
        if (pageCounts != null) {
            // The same mapping as the label picks the page to seek to, so the shown and loaded
            // pages match.
            int page = Math.max(1, (int) ((float) (progress * pageCounts[0]) / 10000F));
            controller.pageNumText.setText(page + "/" + pageCounts[0]);
            controller.pageModel.seekToPage(page);
        } else {
            // Without page counts the same progress becomes a scroll fraction and a read percent;
            // for example 2550 gives 0.255 and 25.5.
            float f = (float) progress / 10000F;
            controller.pageModel.setScrollProgress(f);
            f = (float) progress / 100F;
            controller.book.setReadPercent(f);
        }
        controller.callback.onContentUpdated();
    }
}
