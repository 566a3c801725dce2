package com.mivaro.mobile.paysdk.pay;

/**
 * Cashier results handed to CashierCallback.onResult: five codes, numbered from 1 (success, failure,
 * abort, need logon, error). The other names are the steps the flows end with, each on the result it
 * gives the host.
 */
public final class CashierStep {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int ABORT = 3;
    public static final int NEED_LOGON = 4;
    public static final int ERROR = 5;

    /** Names the host uses. */
    public static final int FAIL = FAILURE;
    public static final int CANCEL = ABORT;
    public static final int FOURTH_RESULT = NEED_LOGON;
    public static final int FIFTH_RESULT = ERROR;

    /** Payment done: after a quick payment, an SMS payment, a certificate check, or a left activation. */
    public static final int FINISH = SUCCESS;
    public static final int NEXT = SUCCESS;
    public static final int ACTIVATION = SUCCESS;
    /** Codes 0234: the order stands, the environment is checked afterwards. */
    public static final int STEP_0234 = SUCCESS;
    public static final int ENVIRONMENT_RISKY = SUCCESS;

    /** Failed payment: request failures, order expiry (0215/0217), balances not enough (A900x). */
    public static final int FAILED = FAILURE;
    public static final int RETRY = FAILURE;
    public static final int STEP_A900X = FAILURE;

    /** Left by the user: closed, amount not enough (0206), register page, login-pay bind. */
    public static final int CLOSE = ABORT;
    public static final int ABORT_CANCEL = ABORT;
    public static final int REGISTER = ABORT;
    public static final int STEP_0206 = ABORT;
    public static final int AMOUNT_NOT_ENOUGH = ABORT;

    /** Login needed or expired. */
    public static final int LOGIN_REQUIRED = NEED_LOGON;
    public static final int EXPIRED = NEED_LOGON;

    /** Withholding failed or account frozen (0235/0236). */
    public static final int STEP_0235_0236 = ERROR;
    public static final int WITHHOLD_FAIL = ERROR;

    private static final int[] VALUES = { SUCCESS, FAILURE, ABORT, NEED_LOGON, ERROR };

    private CashierStep() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
