/*
 * Keeps a reference to a WapActivity for code that receives this holder.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

final class WapActivityHolder {
    final WapActivity activity;

    WapActivityHolder(WapActivity wapActivity) {
        this.activity = wapActivity;
    }
}
