package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

import java.io.Serializable;

/**
 * A bound card offered for password retrieval: bank name and masked card number.
 */
public class CardBinItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bankName;
    private String cardNo;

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
