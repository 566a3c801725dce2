package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

/**
 * A province as the city picker lists it; the picker shows its name.
 */
public class ProvinceItem {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceItem(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
