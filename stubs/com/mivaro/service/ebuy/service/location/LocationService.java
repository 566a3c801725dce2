package com.mivaro.service.ebuy.service.location;

import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.Store;
import com.mivaro.service.ebuy.service.location.model.Town;

import java.util.List;

/**
 * Stand-in for the e-buy SDK's location service (com.mivaro.service.ebuy.service.location.LocationService), which is not in the tree and no registry serves.
 * Only the queries the area picker makes; each answers its callback with the areas under the parent asked for.
 */
public interface LocationService {

    interface QueryProvinceCallback {
        void onQueryResult(List<Province> provinces);
    }

    interface QueryCityCallback {
        void onQueryResult(List<City> cities);
    }

    interface QueryDistrictCallback {
        void onQueryResult(List<District> districts);
    }

    interface QueryTownCallback {
        void onQueryResult(List<Town> towns);
    }

    interface QueryStoreCallback {
        void onQueryResult(List<Store> stores);
    }

    void queryProvinceList(boolean fromServer, QueryProvinceCallback callback);

    void queryCityList(Province province, boolean fromServer, QueryCityCallback callback);

    void queryDistrictList(City city, boolean fromServer, QueryDistrictCallback callback);

    void queryTownList(District district, QueryTownCallback callback);

    void queryStoreList(District district, boolean supportCshop, QueryStoreCallback callback);
}
