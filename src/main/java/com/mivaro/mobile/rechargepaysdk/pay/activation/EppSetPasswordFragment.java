/*
 * Form for the last activation step. The user sets a payment password, picks a region and an
 * occupation, and types a street address; the collected values go to the server through
 * ActivationApi.completeUserInfo. onCreateView wires the form in a fixed order: views are looked
 * up first, then area JSON from SdkAreaLoader and the argument values fill the pickers and the
 * params map, and finally listeners are attached. The params map is shared state: the picker
 * listeners and the submit listener write into it. SetPasswordTextWatcher enables submit only when
 * all four inputs are non-empty. The server's answer comes back through the SetPasswordCallback
 * registered on the presenter.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin.LoginAreaList;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin.LoginCategory;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin.LoginGroup;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin.ProvinceItem;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.SdkAreaLoader;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.OptionsPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks for the city row, the occupation row and the password visibility toggle;
 * submit has its own listener.
 */
public class EppSetPasswordFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = EppSetPasswordFragment.class.getSimpleName();
    /**
     * Cached from getArguments() in initControlView. The submit listener sends nothing when it is
     * null.
     */
    Bundle arguments;
    EditText passwordEdit;
    Button submitButton;
    /**
     * Created in initListeners, which runs last in onCreateView, so earlier setup steps cannot use
     * it.
     */
    ActivationApi presenter;
    private SetPasswordCallback resultCallback;
    private TextView userNameText;
    private TextView tipText;
    TextView addressText;
    EditText addressEdit;
    private LinearLayout cityLayout;
    TextView occupationText;
    private LinearLayout occupationLayout;
    /**
     * Request body for completeUserInfo. It starts with phoneNo, smsCode and an optional
     * quickAuthId. The pickers add province, city, district and occupation, and submit adds payPwd
     * and address.
     */
    Map<String, Object> params;
    private ImageView passwordToggle;
    private View rootView;
    OptionsPickerView cityPicker;
    private OptionsPopUpWindow occupationPicker;
    /**
     * Starts true to match the masked field. Each toggle tap flips it before the icon and
     * transformation are applied.
     */
    private boolean passwordMasked = true;
    //省份列表
    ArrayList<ProvinceItem> provinces = new ArrayList<>();
    //城市列表
    ArrayList<ArrayList<String>> cities = new ArrayList<>();
    //地区列表
    ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * One watcher instance is shared by all four inputs, so any edit re-checks the whole form.
     */
    private TextWatcher textWatcher = new SetPasswordTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_set_password, container, false);
        setTitle(getString(StringRes.set_password_title));
        setClickInterceptor(rootView);
        // Must run before initControlData, which reads the arguments field and configures
        // cityPicker, both assigned here.
        initControlView(rootView);
        initControlData();
        // Runs last, so the watchers are not attached while initControlData fills in the user
        // name.
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // if back from SMS fragment
        if (getFragmentManager().findFragmentByTag(EppPhoneSMSFragment.TAG) != null) {
            setTitle(getString(StringRes.phone_sms_title));
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume after onCreateView, so this literal title replaces the one set
        // during view creation.
        setTitle("补全资料");
        super.onResume();
    }

    private void initControlView(View rootView) {
        arguments = getArguments();
        passwordEdit = (EditText) rootView.findViewById(IdRes.password_edit);
        userNameText = (TextView) rootView.findViewById(IdRes.user_name_text);
        tipText = (TextView) rootView.findViewById(IdRes.tip_text);
        addressText = (TextView) rootView.findViewById(IdRes.address_text);
        addressEdit = (EditText) rootView.findViewById(IdRes.address_edit);
        cityLayout = (LinearLayout) rootView.findViewById(IdRes.city_layout);
        occupationText = (TextView) rootView.findViewById(IdRes.occupation_text);
        occupationLayout = (LinearLayout) rootView.findViewById(IdRes.occupation_layout);
        submitButton = (Button) rootView.findViewById(IdRes.submit_button);
        passwordToggle = (ImageView) rootView.findViewById(IdRes.password_toggle);
        // The picker is created together with the views so initControlData can fill and configure
        // it.
        cityPicker = new OptionsPickerView(getActivity());
    }

    private void initControlData() {
        // user name
        String userName = StringUtils.maskAccount(arguments.getString("userName"));
        // The masked account name is inserted into the user_name_format string.
        userNameText.setText(ResourceUtils.getFormattedString(StringRes.user_name_format, userName));
        //init province list
        try {
            // If reading or parsing throws, the empty catch keeps whatever lists were filled so
            // far, possibly none, and the picker below is still set up with them.
            String json = SdkAreaLoader.readSdkAreaJson(PayContext.getApplication());
            LoginAreaList allregesions = JSON.parseObject(json, LoginAreaList.class, Feature.SupportNonPublicField);
            ArrayList<LoginGroup> p_list = allregesions.areas;

            // Province i ends up at index i in provinces, cities and districts alike, which is the
            // alignment CityPickerListener's index lookups rely on.
            for (int i = 0; i < p_list.size(); i++) {
                LoginGroup p = p_list.get(i);
                //省份信息
                ProvinceItem province = new ProvinceItem(i, p.getTitle(), "", "");
                provinces.add(province);
                //城市信息
                ArrayList<String> city_temp = new ArrayList<>();
                //地区信息
                ArrayList<ArrayList<String>> couny_temp = new ArrayList<>();
                // Each city adds one name to city_temp and exactly one list to couny_temp, so city
                // c of province i maps to districts[i][c].
                for (int c = 0; c < p.getEntries().size(); c++) {
                    LoginCategory city = p.getEntries().get(c);
                    city_temp.add(city.getName());
                    //地区信息
                    ArrayList<String> qu_temp = new ArrayList<>();
                    // A city without districts still gets its name into city_temp, and an empty
                    // district list is added so later cities in that province stay aligned.
                    if (city.getSubItems() == null) {
                        couny_temp.add(qu_temp);
                        continue;
                    }
                    for (int q = 0; q < city.getSubItems().size(); q++) {
                        // Only each sub-item's label is kept for the district list.
                        qu_temp.add(city.getSubItems().get(q).getLabel());
                    }
                    couny_temp.add(qu_temp);
                }

                cities.add(city_temp);
                districts.add(couny_temp);
            }

        } catch (Exception e) {
        }
        cityPicker.a(new CityPickerListener(this));
        cityPicker.a(provinces, cities, districts);
        cityPicker.a("选择城市");
        cityPicker.a();
        cityPicker.a(0, 1, 0);
        // OccupationPickListener writes into params. params is created just below, still inside
        // onCreateView, so it exists before this popup can be shown.
        occupationPicker = new OptionsPopUpWindow(getActivity());
        occupationPicker.setListener(new OccupationPickListener(this));
        // A fresh map on each view creation, so values collected by an earlier view are dropped.
        params = new HashMap<>();
        // code from SMS fragment
        params.put("phoneNo", arguments.getString("activateMobileNo"));
        // Falls back to "" when no code entry exists, as when the bind-phone screen opens this
        // fragment directly because the number matched.
        params.put("smsCode", AmountUtils.getStringOrDefault(arguments, "code", ""));
        // quickAuthId is sent only when non-empty; a null or empty value leaves the key out of the
        // request entirely.
        if (!TextUtils.isEmpty(arguments.getString("quickAuthId"))) {
            params.put("quickAuthId", arguments.getString("quickAuthId"));
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // occupation choose
        occupationLayout.setOnClickListener(this);
        // address choose
        cityLayout.setOnClickListener(this);
        // password toggle
        passwordToggle.setOnClickListener(this);
        // submit
        submitButton.setOnClickListener(new SetPasswordSubmitListener(this));
        // Validates the password when the field loses focus. The byte argument only selects a
        // constructor.
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this, (byte) 0));
        // 监听多个EditText文本输入变化
        passwordEdit.addTextChangedListener(textWatcher);
        // The region label is watched too, so choosing a city counts toward enabling submit.
        addressText.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        // Watching the occupation label lets a popup pick re-check the form as well.
        occupationText.addTextChangedListener(textWatcher);
        presenter = new ActivationApi();
        resultCallback = new SetPasswordCallback(this, (byte) 0);
        // The callback is registered during onCreateView, before the submit button can be tapped
        // and call completeUserInfo.
        presenter.setUserInfoListener(resultCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.city_layout) {
            // The keyboard is hidden first so it does not cover the picker that opens next.
            KeyboardUtil.hideKeyboard(getActivity(), cityLayout);
            cityPicker.c();
        } else if (id == IdRes.occupation_layout) {
            KeyboardUtil.hideKeyboard(getActivity(), occupationLayout);
            // Shown at the bottom edge of the fragment's root view, with no offset.
            occupationPicker.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else if (id == IdRes.password_toggle) {
            // Flip first, then apply: true shows the hidden icon and masks the input; false shows
            // the visible icon and plain text.
            passwordMasked = !passwordMasked;
            if (passwordMasked) {
                passwordToggle.setImageResource(Colors.password_hidden);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordToggle.setImageResource(Colors.password_shown);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }
}
