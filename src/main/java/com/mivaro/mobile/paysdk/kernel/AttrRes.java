package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * CommEdit attributes: the styleable array and the index of each attribute in it.
 */
public final class AttrRes {
    public static final int[] commEditAttrs = R.styleable.KernelCommEdit;
    public static final int commEditClearable = R.styleable.KernelCommEdit_kernelCommEditClearable;
    public static final int commEditBackground = R.styleable.KernelCommEdit_kernelCommEditBackground;
    public static final int commEditLeftIcon = R.styleable.KernelCommEdit_kernelCommEditLeftIcon;
    public static final int commEditTitle = R.styleable.KernelCommEdit_kernelCommEditTitle;
    public static final int commEditHint = R.styleable.KernelCommEdit_kernelCommEditHint;
    public static final int commEditTextColor = R.styleable.KernelCommEdit_kernelCommEditTextColor;
    public static final int commEditHintColor = R.styleable.KernelCommEdit_kernelCommEditHintColor;
    public static final int commEditColorStyle = R.styleable.KernelCommEdit_kernelCommEditColorStyle;
    public static final int commEditMaxLength = R.styleable.KernelCommEdit_kernelCommEditMaxLength;
    public static final int commEditInputMode = R.styleable.KernelCommEdit_kernelCommEditInputMode;
    public static final int commEditInputType = R.styleable.KernelCommEdit_kernelCommEditInputType;
    public static final int commEditFilterType = R.styleable.KernelCommEdit_kernelCommEditFilterType;
    public static final int commEditRightIcon = R.styleable.KernelCommEdit_kernelCommEditRightIcon;
    public static final int commEditTextSize = R.styleable.KernelCommEdit_kernelCommEditTextSize;

    private AttrRes() {
    }
}
