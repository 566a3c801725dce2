package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's area base class (com.mivaro.service.ebuy.service.location.model.Area), which is not in the tree and no registry serves.
 * Type 1 to 5: province, city, district, town, store.
 */
public abstract class Area {

    private final String name;

    private final int type;

    Area(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
