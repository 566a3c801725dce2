package com.mivaro.service.ebuy.service.location.model;

/**
 * Stand-in for the e-buy SDK's town (com.mivaro.service.ebuy.service.location.model.Town), which is not in the tree and no registry serves.
 */
public class Town extends Area {

    private final District parent;

    public Town(District parent, String name) {
        super(name, 4);
        this.parent = parent;
    }

    public District getParent() {
        return parent;
    }
}
