/*
 * Builds a table from cashier result codes to the switch branch numbers 1 to 5 that
 * NewPaymentPayListener uses, indexed by the code minus one.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.paysdk.pay.CashierStep;

// 支付结果值到 switch 分支序号的映射
final class PointPayResultIndexMap {
	/**
	 * The table has CashierStep.values().length slots. Unfilled slots stay 0 and match no case in
	 * the listener.
	 */
	static final int[] indexes = new int[CashierStep.values().length];
	static {
		int i = 0;
		// Each constant is read in its own try block, so a NoSuchFieldError drops only that one
		// mapping.
		try {
			i = CashierStep.SUCCESS;
			indexes[i - 1] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			i = CashierStep.FAIL;
			indexes[i - 1] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			i = CashierStep.CANCEL;
			indexes[i - 1] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			i = CashierStep.FOURTH_RESULT;
			indexes[i - 1] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			i = CashierStep.FIFTH_RESULT;
			indexes[i - 1] = 5;
		} catch (NoSuchFieldError ex) {
		}
	}
}
