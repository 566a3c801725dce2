package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's district (com.mivaro.service.ebuy.service.location.model.District), which is not in the tree and no registry serves.
 */
public class District extends Area {

    private final City parent;

    private final String b2cCode;

    private final String pdCode;

    private final String mdmCode;

    private final long updateTime;

    public District(City parent, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, 3);
        this.parent = parent;
        this.b2cCode = b2cCode;
        this.pdCode = pdCode;
        this.mdmCode = mdmCode;
        this.updateTime = updateTime;
    }

    public City getParent() {
        return parent;
    }

    public String getB2cCode() {
        return b2cCode;
    }

    public String getPdCode() {
        return pdCode;
    }

    public String getMdmCode() {
        return mdmCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
