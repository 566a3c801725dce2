package com.mivaro.mobile.paysdk.kernel.password.model;

import java.io.Serializable;

/**
 * A quick-pay card the user can verify with to reset the pay password: bank name and (masked)
 * card number.
 */
public class CardBinItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String bankName;
    private final String cardNo;

    public CardBinItemInfo(String bankName, String cardNo) {
        this.bankName = bankName;
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
