package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's city (com.mivaro.service.ebuy.service.location.model.City), which is not in the tree and no registry serves.
 */
public class City extends Area {

    private final Province parent;

    private final String b2cCode;

    private final String pdCode;

    private final String mdmCode;

    private final long updateTime;

    public City(Province parent, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, 2);
        this.parent = parent;
        this.b2cCode = b2cCode;
        this.pdCode = pdCode;
        this.mdmCode = mdmCode;
        this.updateTime = updateTime;
    }

    public Province getParent() {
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
