package com.mivaro.mobile.subook.utils.colorpicker;

/**
 * 颜色改变监听
 */
public interface OnColorChangedListener {

    /**
     * 颜色改变时触发
     */
    void onColorChanged(int color);
}
