/*
 * Key listener for a CommEdit that limits which characters are accepted according to a type code
 * fixed at construction, and reports the field's input type to the keyboard.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 键盘监听
 */
final class CommEditKeyListener extends NumberKeyListener {
    /**
     * 类型
     */
    final int type;
	/**
	 * 输入框
	 */
	final CommEdit editText;
    /**
     * 构造方法
     * @param editText commedit
     * @param type 类型
     */
    CommEditKeyListener(final CommEdit editText, final int type) {
		super();
		this.editText = editText;
	    this.type = type;
	}

	@Override
	protected final char[] getAcceptedChars() {
		// Type 1 allows digits only, 3 adds the decimal point, and 4 adds x, X and space; type 2
		// and every other code allow digits plus ASCII letters.
		if (this.type == 1) {
		    return "0123456789".toCharArray();
	    } else if (this.type == 2) {
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".toCharArray();
        } else if (this.type == 3) {
		    return "0123456789.".toCharArray();
	    } else if (this.type == 4) {
		    return "0123456789xX ".toCharArray();
	    } else {
	        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".toCharArray();
	    }
	}

	@Override
	public final int getInputType() {
	    // -1 marks a field with no explicit input type, so a plain text class in visible-password
	    // variation is requested.
	    if (this.editText.inputTypeValue == -1) {
	        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	    } else {
	        return this.editText.inputTypeValue;
	    }
	}

}
