/*
 * Date picker dialog that hides one of the year, month and day fields and sets a title formatted
 * to match the fields left visible; by default the day field is hidden. The constructor sets
 * fieldMode before the first updateTitle, and onDateChanged refreshes the title on every change.
 * show() then finds the DatePicker in the window and hides the chosen field once the dialog's
 * views exist.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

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

/**
 * 选择日期对话框
 * 
 * 
 */
public final class FieldsPickerDialog extends DatePickerDialog {
    /**
     * 通用日历对象
     */
    private final Calendar calendar;
    /**
     * 当前系统语言名称
     */
    private String language;
    /**
     * 需要隐藏的日期字段：0 年，1 月，2 日
     */
    private int fieldMode;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param callBack 选择结果回调
     * @param year 年
     * @param month 月
     * @param day 日
     */
    public FieldsPickerDialog(Context context, OnDateSetListener callBack, int year, int month, int day) {
        super(context, callBack, year, month, day);
        // The calendar must exist before updateTitle runs below. Title updates overwrite only
        // year, month and day, so the time of day stays as at construction.
        calendar = Calendar.getInstance();
        language = Locale.getDefault().getLanguage();
        fieldMode = 2;
        // Before API 11, for English the index is shifted by the field order: 0 becomes 2, 1 becomes
        // 0, 2 becomes 1. With the default 2 the result is 1.
        if (Build.VERSION.SDK_INT < 11 && language.equals(Locale.ENGLISH.getLanguage())) {
            if (fieldMode == 0) {
                fieldMode = 2;
            } else if (fieldMode == 1) {
                fieldMode = 0;
            } else if (fieldMode == 2) {
                fieldMode = 1;
            }
        }
        // Sets the title once so it shows the initial date before any change.
        updateTitle(year, month, day);
    }

    /**
     * 查找日期选择器
     * 
     * @param group 布局文件
     * @return 日期选择器
     */
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search of the view tree that returns the first DatePicker found, or null for
        // a null group or when there is none.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 更新标题内容
     * 
     * @param year 年
     * @param month 月
     * @param day 日
     */
    private void updateTitle(int year, int month, int day) {
        // The month is the zero-based value the picker reports, which matches Calendar.MONTH.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // fieldMode 0 formats without the year; 2 shows year and month without the day; 1 shows
        // the full date with abbreviated weekday and month.
        setTitle(fieldMode == 0 ? DateUtils.formatDateTime(getContext(),
                calendar.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR) : fieldMode == 2 ? DateUtils
                .formatDateTime(getContext(), calendar.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY) : DateUtils.formatDateTime(getContext(), calendar
                .getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH));
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        super.onDateChanged(datePicker, year, month, day);
        updateTitle(year, month, day);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the dialog's content is in place under the decor view.
        DatePicker datePicker = findDatePicker((ViewGroup) getWindow().getDecorView());
        if (datePicker != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                // From API 11 the fields are NumberPickers two levels below the DatePicker; the
                // calendar-style picker has none there, and its views are skipped.
                ViewGroup group = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
                for (int i = 0, j = group.getChildCount(); i < j; i++) {
                    if (!(group.getChildAt(i) instanceof NumberPicker)) {
                        continue;
                    }
                    NumberPicker field = (NumberPicker) group.getChildAt(i);
                    int maxValue = field.getMaxValue();
                    // Fields are told apart by their maximum. A maximum with more than two digits,
                    // such as 2100, is the year; 12 or less is the month; anything else, such as
                    // 31, is the day. The field matching fieldMode is hidden.
                    if (String.valueOf(maxValue).length() > 2) {
                        if (fieldMode == 0) {
                            field.setVisibility(View.GONE);
                        }
                    } else if (maxValue <= 12) {
                        if (fieldMode == 1) {
                            field.setVisibility(View.GONE);
                        }
                    } else {
                        if (fieldMode == 2) {
                            field.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(fieldMode).setVisibility(View.GONE);
            }
        }
    }

}
