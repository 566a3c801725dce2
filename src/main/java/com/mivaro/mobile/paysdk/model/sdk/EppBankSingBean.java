/*
 * Plain holder for one bank card's details: cardHolderName, cardNum, cardType, certificateNum,
 * cvv2, overdue, remark and retainPhoneNo. All of them are strings with plain getters and setters.
 * It implements neither Parcelable nor Serializable, so unlike the other beans here it cannot go
 * into an Intent extra as it stands.
 */
package com.mivaro.mobile.paysdk.model.sdk;

public class EppBankSingBean {
    /**
     * All eight fields start null, and the setters store whatever string they get, including null,
     * with no format or length checks.
     */
    private String cardHolderName;
    private String cardNum;
    private String cardType;
    private String certificateNum;
    private String cvv2;
    private String overdue;
    private String remark;
    private String retainPhoneNo;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getOverdue() {
        return overdue;
    }

    public String getRemark() {
        return remark;
    }

    public String getRetainPhoneNo() {
        return retainPhoneNo;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRetainPhoneNo(String retainPhoneNo) {
        this.retainPhoneNo = retainPhoneNo;
    }
}
