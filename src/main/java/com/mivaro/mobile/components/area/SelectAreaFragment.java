/*
 * Cascading picker that walks the user from province to city, district and then town or store,
 * with one radio tab per level. Each level's chosen object lives in its tab's tag. Checking a tab
 * reads the parent tag, clears the list and queries the location service, whose callbacks refill
 * the list only if that parent is still chosen. Tapping a row stores it and either checks the next
 * visible tab or reports an SNAddress. attachActivity must run before the view is created, because
 * the adapter, the queries and onStart depend on it.
 */
package com.mivaro.mobile.components.area;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.ComponentStrings;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Store;
import com.mivaro.service.ebuy.service.location.model.Town;
import com.mivaro.service.ebuy.service.location.util.LocationUtil;

/**
 * 级联地址选择器
 */
public class SelectAreaFragment extends Fragment
        implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Marker under the tab strip; onStart sizes it to one tab, and slideTo moves it in whole tab
     * widths.
     */
    private View slidingPanel;
    private View loadingView;
    private ListView listView;
    private Button backButton;

    /**
     * Each tab's tag holds the object chosen at its level, or null; the query callbacks read these
     * tags to drop stale replies.
     */
    RadioButton radioProvince;
    RadioButton radioCity;
    RadioButton radioDistrict;
    RadioButton radioTown;

    private Activity activity;
    AreaListAdapter areaAdapter;

    /**
     * Type 1 shows province and city, 2 adds district, 3 adds town, and 4 turns the last tab into
     * a store picker; onCreateView reads it from the arguments.
     */
    private int areaType;
    private SNAddress initialAddress;
    private AddressSelectedListener selectListener;
    /**
     * Package-visible so the back button's listener can call it; when it is null the tap does
     * nothing.
     */
    BackPressedListener backListener;

    private LocationService locationService;

    public SelectAreaFragment() {
    }

    /**
     * Throws IllegalStateException for a null activity or an application that is not an
     * SNApplication. The args become the arguments that onCreateView reads, so this must run
     * before the view is created.
     */
    protected final void attachActivity(Activity activity, Bundle args) {
        if (null == activity) {
            throw new IllegalStateException("activity can not be null.");
        }
        this.activity = activity;
        Application application = this.activity.getApplication();
        if (null == application || !(application instanceof SNApplication)) {
            throw new IllegalStateException("the application should implements SNApplication.");
        }
        locationService = ((SNApplication) application).getLocationService();

        setArguments(args);
    }

    public final void setOnAddressSelectedListener(AddressSelectedListener listener) {
        this.selectListener = listener;
    }

    public final void setOnBackListener(BackPressedListener listener) {
        this.backListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ComponentLayouts.fragment_select_area, container, false);

        slidingPanel = rootView.findViewById(ComponentIds.sliding_panel);
        loadingView = rootView.findViewById(ComponentIds.loading_view);

        backButton = (Button) rootView.findViewById(ComponentIds.btn_back);
        backButton.setOnClickListener(new FragmentBackClickListener(this));

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(ComponentIds.rg_area);
        radioGroup.setOnCheckedChangeListener(this);
        radioProvince = (RadioButton) radioGroup.findViewById(ComponentIds.rb_province);
        radioCity = (RadioButton) radioGroup.findViewById(ComponentIds.rb_city);
        radioDistrict = (RadioButton) radioGroup.findViewById(ComponentIds.rb_district);
        radioTown = (RadioButton) radioGroup.findViewById(ComponentIds.rb_town);

        // The adapter inflates rows from the activity bound in attachActivity.
        areaAdapter = new AreaListAdapter(activity);

        listView = (ListView) rootView.findViewById(ComponentIds.lv_area);
        listView.setOnItemClickListener(this);
        // The empty view shows whenever the adapter has no rows, for instance between a tab change
        // and its query reply.
        listView.setEmptyView(rootView.findViewById(ComponentIds.empty_view));
        listView.setAdapter(areaAdapter);

        areaType = 1;
        boolean selectStart = false;
        initialAddress = null;
        Bundle args = getArguments();
        if (null != args) {
            areaType = args.getInt("area_type", 1);
            selectStart = args.getBoolean("select_from_start", false);
            initialAddress = args.getParcelable("sn_address");
        }
        // With a preset address and no start-over flag, the tabs above the deepest one are
        // prefilled and the deepest is checked; otherwise the province tab is checked.
        if (areaType == 1) {
            radioDistrict.setVisibility(View.GONE);
            radioTown.setVisibility(View.GONE);

            if (selectStart || null == initialAddress) {
                postCheck(radioProvince);
            } else {
                // Only the province text is set here; the city tab's label comes from updateCity
                // once the check fires onCheckedChanged.
                radioProvince.setText(initialAddress.getProvinceName());
                Province province = buildProvince(initialAddress);
                radioProvince.setTag(province);
                City city = buildCity(province, initialAddress);
                radioCity.setTag(city);

                // Checking the city tab queries the preset province's cities; the city tag
                // survives because isCurrentLevelEmpty sees it set.
                postCheck(radioCity);
            }
        } else if (areaType == 2) {
            radioTown.setVisibility(View.GONE);

            if (selectStart || null == initialAddress) {
                postCheck(radioProvince);
            } else {
                radioProvince.setText(initialAddress.getProvinceName());
                Province province = buildProvince(initialAddress);
                radioProvince.setTag(province);
                radioCity.setText(initialAddress.getCityName());
                City city = buildCity(province, initialAddress);
                radioCity.setTag(city);
                District district = buildDistrict(city, initialAddress);
                radioDistrict.setTag(district);

                postCheck(radioDistrict);
            }
        } else {
            if (areaType == 4) {
                radioTown.setText(ComponentStrings.select_store);
            }

            if (selectStart || null == initialAddress) {
                postCheck(radioProvince);
            } else {
                radioProvince.setText(initialAddress.getProvinceName());
                Province province = buildProvince(initialAddress);
                radioProvince.setTag(province);
                radioCity.setText(initialAddress.getCityName());
                City city = buildCity(province, initialAddress);
                radioCity.setTag(city);
                radioDistrict.setText(initialAddress.getDistrictName());
                District district = buildDistrict(city, initialAddress);
                radioDistrict.setTag(district);

                // The district text and tag are set here, so the town or store query starts from
                // the preset district.
                postCheck(radioTown);
            }
        }

        return rootView;
    }

    /**
     * Rebuilds a Province from the address's province fields, stamped with the current time; its
     * code lets the city query and its callback match this province.
     */
    private static Province buildProvince(SNAddress address) {
        return new Province(address.getProvinceName(), address.getProvinceB2CCode(),
                address.getProvincePDCode(), address.getProvinceMDMCode(), System.currentTimeMillis());
    }

    /**
     * Same as buildProvince one level down, with the given province as parent.
     */
    private static City buildCity(Province province, SNAddress address) {
        return new City(province, address.getCityName(), address.getCityB2CCode(),
                address.getCityPDCode(), address.getCityMDMCode(), System.currentTimeMillis());
    }

    private static District buildDistrict(City city, SNAddress address) {
        return new District(city, address.getDistrictName(), address.getDistrictB2CCode(),
                address.getDistrictPDCode(), address.getDistrictMDMCode(), System.currentTimeMillis());
    }

    /**
     * Queues the check on the button's message queue, so onCheckedChanged runs after the current
     * call returns, not inside it; a null button is ignored.
     */
    private void postCheck(RadioButton radioButton) {
        if (null != radioButton) {
            radioButton.post(new RadioCheckRunnable(this, radioButton));
        }
    }

    /**
     * Clears the chosen objects from the given level down: 1 clears from province, 2 from city, 3
     * only district, and other values none of these. The town tag is cleared in every case; e.g.
     * clearSelections(3) drops the district and town.
     */
    private void clearSelections(int fromLevel) {
        if (fromLevel == 1) {
            radioProvince.setTag(null);
            radioCity.setTag(null);
            radioDistrict.setTag(null);
        } else if (fromLevel == 2) {
            radioCity.setTag(null);
            radioDistrict.setTag(null);
        } else if (fromLevel == 3) {
            radioDistrict.setTag(null);
        }

        radioTown.setTag(null);
    }

    /**
     * Runs when a tab becomes checked: it labels the tabs, moves the marker and starts that
     * level's query. Every level below province needs the parent tab's tag; without it the method
     * logs an error and returns.
     */
    @Override
    public void onCheckedChanged(RadioGroup view, final int checkedId) {
        if (checkedId == ComponentIds.rb_province) {
            loadingView.setVisibility(View.GONE);
            // When the deepest level has no choice yet, the whole path is dropped, so the tabs
            // start over from provinces.
            if (isCurrentLevelEmpty()) {
                clearSelections(1);
            }

            Province province = (Province) radioProvince.getTag();

            // While the province tab is visible, it shows its choice or the prompt, and updateCity
            // refreshes the lower tabs from their tags.
            if (isVisible(radioProvince)) {
                radioProvince.setTag(province);
                if (null == province) {
                    radioProvince.setText(ComponentStrings.please_select);
                } else {
                    radioProvince.setText(province.getName());
                }

                updateCity((City) radioCity.getTag());
            }

            slideTo(0);

            areaAdapter.clear();

            locationService.queryProvinceList(false, new ProvinceQueryCallback(this));
        } else if (checkedId == ComponentIds.rb_city) {
            loadingView.setVisibility(View.GONE);

            final Province province = (Province) radioProvince.getTag();
            // With no chosen province there is nothing to query; the list and the marker stay
            // where they were.
            if (null == province) {
                SuningLog.e("selectCity", "province is null.");
                return;
            }

            if (isCurrentLevelEmpty()) {
                clearSelections(2);
            }

            updateCity((City) radioCity.getTag());

            slideTo(1);
            areaAdapter.clear();

            // The province code is captured now, so CityQueryCallback can drop the reply if
            // another province is chosen first.
            final String key = province.getB2cCode();
            locationService.queryCityList(province, false, new CityQueryCallback(this, key));
        } else if (checkedId == ComponentIds.rb_district) {
            loadingView.setVisibility(View.GONE);

            final City city = (City) radioCity.getTag();
            if (null == city) {
                SuningLog.e("selectDistrict", "City is null.");
                return;
            }

            if (isCurrentLevelEmpty()) {
                clearSelections(3);
            }

            // updateDistrict shows the district tag's name, or the prompt when nothing is chosen,
            // and blanks the town tab's label.
            updateDistrict((District) radioDistrict.getTag());

            slideTo(2);
            areaAdapter.clear();

            final String key = city.getB2cCode();
            locationService.queryDistrictList(city, false, new DistrictQueryCallback(this, key));
        } else if (checkedId == ComponentIds.rb_town) {
            loadingView.setVisibility(View.GONE);

            final District district = (District) radioDistrict.getTag();
            if (null == district) {
                SuningLog.e("selectStoreOrTown", "district is null.");
                return;
            }

            if (isCurrentLevelEmpty()) {
                clearSelections(4);
            }

            if (areaType == 4) {
                Bundle args = getArguments();
                boolean supportCshop = null != args && args.getBoolean("support_cshop", false);

                updateTown();

                slideTo(3);
                areaAdapter.clear();

                final String key = district.getB2cCode();
                locationService.queryStoreList(district, supportCshop, new StoreQueryCallback(this, key));
            } else {
                updateTown();

                slideTo(3);
                areaAdapter.clear();

                final String key = district.getB2cCode();
                locationService.queryTownList(district, new TownQueryCallback(this, key));
            }
        }
    }

    /**
     * Checks the tag of the deepest tab the area type shows: city for type 1, district for type 2,
     * town for types 3 and 4; any other type counts as empty.
     */
    private boolean isCurrentLevelEmpty() {
        boolean empty;
        if (areaType == 1) {
            empty = radioCity.getTag() == null;
        } else if (areaType == 2) {
            empty = radioDistrict.getTag() == null;
        } else if (areaType == 3 || areaType == 4) {
            empty = radioTown.getTag() == null;
        } else {
            empty = true;
        }
        return empty;
    }

    /**
     * Handles a tapped row by its area type: types 1 to 3 store the area in their tab and move on,
     * while 4 (town) and 5 (store) go straight to the listener without touching any tag.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Area area = areaAdapter.getArea(position);
        switch (area.getType()) {
            case 1:
                radioProvince.setText(area.getName());
                Province lastProvince = (Province) radioProvince.getTag();
                // A different province, by LocationUtil's name comparison, drops the city and
                // everything below it; picking the same one again keeps them, so the city tab
                // reopens on the old city.
                if (null != lastProvince
                        && !LocationUtil.isAddressNameEquals(lastProvince.getName(), area.getName())) {
                    clearSelections(2);
                }
                radioProvince.setTag(area);
                if (isVisible(radioCity)) {
                    postCheck(radioCity);
                } else {
                    if (null != selectListener) {
                        SNAddress address = new SNAddress((Province) area);
                        selectListener.onAddressSelected(address);
                    }
                }
                break;
            case 2:
                radioCity.setText(area.getName());
                City lastCity = (City) radioCity.getTag();
                if (null != lastCity
                        && !LocationUtil.isAddressNameEquals(lastCity.getName(), area.getName())) {
                    clearSelections(3);
                }
                radioCity.setTag(area);
                // For type 1 the district tab is gone, so a city pick ends here and the listener
                // receives an SNAddress built from that City.
                if (isVisible(radioDistrict)) {
                    postCheck(radioDistrict);
                } else {
                    if (null != selectListener) {
                        SNAddress address = new SNAddress((City) area);
                        selectListener.onAddressSelected(address);
                    }
                }
                break;
            case 3:
                radioDistrict.setText(area.getName());
                District lastDistrict = (District) radioDistrict.getTag();
                if (null != lastDistrict
                        && !LocationUtil.isAddressNameEquals(lastDistrict.getName(), area.getName())) {
                    clearSelections(4);
                }
                radioDistrict.setTag(area);
                // For type 2 the town tab is gone, so the district is reported; for types 3 and 4
                // the town or store tab is checked next.
                if (isVisible(radioTown)) {
                    postCheck(radioTown);
                } else {
                    if (null != selectListener) {
                        SNAddress address = new SNAddress((District) area);
                        selectListener.onAddressSelected(address);
                    }
                }
                break;
            case 4:
                if (null != selectListener) {
                    SNAddress address = new SNAddress((Town) area);
                    selectListener.onAddressSelected(address);
                }
                break;
            case 5:
                if (null != selectListener) {
                    SNAddress address = new SNAddress((Store) area);
                    selectListener.onAddressSelected(address);
                }
                break;
        }
    }

    /**
     * Shows a city in the city tab and cascades to district and town, stopping at the first hidden
     * tab. A null city gets the prompt only while its tab is checked and a blank label otherwise.
     */
    private void updateCity(City city) {
        if (isVisible(radioCity)) {
            radioCity.setTag(city);
            if (null == city) {
                if (radioCity.isChecked()) {
                    radioCity.setText(ComponentStrings.please_select);
                } else {
                    radioCity.setText("");
                }
            } else {
                radioCity.setText(city.getName());
            }

            // The district tag is passed back in unchanged, so this call only refreshes the labels
            // below.
            updateDistrict((District) radioDistrict.getTag());
        }
    }

    private void updateDistrict(District district) {
        if (isVisible(radioDistrict)) {
            radioDistrict.setTag(district);
            if (null == district) {
                if (radioDistrict.isChecked()) {
                    radioDistrict.setText(ComponentStrings.please_select);
                } else {
                    radioDistrict.setText("");
                }
            } else {
                radioDistrict.setText(district.getName());
            }

            updateTown();
        }
    }

    private void updateTown() {
        if (isVisible(radioTown)) {
            if (radioTown.isChecked()) {
                radioTown.setText(ComponentStrings.please_select);
            } else {
                radioTown.setText("");
            }
        }
    }

    private static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Moves the marker to a tab index over 200 ms; e.g. a 360 px marker with index 2 ends at
     * translationX 720.
     */
    final void slideTo(int index) {
        slidingPanel.animate().translationX(slidingPanel.getWidth() * index).setDuration(200L).start();
    }

    /**
     * Posted, so the checked tab is read and the marker is moved after the current call, through
     * SliderUpdateRunnable.
     */
    protected final void updateSlider() {
        slidingPanel.post(new SliderUpdateRunnable(this));
    }

    /**
     * E.g. on a screen 1080 px wide, type 2 gives 1080 / 3 = 360 px, while types 3 and 4, and any
     * other type, use four tabs of 270 px.
     */
    @Override
    public void onStart() {
        // the panel spans one tab: two, three or four tabs depending on the area type
        int factor = 4;
        if (areaType == 1) {
            factor = 2;
        } else if (areaType == 2) {
            factor = 3;
        }

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        slidingPanel.getLayoutParams().width = metrics.widthPixels / factor;
    }
}
