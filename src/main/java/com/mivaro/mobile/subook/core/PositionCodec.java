/*
 * Packs two or three non-negative ints into one decimal long and splits three-field values back
 * out.
 */
package com.mivaro.mobile.subook.core;

public final class PositionCodec {

	public static long pack2(int a, int b) {
		return (a * 100000000L + b);
	}

	/**
	 * Decoding gives back the fields only when b is 0 to 99 and c is 0 to 99999999. For example,
	 * pack3(3, 12, 4567) is 31200004567, which gives a middle field of 12 and a last field of
	 * 4567.
	 */
	public static long pack3(int a, int b, int c) {
		return (a * 10000000000L + b * 100000000L + c);
	}

	public static int getLastField(long l) {
		return (int) (l - (int) (l / 10000000000L) * 10000000000L - getMiddleField(l) * 100000000L);
	}

	public static int getMiddleField(long l) {
		return (int) (((l - (int) (l / 10000000000L) * 10000000000L)) / 100000000L);
	}

}
