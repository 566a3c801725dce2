/*
 * Input filter that keeps a reference to a CommEdit and lets every edit through exactly as typed.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤
 */
final class CommEditFilter implements InputFilter {
    final CommEdit editText;

    /**
     *构造方法
     * @param editText
     */
    CommEditFilter(CommEdit editText) {
		this.editText = editText;
	}

	@Override
	public final CharSequence filter(CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {
		// A null result tells the framework to accept the proposed source text unchanged instead
		// of replacing it.
		return null;
	}

}
