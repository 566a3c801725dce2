/*
 * Runs the advanced real-name authentication step: the user attaches three ID images (front, back
 * and handheld), picks the document's validity start and end dates, and submits them. onCreate
 * reads position and timePosition from the arguments, queues a system-information request and
 * creates the two option pickers. The static fillDateOptions fills the pickers' cascading year,
 * month and day lists from a supplied date. The add and remove icons start image picking through
 * ImageUploadHelper and record selectedIndex, which onActivityResult uses to pick the placeholder
 * and overlay that receive the result. Submit checks the dates, reformats them and hands them,
 * with the helper, to ImageUploader.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mivaro.mobile.paysdk.kernel.DrawableIds;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.auth.b.ImageUploadHelper;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.network.http.JsonRequest;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewCookieUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UploadImageFragment extends BaseFragment implements
        View.OnClickListener {
    private ImageUploadHelper uploadHelper;
    /**
     * Holds the arguments Bundle; it is read only in onCreate.
     */
    private Bundle savedArguments;
    View rootView;

    FrameLayout frontLayout;
    FrameLayout backLayout;
    FrameLayout handheldLayout;

    ImageView frontPlaceholder;
    ImageView frontAddIcon;
    ImageView frontRemoveIcon;
    ImageView backPlaceholder;
    ImageView backAddIcon;
    ImageView backRemoveIcon;
    ImageView handheldPlaceholder;
    ImageView handheldAddIcon;
    ImageView handheldRemoveIcon;
    TextView frontHint;
    TextView backHint;
    TextView handheldHint;
    Button submitButton;
    TextView startDateText;
    TextView endDateText;
    OptionsPickerView startPicker;
    OptionsPickerView endPicker;
    /**
     * Cascading lists: startMonths.get(i) holds the months of startYears.get(i), and
     * startDays.get(i).get(j) holds the days of that month, so all three must stay index-aligned.
     */
    ArrayList<String> startYears = new ArrayList<>();
    ArrayList<ArrayList<String>> startMonths = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> startDays = new ArrayList<>();
    /**
     * Passed to the start picker in showStartPicker; int fields, so they start at 0.
     */
    int startYear;
    int startMonth;
    int startDay;

    /**
     * Same cascading shape as the start lists, plus one trailing no-end-date entry at every level.
     */
    ArrayList<String> endYears = new ArrayList<>();

    ArrayList<ArrayList<String>> endMonths = new ArrayList<>();

    ArrayList<ArrayList<ArrayList<String>>> endDays = new ArrayList<>();

    int endYear;
    int endMonth;
    int endDay;

    // 更换图片中的覆盖提示
    RelativeLayout frontInfoLayout;
    RelativeLayout backInfoLayout;
    RelativeLayout handheldInfoLayout;

    /**
     * Index 0 is front, 1 is back and 2 is handheld, matching the values onClick stores in
     * selectedIndex.
     */
    ArrayList<ImageView> imagePlaceholders = new ArrayList<>(3);
    ArrayList<RelativeLayout> imageInfoLayouts = new ArrayList<>(3);
    // 默认选中项为正面
    int selectedIndex = 0;
    // 0 自动弹出起始日期选择，2 自动弹出结束日期选择
    int timeIndex = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"120001".equals(RealNameAuthSession.getInstance().getChannelId())) {
            // 其他渠道重新导入cookie
            WebViewCookieUtils.importCookies(EnvConfig.getInstance().authResultUrl);
        }
        if (getArguments() != null) {// 传递的数据
            savedArguments = getArguments();
            if (savedArguments.containsKey("position")) {
                // For positions 1 to 3, onCreateView's performClick later replaces this raw value
                // with 0 to 2.
                selectedIndex = savedArguments.getInt("position");
            }
            // 用户时间范围
            if (savedArguments.containsKey("timePosition")) {
                timeIndex = savedArguments.getInt("timePosition");
            }

        }
        // Created before any click can reach pickImage, and before the view exists.
        uploadHelper = new ImageUploadHelper(this);
        fetchServerTime();
        // The pickers must exist before fillDateOptions writes into them, so they are built here
        // in onCreate rather than with the view.
        startPicker = new OptionsPickerView<>(getActivity());
        startPicker.e();
        endPicker = new OptionsPickerView<>(getActivity());
        endPicker.e();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.uploadImageFragment, null);
        setTitle(ResourceUtils.getString(StringRes.uploadImageTitle));
        FragmentExitListener exitListener = new FragmentExitListener(this);
        final FragmentActivity activity = getActivity();
        // The exit listener is registered only when the host is a BaseActivity; other hosts keep
        // their default back handling.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setBackListener(exitListener);
        }
        setInterceptClick(rootView);
        submitButton = (Button) rootView.findViewById(IdRes.submitButton);
        frontLayout = (FrameLayout) rootView.findViewById(IdRes.frontImageLayout);
        backLayout = (FrameLayout) rootView.findViewById(IdRes.backImageLayout);
        handheldLayout = (FrameLayout) rootView.findViewById(IdRes.handheldImageLayout);
        startDateText = (TextView) rootView.findViewById(IdRes.startDateText);
        endDateText = (TextView) rootView.findViewById(IdRes.endDateText);

        // Each of the three layouts contains children with the same ids, so every lookup is scoped
        // to its own layout rather than to rootView.
        frontPlaceholder = (ImageView) frontLayout.findViewById(IdRes.imagePlaceholder);
        frontAddIcon = (ImageView) frontLayout.findViewById(IdRes.addImageIcon);
        frontRemoveIcon = (ImageView) frontLayout.findViewById(IdRes.removeImageIcon);
        frontHint = (TextView) frontLayout.findViewById(IdRes.imageHintText);
        backPlaceholder = (ImageView) backLayout.findViewById(IdRes.imagePlaceholder);
        backAddIcon = (ImageView) backLayout.findViewById(IdRes.addImageIcon);
        backRemoveIcon = (ImageView) backLayout.findViewById(IdRes.removeImageIcon);
        backHint = (TextView) backLayout.findViewById(IdRes.imageHintText);

        handheldPlaceholder = (ImageView) handheldLayout
                .findViewById(IdRes.imagePlaceholder);
        handheldAddIcon = (ImageView) handheldLayout.findViewById(IdRes.addImageIcon);
        handheldRemoveIcon = (ImageView) handheldLayout.findViewById(IdRes.removeImageIcon);

        handheldHint = (TextView) handheldLayout.findViewById(IdRes.imageHintText);

        // 获取图片信息
        frontInfoLayout = (RelativeLayout) frontLayout.findViewById(IdRes.imageInfoLayout);
        backInfoLayout = (RelativeLayout) backLayout.findViewById(IdRes.imageInfoLayout);
        handheldInfoLayout = (RelativeLayout) handheldLayout.findViewById(IdRes.imageInfoLayout);

        setBackgroundRes(frontPlaceholder, DrawableIds.frontImageBackground);
        frontPlaceholder.setImageResource(DrawableIds.frontImageIcon);
        frontHint.setText(ResourceUtils.getString(StringRes.frontImageHint));

        setBackgroundRes(backPlaceholder, DrawableIds.backImageBackground);
        backPlaceholder.setImageResource(DrawableIds.backImageIcon);
        backHint.setText(ResourceUtils.getString(StringRes.backImageHint));

        setBackgroundRes(handheldPlaceholder, DrawableIds.handheldImageBackground);
        handheldPlaceholder.setImageResource(DrawableIds.handheldImageIcon);
        handheldHint.setText(ResourceUtils.getString(StringRes.handheldImageHint));

        // 选择时间范围
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        frontAddIcon.setOnClickListener(this);
        backAddIcon.setOnClickListener(this);
        handheldAddIcon.setOnClickListener(this);

        frontRemoveIcon.setOnClickListener(this);
        backRemoveIcon.setOnClickListener(this);
        handheldRemoveIcon.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // Positions 1, 2 and 3 open the front, back or handheld picker at once. performClick runs
        // onClick synchronously, which also sets selectedIndex to 0, 1 or 2.
        if (getArguments() != null && getArguments().containsKey("position")) {
            switch (getArguments().getInt("position")) {
                case 1:
                    frontAddIcon.performClick();
                    break;
                case 2:
                    backAddIcon.performClick();
                    break;
                case 3:
                    handheldAddIcon.performClick();
                    break;

                default:
                    break;
            }
        }
        // onCreateView can run again on the same instance while these lists stay alive, so they
        // are cleared to hold exactly three views in front, back, handheld order.
        if (imagePlaceholders.size() > 0) {
            imagePlaceholders.clear();
        }
        imagePlaceholders.add(frontPlaceholder);
        imagePlaceholders.add(backPlaceholder);
        imagePlaceholders.add(handheldPlaceholder);

        if (imageInfoLayouts.size() > 0) {
            imageInfoLayouts.clear();
        }
        imageInfoLayouts.add(frontInfoLayout);
        imageInfoLayouts.add(backInfoLayout);
        imageInfoLayouts.add(handheldInfoLayout);
        // The remove icons stay hidden until onActivityResult reveals the one for the chosen slot.
        frontRemoveIcon.setVisibility(View.GONE);
        backRemoveIcon.setVisibility(View.GONE);
        handheldRemoveIcon.setVisibility(View.GONE);

        return rootView;
    }

    // 设置背景资源
    private void setBackgroundRes(ImageView imageView, int drawbleRes) {
        imageView.setBackgroundDrawable(getActivity().getResources().getDrawable(drawbleRes));
    }

    // 获取时间范围
    private void fetchServerTime() {
        // The SessionRequest supplies the base URL and also serves as the request tag and as
        // context for the response listener.
        SessionRequest request = new SessionRequest();
        LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loadingMessage));
        SysTimeCallback callback = new SysTimeCallback(this);
        StringBuffer urlBuilder = new StringBuffer(request.baseUrl);
        List<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new BasicNameValuePair("service", "querySystemInfo"));
        // The service pair is encoded into the query string and also passed as the parameter list,
        // giving baseUrl + "preview/querySystemInfo.do?service=querySystemInfo".
        String url = urlBuilder.append("preview/querySystemInfo.do?")
                .append(URLEncodedUtils.format(queryParams, "UTF-8")).toString();
        JsonRequest req = new JsonRequest(url, queryParams, new SessionResponseListener(request, callback), request);
        RequestManager.getInstance().addWithTag(req, request);
    }

    // 根据当前日期生成起止日期的选项
    static void fillDateOptions(UploadImageFragment fragment, Date date) {
        // All six lists are cleared first, so calling this again rebuilds them instead of
        // appending duplicate years.
        fragment.startYears.clear();
        fragment.startMonths.clear();
        fragment.startDays.clear();
        fragment.endYears.clear();
        fragment.endMonths.clear();
        fragment.endDays.clear();
        Calendar calendar = Calendar.getInstance();
        // Date.getYear counts from 1900 and getMonth is zero-based, so these give a calendar year
        // and a month from 1 to 12.
        int currentYear = date.getYear() + 1900;
        int currentMonth = date.getMonth() + 1;
        int currentDay = date.getDate();
        // 起始日期：2004年至今天
        for (int year = 2004; year <= currentYear; year++) {
            fragment.startYears.add(String.valueOf(year));
            ArrayList<String> months = new ArrayList<>();
            ArrayList<ArrayList<String>> monthDays = new ArrayList<>();
            months.clear();
            int lastMonth;
            if (year == currentYear) {
                lastMonth = currentMonth;
            } else {
                lastMonth = 12;
            }
            for (int month = 1; month <= lastMonth; month++) {
                if (month < 10) {
                    months.add("0" + month);
                } else {
                    months.add(String.valueOf(month));
                }
                // Setting day 1 keeps Calendar from rolling over to the next month when its
                // previous day is past this month's length, so getActualMaximum gives this month's
                // own 28 to 31.
                calendar.set(year, month - 1, 1);
                int lastDay = year == currentYear && month == lastMonth ? currentDay
                        : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                ArrayList<String> days = new ArrayList<>();
                for (int day = 1; day <= lastDay; day++) {
                    if (day < 10) {
                        days.add("0" + day);
                    } else {
                        days.add(String.valueOf(day));
                    }
                }
                monthDays.add(days);
            }
            fragment.startMonths.add(months);
            fragment.startDays.add(monthDays);
        }
        // 结束日期：今天起20年内
        for (int year = currentYear; year <= currentYear + 20; year++) {
            ArrayList<String> months = new ArrayList<>();
            ArrayList<ArrayList<String>> monthDays = new ArrayList<>();
            fragment.endYears.add(String.valueOf(year));
            months.clear();
            int firstMonth;
            if (year == currentYear) {
                firstMonth = currentMonth;
            } else {
                firstMonth = 1;
            }
            for (int month = firstMonth; month <= 12; month++) {
                if (month < 10) {
                    months.add("0" + month);
                } else {
                    months.add(String.valueOf(month));
                }
                calendar.set(year, month - 1, 1);
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int day;
                if (year == currentYear && month == firstMonth) {
                    day = currentDay;
                } else {
                    day = 1;
                }
                ArrayList<String> days = new ArrayList<>();
                for (; day <= maxDay; day++) {
                    if (day < 10) {
                        days.add("0" + day);
                    } else {
                        days.add(String.valueOf(day));
                    }
                }
                monthDays.add(days);
            }
            fragment.endMonths.add(months);
            fragment.endDays.add(monthDays);
        }
        // 结束日期末尾追加不限期选项
        fragment.endYears.add(ResourceUtils.getString(StringRes.noEndDateOption));
        ArrayList<String> months = new ArrayList<>();
        months.add(ResourceUtils.getString(StringRes.noEndDateOption));
        fragment.endMonths.add(months);
        ArrayList<ArrayList<String>> monthDays = new ArrayList<>();
        ArrayList<String> days = new ArrayList<>();
        days.add(ResourceUtils.getString(StringRes.noEndDateOption));
        monthDays.add(days);
        fragment.endDays.add(monthDays);
        // The lists are given to each picker only after they are fully built.
        fragment.startPicker.a(fragment.startYears, fragment.startMonths, fragment.startDays);
        fragment.startPicker.a();
        fragment.startPicker.a(0, 0, 0);
        fragment.endPicker.a(fragment.endYears, fragment.endMonths, fragment.endDays);
        fragment.endPicker.a();
        fragment.endPicker.a(0, 0, 0);
        // A picker opens automatically only while the fragment is resumed: timeIndex 0 opens the
        // start picker and 2 opens the end picker.
        if (fragment.isResumed()) {
            if (fragment.timeIndex == 0) {
                fragment.showStartPicker();
            }
            if (fragment.timeIndex == 2) {
                fragment.showEndPicker();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reveals the remove icon for the slot last chosen in onClick, whatever the result code,
        // before the helper handles the result.
        switch (selectedIndex) {
            case 0:
                frontRemoveIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                backRemoveIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                handheldRemoveIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // selectedIndex indexes three-element lists here, so it must be 0, 1 or 2.
        uploadHelper.onImageResult(requestCode, resultCode, data,
                imagePlaceholders.get(selectedIndex), imageInfoLayouts.get
                        (selectedIndex), submitButton);

    }

    @Override
    public void onClick(View v) {
        // Each add icon and the remove icon for the same slot do the same thing: they start
        // picking for that slot and remember it. A remove tap therefore picks a replacement image
        // rather than clearing the slot.
        if (v == frontAddIcon) {
            uploadHelper.pickImage(0);
            selectedIndex = 0;
        }
        if (v == backAddIcon) {
            uploadHelper.pickImage(1);

            selectedIndex = 1;
        }
        if (v == handheldAddIcon) {
            uploadHelper.pickImage(2);

            selectedIndex = 2;
        }
        if (v == frontRemoveIcon) {
            uploadHelper.pickImage(0);
            selectedIndex = 0;
        }
        if (v == backRemoveIcon) {
            uploadHelper.pickImage(1);

            selectedIndex = 1;
        }
        if (v == handheldRemoveIcon) {
            uploadHelper.pickImage(2);

            selectedIndex = 2;
        }
        if (v == submitButton) {
            ImageUploader uploader = new ImageUploader((BaseActivity) getActivity());
            // Validation runs before the loading overlay appears, so a bad range only shows a
            // toast.
            if (!checkDateRange(startDateText.getText().toString(), endDateText.getText().toString())) {
                return;
            }
            LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loadingMessage));
            String strStartDate = startDateText.getText().toString();
            String strEndDate = endDateText.getText().toString();
            StringBuilder endDateB = new StringBuilder();
            StringBuilder startDateB = new StringBuilder();
            // The no-end-date text is sent unchanged. Otherwise the eight-character yyyyMMdd text
            // is split into yyyy/MM/dd, the same as the start date below.
            if (ResourceUtils.getString(StringRes.noEndDateOption).equals(strEndDate)) {
                endDateB.append(ResourceUtils.getString(StringRes.noEndDateOption));
            } else {
                endDateB.append(strEndDate.substring(0, 4)).append("/").append(strEndDate.substring(4, 6)).append("/").append(strEndDate.substring
                        (6));
            }
            startDateB.append(strStartDate.substring(0, 4)).append("/").append(strStartDate.substring(4, 6)).append("/").append(strStartDate.substring
                    (6));

            uploader.setTimeRange(startDateB.toString(), endDateB.toString());
            uploader.uploadFiles(uploadHelper);
        }

        // Date pickers open only while the fragment is resumed.
        if (isResumed()) {
            if (v == startDateText) {
                showStartPicker();
            }
            if (v == endDateText) {
                showEndPicker();
            }
        }
    }

    /**
     * 时间校验
     */
    private static boolean checkDateRange(String startDate, String endDate) {
        // Returns true only when both dates are chosen and either the end is the literal "永久" or
        // the start is strictly earlier than the end. The placeholder texts "起始日期" and "结束日期"
        // count as not chosen.
        boolean checkFlag = false;
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            ToastUtils.showToast("请选择起始日期");
        } else if (startDate.equals("起始日期")) {
            ToastUtils.showToast("请选择起始日期");
        } else if (endDate.equals("结束日期")) {
            ToastUtils.showToast("请选择结束日期");
        } else if (endDate.equals("永久")) {// 永久有效选项执行下一步
            checkFlag = true;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                // Date.compareTo returns exactly -1, 0 or 1, so testing for 1 or 0 rejects an end
                // date on or before the start.
                if ((sdf.parse(startDate).compareTo(sdf.parse(endDate))) == 1 || (sdf.parse(startDate).compareTo(sdf
                        .parse(endDate)) == 0)) {
                    ToastUtils.showToast("截止日期需晚于开始日期");
                    return checkFlag;
                }
            } catch (ParseException e) {
            }
            checkFlag = true;
        }
        return checkFlag;
    }

    /**
     * Called from onClick and fillDateOptions, each time while resumed, and each call attaches a
     * new DateSelectListener for this fragment.
     */
    final void showStartPicker() {
        startPicker.a(startYear, startMonth, startDay);
        startPicker.c();
        startPicker.a(new DateSelectListener(this));
    }

    /**
     * Mirrors showStartPicker for the end date, using the end indices and a
     * ValidityDateSelectListener.
     */
    final void showEndPicker() {
        endPicker.a(endYear, endMonth, endDay);
        endPicker.c();
        endPicker.a(new ValidityDateSelectListener(this));
    }

    @Override
    public void onResume() {
        EpaLog.logInfo("dev", "onResume");

        super.onResume();
    }


}
