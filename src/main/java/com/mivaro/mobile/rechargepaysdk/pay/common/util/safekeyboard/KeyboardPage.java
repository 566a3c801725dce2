package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

/**
 * Which panel the safe keyboard shows: the letter panel, the symbol panel, or the extra (number)
 * panel.
 */
final class KeyboardPage {

	public static final int PAGE_PRIMARY = 1;
	public static final int PAGE_SECONDARY = 2;
	public static final int PAGE_EXTRA = 3;

	private KeyboardPage() {

	}
}
