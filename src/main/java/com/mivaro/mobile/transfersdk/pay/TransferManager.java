package com.mivaro.mobile.transfersdk.pay;

/**
 * The current transfer of the cashier session.
 */
public final class TransferManager {

    private static final TransferManager instance = new TransferManager();

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        return instance;
    }

    public String getPayOrderId() {
        return PaySession.getInstance().getPayOrderId();
    }
}
