package com.mivaro.service.ebuy.service.location;

import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.Store;
import com.mivaro.service.ebuy.service.location.model.Town;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the e-buy SDK's location service implementation, which is not in the tree and no
 * registry serves. It answers the area picker's queries from a small table held in memory: two
 * provinces with their cities, districts, towns and stores. A query finds the areas under the parent
 * asked for by that parent's B2C code (the picker rebuilds areas from a saved address), and answers
 * at once. Stores marked as C-shops are left out unless the query supports them.
 */
public class MemoryLocationService implements LocationService {

    private final List<Province> provinces = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();
    private final List<District> districts = new ArrayList<>();
    private final List<Town> towns = new ArrayList<>();
    private final List<Store> stores = new ArrayList<>();
    private final Set<Store> cshops = new HashSet<>();

    public MemoryLocationService() {
        Province north = province("Northland", "100");
        City harbour = city(north, "Harbour City", "1001");
        area(district(harbour, "Quay District", "100101"), "Pier Town", "Dock Town");
        area(district(harbour, "Old Port District", "100102"), "Lighthouse Town");
        area(district(city(north, "Hill City", "1002"), "Summit District", "100201"), "Pass Town");
        Province south = province("Southland", "200");
        area(district(city(south, "Lake City", "2001"), "Shore District", "200101"), "Reed Town", "Ferry Town");
    }

    /** The districts of the table, in the order they were added. */
    public List<District> districts() {
        return districts;
    }

    @Override
    public void queryProvinceList(boolean fromServer, QueryProvinceCallback callback) {
        callback.onQueryResult(new ArrayList<>(provinces));
    }

    @Override
    public void queryCityList(Province province, boolean fromServer, QueryCityCallback callback) {
        List<City> found = new ArrayList<>();
        for (City city : cities) {
            if (same(city.getParent().getB2cCode(), province.getB2cCode())) {
                found.add(city);
            }
        }
        callback.onQueryResult(found);
    }

    @Override
    public void queryDistrictList(City city, boolean fromServer, QueryDistrictCallback callback) {
        List<District> found = new ArrayList<>();
        for (District district : districts) {
            if (same(district.getParent().getB2cCode(), city.getB2cCode())) {
                found.add(district);
            }
        }
        callback.onQueryResult(found);
    }

    @Override
    public void queryTownList(District district, QueryTownCallback callback) {
        List<Town> found = new ArrayList<>();
        for (Town town : towns) {
            if (same(town.getParent().getB2cCode(), district.getB2cCode())) {
                found.add(town);
            }
        }
        callback.onQueryResult(found);
    }

    @Override
    public void queryStoreList(District district, boolean supportCshop, QueryStoreCallback callback) {
        List<Store> found = new ArrayList<>();
        for (Store store : stores) {
            if (same(store.getParent().getB2cCode(), district.getB2cCode())
                    && (supportCshop || !cshops.contains(store))) {
                found.add(store);
            }
        }
        callback.onQueryResult(found);
    }

    private static boolean same(String code, String other) {
        return code != null && code.equals(other);
    }

    private Province province(String name, String code) {
        Province province = new Province(name, code, "P" + code, "M" + code, 0L);
        provinces.add(province);
        return province;
    }

    private City city(Province province, String name, String code) {
        City city = new City(province, name, code, "P" + code, "M" + code, 0L);
        cities.add(city);
        return city;
    }

    private District district(City city, String name, String code) {
        District district = new District(city, name, code, "P" + code, "M" + code, 0L);
        districts.add(district);
        return district;
    }

    /** The district's towns, its own store and a C-shop named after it. */
    private void area(District district, String... townNames) {
        for (String name : townNames) {
            towns.add(new Town(district, name));
        }
        String place = district.getName().replace(" District", "");
        stores.add(new Store(district, place + " Store"));
        Store cshop = new Store(district, place + " Corner Shop");
        stores.add(cshop);
        cshops.add(cshop);
    }
}
