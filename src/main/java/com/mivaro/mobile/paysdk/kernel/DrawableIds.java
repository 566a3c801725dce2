package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Images of the kernel pages and keyboard.
 */
public final class DrawableIds {
    public static final int backImageBackground = R.drawable.kernel_image_background;
    public static final int backImageIcon = R.drawable.kernel_back_image_icon;
    public static final int blankKeyBackground = R.drawable.kernel_key_blank;
    public static final int commEditClearIcon = R.drawable.kernel_clear_icon;
    public static final int dialogSingleButtonBg = R.drawable.kernel_dialog_button;
    public static final int frontImageBackground = R.drawable.kernel_image_background;
    public static final int frontImageIcon = R.drawable.kernel_front_image_icon;
    public static final int handheldImageBackground = R.drawable.kernel_image_background;
    public static final int handheldImageIcon = R.drawable.kernel_handheld_image_icon;
    public static final int keyPreviewBackground = R.drawable.kernel_key_preview;
    public static final int keySelector = R.drawable.kernel_key;
    public static final int pwd_hidden_icon = R.drawable.kernel_pwd_hidden;
    public static final int pwd_visible_icon = R.drawable.kernel_pwd_visible;
    public static final int shiftOffIcon = R.drawable.kernel_shift_off;
    public static final int shiftOnIcon = R.drawable.kernel_shift_on;

    private DrawableIds() {
    }
}
