/*
 * Receives the store list for one district and shows it in the area list only while that district
 * is still chosen.
 */
package com.mivaro.mobile.components.area;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Store;

import java.util.List;

final class StoreQueryCallback implements LocationService.QueryStoreCallback {
    final SelectAreaFragment fragment;
    final String b2cCode;

    StoreQueryCallback(SelectAreaFragment fragment, String b2cCode) {
        this.fragment = fragment;
        this.b2cCode = b2cCode;
    }

    /** A reply for a district that is no longer the chosen one is dropped. */
    @Override
    public final void onQueryResult(List<Store> stores) {
        District parent = (District) fragment.radioDistrict.getTag();
        // The district code saved when the query started must match the district tag read now;
        // TextUtils.equals also counts two null codes as equal.
        if (null != parent && TextUtils.equals(b2cCode, parent.getB2cCode())) {
            fragment.areaAdapter.setAreas(stores);
        }
    }
}
