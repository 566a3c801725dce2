/*
 * Shows the screen where the user photographs a hand-held ID card and picks the card's validity
 * start and end dates. On creation it wires the buttons to onClick, creates two option pickers and
 * asks the host activity for the server time. When that time arrives, initDateOptions fills
 * three-level year/month/day lists for both pickers. The pick listeners write the chosen text into
 * the two date views and store the chosen indexes back here. A shared text watcher gates the
 * submit button, and submitting hands the dates to the activity, which holds the photo bytes and
 * sends the upload.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ids.IdRes;
import com.mivaro.mobile.ids.LayoutRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CaptureFragment extends Fragment implements View.OnClickListener {

    /**
     * Both pickers are created in onCreateView, so initDateOptions and the date clicks depend on
     * that having run first.
     */
    private com.bigkoo.pickerview.OptionsPickerView startDataPicker, endDataPicker;

    ImageView handImage;
    TextView takePhotoView;
    TextView retakeView;
    Bitmap handBitmap;
    TextView startDateView;
    TextView endDateView;
    TextView submitView;
    /**
     * These lists run in parallel for the start picker: startMonths.get(y) holds the months of
     * startYears.get(y), and startDays.get(y).get(m) holds that month's days, all as two-digit
     * strings.
     */
    ArrayList<String> startYears = new ArrayList<String>();
    ArrayList<ArrayList<String>> startMonths = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<ArrayList<String>>> startDays = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * The end picker uses the same three-level shape, plus a final "长期" year whose month list and
     * day list each hold only "长期".
     */
    ArrayList<String> endYears = new ArrayList<String>();
    ArrayList<ArrayList<String>> endMonths = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<ArrayList<String>>> endDays = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * One watcher serves both date views, so editing either view re-evaluates the submit button.
     */
    private TextWatcher dateWatcher = new DateFieldWatcher(this);
    /**
     * These are the last chosen picker positions, passed back to the picker on the next click;
     * they start at 0, the first entry of each list.
     */
    int startYearIndex;
    int startMonthIndex;
    int startDayIndex;
    int endYearIndex;
    int endMonthIndex;
    int endDayIndex;

    /**
     * Rebuilds both pickers' option lists around the given date, which is normally the server
     * time. Clearing the lists first makes a repeat call replace the lists instead of appending to
     * them.
     */
    public final void initDateOptions(Date date) {
        startYears.clear();
        startMonths.clear();
        startDays.clear();
        endYears.clear();
        endMonths.clear();
        endDays.clear();
        Calendar calendar = Calendar.getInstance();
        // Date stores years offset from 1900 and zero-based months, so these lines convert to
        // calendar values; a date in March 2024 gives year 2024 and month 3.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        // Start options run from 2004 up to and including the given date.
        int start = 2004;
        int last;
        int max;
        // start dates: from 2004 up to the given date
        for (int i = start; i <= year; i++) {
            startYears.add(String.valueOf(i));
            ArrayList<String> months = new ArrayList<String>();
            ArrayList<ArrayList<String>> monthDays = new ArrayList<ArrayList<String>>();
            months.clear();
            // The current year offers only the months up to the current one; every earlier year
            // offers all 12.
            if (i == year) {
                last = month;
            } else {
                last = 12;
            }
            for (int j = 1; j <= last; j++) {
                // Zero-padding keeps each label two digits wide, so 3 becomes "03", which matches
                // the yyyy-MM-dd text built by the pick listeners.
                if (j < 10) {
                    months.add("0" + j);
                } else {
                    months.add(String.valueOf(j));
                }
                // Calendar months are zero-based, hence j - 1. Setting day 1 makes
                // getActualMaximum give the month's length, for example 29 for February 2024.
                calendar.set(i, j - 1, 1);
                // The current month stops at today's day, so no future start date can be picked.
                if (i == year && j == last) {
                    max = day;
                } else {
                    max = calendar.getActualMaximum(Calendar.DATE);
                }
                ArrayList<String> days = new ArrayList<String>();
                for (int k = 1; k <= max; k++) {
                    if (k < 10) {
                        days.add("0" + k);
                    } else {
                        days.add(String.valueOf(k));
                    }
                }
                monthDays.add(days);
            }
            startMonths.add(months);
            startDays.add(monthDays);
        }
        // end dates: from the given date over the next 20 years
        for (int i = year; i <= year + 20; i++) {
            ArrayList<String> months = new ArrayList<String>();
            ArrayList<ArrayList<String>> monthDays = new ArrayList<ArrayList<String>>();
            endYears.add(String.valueOf(i));
            months.clear();
            int j;
            // End options begin at the given month in the current year and run through December of
            // each year up to year + 20, which is 21 years in all.
            if (i == year) {
                j = month;
            } else {
                j = 1;
            }
            for (; j <= 12; j++) {
                if (j < 10) {
                    months.add("0" + j);
                } else {
                    months.add(String.valueOf(j));
                }
                calendar.set(i, j - 1, 1);
                max = calendar.getActualMaximum(Calendar.DATE);
                // Only the current month starts its days at today; every other month starts at day
                // 1. Index 0 of the current month's day list is therefore today, not the 1st.
                if (i == year && j == month) {
                    last = day;
                } else {
                    last = 1;
                }
                ArrayList<String> days = new ArrayList<String>();
                for (int k = last; k <= max; k++) {
                    if (k < 10) {
                        days.add("0" + k);
                    } else {
                        days.add(String.valueOf(k));
                    }
                }
                monthDays.add(days);
            }
            endMonths.add(months);
            endDays.add(monthDays);
        }
        // After the dated years, a single "长期" entry is appended with one-item month and day
        // lists, so the three lists stay parallel and index 0 is valid at each level.
        endYears.add("长期");
        ArrayList<String> addYear = new ArrayList<String>();
        addYear.add("长期");
        endMonths.add(addYear);
        ArrayList<ArrayList<String>> addYearList = new ArrayList<ArrayList<String>>();
        ArrayList<String> addMonth = new ArrayList<String>();
        addMonth.add("长期");
        addYearList.add(addMonth);
        endDays.add(addYearList);
        startDataPicker.a(startYears, startMonths, startDays);
        startDataPicker.a();
        startDataPicker.a(0, 0, 0);
        endDataPicker.a(endYears, endMonths, endDays);
        endDataPicker.a();
        endDataPicker.a(0, 0, 0);
    }

    /**
     * Dispatches by view id. Retake and take-photo both open the camera through the host, which
     * must be a LatestAdvancedAuthActivity for the casts to succeed.
     */
    @Override
    public void onClick(View v) {
        if (IdRes.retakePhoto == v.getId()) {
            ((LatestAdvancedAuthActivity) getActivity()).launchCamera();
        } else if (IdRes.submit == v.getId()) {
            // A photo must exist before submitting; handBitmap is set by the activity once a
            // captured photo has loaded.
            if (handBitmap == null) {
                Toast.makeText(getActivity(), "请拍摄手持身份证", Toast.LENGTH_SHORT).show();
                return;
            }

            // The "长期" choice is sent as end value "-1"; any other text goes as the yyyy-MM-dd
            // string the end listener wrote.
            if ("长期".equals(endDateView.getText().toString())) {
                ((LatestAdvancedAuthActivity) getActivity()).uploadIdCard(startDateView.getText().toString(), "-1");
            } else {
                ((LatestAdvancedAuthActivity) getActivity()).uploadIdCard(startDateView.getText().toString(), endDateView.getText().toString());
            }
        } else if (IdRes.close == v.getId()) {
            getActivity().finish();
        } else if (IdRes.takePhoto == v.getId()) {
            ((LatestAdvancedAuthActivity) getActivity()).launchCamera();
        } else if (IdRes.startDate == v.getId()) {
            // The stored indexes of the last choice are handed to the picker, and a new listener
            // is attached on each click; that listener writes the text and indexes back here.
            startDataPicker.a(startYearIndex, startMonthIndex, startDayIndex);
            startDataPicker.c();
            startDataPicker.a(new StartDatePickListener(this));
        } else if (IdRes.endDate == v.getId()) {
            endDataPicker.a(endYearIndex, endMonthIndex, endDayIndex);
            endDataPicker.c();
            endDataPicker.a(new EndDatePickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no layout params from the container are
        // applied to its root.
        View view = inflater.inflate(LayoutRes.fragmentCapture, null);
        handImage = (ImageView) view.findViewById(IdRes.handPhoto);
        view.findViewById(IdRes.retakePhoto).setOnClickListener(this);
        submitView = (TextView) view.findViewById(IdRes.submit);
        submitView.setOnClickListener(this);
        view.findViewById(IdRes.close).setOnClickListener(this);
        takePhotoView = (TextView) view.findViewById(IdRes.takePhoto);
        takePhotoView.setOnClickListener(this);
        retakeView = (TextView) view.findViewById(IdRes.retakePhoto);
        retakeView.setOnClickListener(this);
        startDateView = (TextView) view.findViewById(IdRes.startDate);
        startDateView.setOnClickListener(this);
        startDateView.addTextChangedListener(dateWatcher);
        endDateView = (TextView) view.findViewById(IdRes.endDate);
        endDateView.setOnClickListener(this);
        endDateView.addTextChangedListener(dateWatcher);

        startDataPicker = new com.bigkoo.pickerview.OptionsPickerView<String>(getActivity()); //初始化时间选择器
        startDataPicker.e();
        endDataPicker = new com.bigkoo.pickerview.OptionsPickerView<String>(getActivity()); //初始化时间选择器
        endDataPicker.e();
        ((LatestAdvancedAuthActivity) getActivity()).fetchServerTime();
        return view;
    }
}
