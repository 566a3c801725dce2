/*
 * Holds two integer mode constants, 1 and 2, plus a private array listing both; it has no
 * behavior.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

final class KeyboardMode {

	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;

	private static final int[] MODES = {
		MODE_FIRST, MODE_SECOND
	};

	protected KeyboardMode() {

	}
}
