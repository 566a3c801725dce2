package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's address (com.mivaro.service.ebuy.service.location.model.SNAddress), which is not in the tree and no registry serves.
 * An address down to the area it was built from; the levels below it stay null.
 */
public class SNAddress {

    private Province province;

    private City city;

    private District district;

    private Town town;

    private Store store;

    public SNAddress(Province province) {
        this.province = province;
    }

    public SNAddress(City city) {
        this(city.getParent());
        this.city = city;
    }

    public SNAddress(District district) {
        this(district.getParent());
        this.district = district;
    }

    public SNAddress(Town town) {
        this(town.getParent());
        this.town = town;
    }

    public SNAddress(Store store) {
        this(store.getParent());
        this.store = store;
    }

    public String getProvinceName() {
        return province == null ? null : province.getName();
    }

    public String getProvinceB2CCode() {
        return province == null ? null : province.getB2cCode();
    }

    public String getProvincePDCode() {
        return province == null ? null : province.getPdCode();
    }

    public String getProvinceMDMCode() {
        return province == null ? null : province.getMdmCode();
    }

    public String getCityName() {
        return city == null ? null : city.getName();
    }

    public String getCityB2CCode() {
        return city == null ? null : city.getB2cCode();
    }

    public String getCityPDCode() {
        return city == null ? null : city.getPdCode();
    }

    public String getCityMDMCode() {
        return city == null ? null : city.getMdmCode();
    }

    public String getDistrictName() {
        return district == null ? null : district.getName();
    }

    public String getDistrictB2CCode() {
        return district == null ? null : district.getB2cCode();
    }

    public String getDistrictPDCode() {
        return district == null ? null : district.getPdCode();
    }

    public String getDistrictMDMCode() {
        return district == null ? null : district.getMdmCode();
    }

    public String getTownName() {
        return town == null ? null : town.getName();
    }

    public String getStoreName() {
        return store == null ? null : store.getName();
    }
}
