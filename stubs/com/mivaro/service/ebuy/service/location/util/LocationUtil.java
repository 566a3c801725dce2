package com.mivaro.service.ebuy.service.location.util;

/**
 * Stand-in for the e-buy SDK's location helpers (com.mivaro.service.ebuy.service.location.util.LocationUtil), which is not in the tree and no registry serves.
 */
public class LocationUtil {

    /** Whether two area names are the same name, leading and trailing blanks aside. */
    public static boolean isAddressNameEquals(String name1, String name2) {
        return name1 != null && name2 != null && name1.trim().equals(name2.trim());
    }
}
