/*
 * Date picker built from an inflated layout with year, month and day text boxes and next/prev
 * buttons, all working on one shared Calendar. The constructor fills the boxes from the current
 * date. It then caps the day box at the month's length and the year box at four characters. Click,
 * focus and text-change handlers are helper classes given this picker. The package-private fields
 * and the static refreshDayFilter and notifyDateChanged let those helpers reach the Calendar and
 * boxes.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;

import java.util.Calendar;

public class SDKDatePicker extends LinearLayout {
    int minYear = 1900;
    int maxYear = 9999;
    Calendar calendar;
    private View rootView;
    EditText monthEdit;
    EditText dayEdit;
    /**
     * Field initializers run before the constructor body, so every handler exists when the buttons
     * are wired. Field names do not match their handler classes. The wiring below pairs each
     * button with the handler whose class matches the button's id, for example pickerMonthNext
     * with NextMonthClickListener.
     */
    OnClickListener yearUpListener = new NextMonthClickListener(this);
    OnClickListener yearDownListener = new PrevMonthClickListener(this);
    OnClickListener monthUpListener = new NextDayClickListener(this);
    OnClickListener monthDownListener = new PrevDayClickListener(this);
    OnClickListener dayUpListener = new NextYearClickListener(this);
    OnClickListener dayDownListener = new PrevYearClickListener(this);
    OnFocusChangeListener focusListener = new YearFocusListener(this);
    TextWatcher dayWatcher = new DayTextWatcher(this);
    TextWatcher yearWatcher = new YearTextWatcher(this);
    OnDateChangedListener dateChangedListener = null;
    EditText yearEdit;

    private Button yearUpButton;
    private Button monthUpButton;
    private Button dayUpButton;
    private Button yearDownButton;
    private Button monthDownButton;
    private Button dayDownButton;

    public SDKDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout attributes are ignored; addView then uses
        // this picker's defaults.
        rootView = inflater.inflate(LayoutIds.datePickerLayout, null);
        addView(rootView);
        yearUpButton = (Button) rootView.findViewById(IdRes.pickerMonthNext);
        yearUpButton.setOnClickListener(yearUpListener);
        monthEdit = (EditText) rootView.findViewById(IdRes.pickerMonthEdit);
        monthUpButton = (Button) rootView.findViewById(IdRes.pickerMonthPrev);
        monthUpButton.setOnClickListener(yearDownListener);
        monthDownButton = (Button) rootView.findViewById(IdRes.pickerDayNext);
        monthDownButton.setOnClickListener(monthUpListener);
        dayEdit = (EditText) rootView.findViewById(IdRes.pickerDayEdit);
        dayEdit.addTextChangedListener(dayWatcher);
        dayUpButton = (Button) rootView.findViewById(IdRes.pickerDayPrev);
        dayUpButton.setOnClickListener(monthDownListener);
        dayDownButton = (Button) rootView.findViewById(IdRes.pickerYearNext);
        dayDownButton.setOnClickListener(dayUpListener);
        yearEdit = (EditText) rootView.findViewById(IdRes.pickerYearEdit);
        yearEdit.setOnFocusChangeListener(focusListener);
        yearEdit.addTextChangedListener(yearWatcher);
        yearDownButton = (Button) rootView.findViewById(IdRes.pickerYearPrev);
        yearDownButton.setOnClickListener(dayDownListener);
        // The Calendar is created before the boxes get text, so the day and year watchers already
        // attached see a Calendar when setText fires them.
        calendar = Calendar.getInstance();
        monthEdit.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dayEdit.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        yearEdit.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        try {
            InputFilter[] dayFilter = new InputFilter[1];
            // getActualMaximum gives the day count of the Calendar's current month, for example 30
            // in a 30-day month.
            dayFilter[0] = new DateRangeFilter(this, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayEdit.setFilters(dayFilter);
            InputFilter[] yearFilter = new InputFilter[1];
            // Only the length is capped; minYear and maxYear are not enforced by this filter.
            yearFilter[0] = new InputFilter.LengthFilter(4);
            yearEdit.setFilters(yearFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Limits the day field to the number of days in the current month
    static void refreshDayFilter(SDKDatePicker picker) {
        // The whole filter array is replaced using the Calendar's month at call time, so a change
        // of month or year needs a new call. On failure the day box is reset to the Calendar's
        // day.
        try {
            picker.dayEdit.setFilters(new InputFilter[]{new DateRangeFilter(picker,
                    picker.calendar.getActualMaximum(Calendar.DAY_OF_MONTH))});
        } catch (Exception e) {
            picker.dayEdit.setText("" + picker.calendar.get(Calendar.DAY_OF_MONTH));
            e.printStackTrace();
        }
    }

    static void notifyDateChanged(SDKDatePicker picker) {
        if (picker.dateChangedListener != null) {
            // The listener receives the shared Calendar itself, so changing it changes the
            // picker's date.
            picker.dateChangedListener.onDateChanged(picker.calendar);
        }
    }

    /**
     * Passing null stops notifications, since notifyDateChanged checks for null.
     */
    public final void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.dateChangedListener = onDateChangedListener;
    }
}
