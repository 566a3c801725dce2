/*
 * Builds an error-report dialog with a grid of error types from a string array, an extra text
 * input and two buttons, and shows them through a float dialog. Its package-level fields are the
 * state shared with the adapter and the listeners, which read selectedIndex and the input and
 * report through callback.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.Arrays;

/**
 * @description@ 反馈读后页对话框
 */
public final class SubmitReadErrorDialog {
    /**
     * The listeners treat its last entry as the free-text option.
     */
    ImageBaseAdapter<String> errorAdapter;
    /**
     * -1 means nothing is selected; any other value is a grid position.
     */
    int selectedIndex = -1;
    /**
     * Null until show(); dismiss() and the button listeners close the dialog through it.
     */
    DialogFragment dialogFragment;
    private View contentView;
    private Context context;
    private GridView errorGrid;
    private Button confirmButton, cancelButton;
    EditText otherErrorInput;
    SubmitErrorListener callback;

    public SubmitReadErrorDialog(Context context, SubmitErrorListener l) {
        this.context = context;
        callback = l;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_submit_read_error, null, false);
        errorGrid = (GridView) contentView.findViewById(R.id.categoryId);
        confirmButton = (Button) contentView.findViewById(R.id.dialog_bt_right);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_bt_left);
        otherErrorInput = (EditText) contentView.findViewById(R.id.dialog_edit);
        otherErrorInput.setTypeface(SNApplication.getInstance().defaultTypeface);
        LayoutStatsUtils.setMarginsMixed(85, 40, 20, 20, otherErrorInput);
        LayoutStatsUtils.setPaddingByHeight(89, 89, 22, 20, errorGrid);
        errorAdapter = new ErrorTypeAdapter(this, this.context);
        // The entries come from the submitErrorTypes array, in array order.
        errorAdapter.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.submitErrorTypes)));
        errorGrid.setAdapter(errorAdapter);
        errorGrid.setOnItemClickListener(new ErrorTypeClickListener(this));
        confirmButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setOnClickListener(new ConfirmClickListener(this));
    }

    public void show() {
        // The context must be a FragmentActivity; the returned fragment is kept for dismissing.
        dialogFragment = FloatDialog.showFloatDialogWithoutListener(((FragmentActivity) context).getSupportFragmentManager(), contentView, "SubmitReadErrorDialog");
    }

    public void dismiss() {
        // Requires show() first, since dialogFragment is null before that.
        dialogFragment.dismiss();
    }
}
