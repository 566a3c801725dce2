package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's store (com.mivaro.service.ebuy.service.location.model.Store), which is not in the tree and no registry serves.
 */
public class Store extends Area {

    private final District parent;

    public Store(District parent, String name) {
        super(name, 5);
        this.parent = parent;
    }

    public District getParent() {
        return parent;
    }
}
