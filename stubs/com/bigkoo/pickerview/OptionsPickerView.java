// Stand-in for the third-party options picker view (com.bigkoo.pickerview), which no registry
// serves. Own code written from its callers in this tree: up to three linked wheels of options
// in a dialog; the chosen indexes go to an OptionsSelectListener. Method names are the ones the
// callers use.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private String title;
    private boolean wrap = true;
    private boolean cancelable;
    private OptionsSelectListener listener;
    private int[] selected = new int[3];
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** The options: first wheel, second wheel per first index, third wheel per first and second. */
    public void a(ArrayList<T> first, ArrayList<ArrayList<T>> second, ArrayList<ArrayList<ArrayList<T>>> third) {
        options1 = first;
        options2 = second;
        options3 = third;
    }

    /** The wheels stop at their ends instead of wrapping around. */
    public void a() {
        wrap = false;
    }

    public void a(String title) {
        this.title = title;
    }

    /** The indexes shown when the picker opens. */
    public void a(int first, int second, int third) {
        selected = new int[]{first, second, third};
    }

    public void a(OptionsSelectListener listener) {
        this.listener = listener;
    }

    /** A tap outside the picker closes it. */
    public void e() {
        cancelable = true;
    }

    /** Opens the picker. */
    public void c() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(0, options1, selected[0]);
        refreshFrom(1);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshFrom(picker == wheels[0] ? 1 : 2);
            }
        };
        wheels[0].setOnValueChangedListener(relink);
        wheels[1].setOnValueChangedListener(relink);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(row).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.a(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                        }
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
        dialog.show();
    }

    /** Closes the picker. */
    public void b() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void refreshFrom(int wheel) {
        int first = wheels[0].getValue();
        if (wheel <= 1) {
            fill(1, options2 == null || first >= options2.size() ? null : options2.get(first), wheel == 1 ? selected[1] : 0);
        }
        int second = wheels[1].getValue();
        List<T> third = options3 == null || first >= options3.size() || second >= options3.get(first).size()
                ? null : options3.get(first).get(second);
        fill(2, third, wheel == 1 ? selected[2] : 0);
        selected[1] = 0;
        selected[2] = 0;
    }

    private void fill(int index, List<T> values, int value) {
        NumberPicker wheel = wheels[index];
        String[] labels = new String[values == null || values.isEmpty() ? 1 : values.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = values == null || values.isEmpty() ? "" : String.valueOf(values.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.min(Math.max(value, 0), labels.length - 1));
        wheel.setWrapSelectorWheel(wrap);
        wheel.setVisibility(values == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
