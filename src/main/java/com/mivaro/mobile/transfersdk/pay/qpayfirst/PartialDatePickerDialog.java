/*
 * Date picker dialog that hides one of its year, month and day columns and keeps the title
 * formatted to suit. The constructor fixes the column to hide in dateOrder and sets the first
 * title. onDateChanged rebuilds the title on each change. show() searches the window for the
 * DatePicker after showing and hides the chosen column: by NumberPicker maximum on API 11 and
 * later, by position before that.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public final class PartialDatePickerDialog extends DatePickerDialog {
    /**
     * Reused by updateTitle to turn the picked date into milliseconds for DateUtils.
     */
    private final Calendar calendar;

    // Index of the picker column to hide: 0 year, 1 month, 2 day
    private int dateOrder;
    /**
     * Default locale language, read once; only the pre-API 11 English remapping reads it.
     */
    private String language;

    public PartialDatePickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int month, int dayOfMonth) {
        super(context, onDateSetListener, year, month, dayOfMonth);
        this.calendar = Calendar.getInstance();
        this.language = Locale.getDefault().getLanguage();
        // Fixed at 2, so the day column is hidden; before API 11, where show() hides a column by
        // index, the English field order remaps it to 1.
        this.dateOrder = 2;
        if (Build.VERSION.SDK_INT < 11 && this.language.equals(Locale.ENGLISH.getLanguage())) {
            // Remapping applied: 0 becomes 2, 1 becomes 0, and 2 becomes 1.
            switch (this.dateOrder) {
                case 0:
                    this.dateOrder = 2;
                    break;
                case 1:
                    this.dateOrder = 0;
                    break;
                case 2:
                    this.dateOrder = 1;
                    break;
            }
        }
        // Sets the title for the starting date before any change has been made.
        updateTitle(year, month, dayOfMonth);
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when the group is null
     * or holds none. Nested groups are searched before later siblings.
     */
    private DatePicker findDatePicker(ViewGroup ViewGroup) {
        if (ViewGroup != null) {
            int count = ViewGroup.getChildCount();
            int index = 0;
            while (index < count) {
                View child = ViewGroup.getChildAt(index);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                }
                if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                    index++;
                } else {
                    index++;
                }
            }
        }
        return null;
    }

    /**
     * Loads the given date into calendar and formats it with flags chosen by dateOrder: 0 uses 8,
     * 2 uses 36, and 1 falls to the default, 98326. With the fixed value 2, the 36 branch runs,
     * except on pre-API 11 English, where the value 1 selects the default.
     */
    private void updateTitle(int year, int month, int day) {
        this.calendar.set(1, year);
        this.calendar.set(2, month);
        this.calendar.set(5, day);
        String timeText;
        switch (this.dateOrder) {
            case 0:
                timeText = DateUtils.formatDateTime(getContext(), this.calendar.getTimeInMillis(), 8);
                break;
            case 2:
                timeText = DateUtils.formatDateTime(getContext(), this.calendar.getTimeInMillis(), 36);
                break;
            default:
                timeText = DateUtils.formatDateTime(getContext(), this.calendar.getTimeInMillis(), 98326);
                break;
        }
        setTitle(timeText);
    }
	
    @Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The parent handles the change first, then the title is rebuilt from the new date.
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);
		updateTitle(year, monthOfYear, dayOfMonth);
	}

    public void show() {
        super.show();
        DatePicker findDatePicker = findDatePicker((ViewGroup) getWindow().getDecorView());
        if (findDatePicker != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                // Expects the spinners inside the DatePicker's first child's first child. If
                // either level is not a ViewGroup, count stays 0 and nothing is hidden.
                View first = findDatePicker.getChildAt(0);
                View inner = first instanceof ViewGroup ? ((ViewGroup) first).getChildAt(0) : null;
                ViewGroup content = inner instanceof ViewGroup ? (ViewGroup) inner : null;
                int count = content != null ? content.getChildCount() : 0;
                for (int i = 0; i < count; i++) {
                    View childView = content.getChildAt(i);
                    if (!(childView instanceof NumberPicker)) {
                        continue;
                    }
                    NumberPicker picker = (NumberPicker) childView;
                    int maxValue = picker.getMaxValue();
                    // A maximum of more than two digits (say 2100) marks the year, a maximum above
                    // 12 (say 31) the day, and anything else the month. Each column is hidden only
                    // when dateOrder names it.
                    if (String.valueOf(maxValue).length() > 2) {
                        if (this.dateOrder == 0) {
                            picker.setVisibility(View.GONE);
                        }
                    } else if (maxValue > 12) {
                        if (this.dateOrder == 2) {
                            picker.setVisibility(View.GONE);
                        }
                    } else if (this.dateOrder == 1) {
                        picker.setVisibility(View.GONE);
                    }
                }
            } else {
                ((ViewGroup) findDatePicker.getChildAt(0)).getChildAt(this.dateOrder).setVisibility(View.GONE);
            }
        }
    }

}
