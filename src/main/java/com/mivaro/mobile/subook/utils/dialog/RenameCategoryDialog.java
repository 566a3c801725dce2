/*
 * Builds a floating dialog with a text field for a category name. The constructor inflates the
 * layout, loads the existing names and wires three controls: clear, confirm (bt_left) and cancel
 * (bt_right). It also attaches a RenameTextWatcher that reads nameEditText, existingNames,
 * maxLength and context straight from this object. Nothing can be dismissed until show has created
 * the fragment.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.Category;

import java.util.List;

public final class RenameCategoryDialog implements View.OnClickListener {

    Context context;
    private View contentView;
    private DialogFragment dialogFragment;
    EditText nameEditText;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private OnNameConfirmListener callback;
    private ImageView clearButton;
    private UserManager currentUser;
    /**
     * The watcher checks each edit against these names to warn of a duplicate.
     */
    List<String> existingNames;

    /**
     * Zero means no limit; setMaxLength sets it to 10, and the watcher then truncates longer
     * input.
     */
    int maxLength = 0;

    public RenameCategoryDialog(Context context, String hint, OnNameConfirmListener result,
            boolean flag) {
        currentUser = (UserManager)SNApplication.getInstance().getManager("user");
        this.context = context;
        callback = result;

        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_rename_category,
                null, false);
        existingNames = Category.getCategoryNames();
        titleView = (TextView)contentView.findViewById(R.id.title);
        nameEditText = (EditText)contentView.findViewById(R.id.groupNameEt);
        clearButton = (ImageView)contentView.findViewById(R.id.iv_clear);
        leftButton = (Button)contentView.findViewById(R.id.bt_left);
        rightButton = (Button)contentView.findViewById(R.id.bt_right);

        // True shows the value as a placeholder. False puts it in the field with the cursor at its
        // end, so the value must not be null there.
        if (flag) {
            nameEditText.setHint(hint);
        } else {
            nameEditText.setText(hint);
            nameEditText.setSelection(hint.length());
        }

        nameEditText.addTextChangedListener(new RenameTextWatcher(this));

        clearButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    public void show() {
        // Casts context to FragmentActivity to reach its support fragment manager, and keeps the
        // fragment so that dismiss and the buttons can close it.
        dialogFragment = FloatDialog.showFloatDialogWithoutListener(
                ((FragmentActivity) context).getSupportFragmentManager(), contentView, "InputDialog");
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void dismiss() {
        dialogFragment.dismissAllowingStateLoss();
    }

    public void setMaxLength() {
        this.maxLength = 10;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                nameEditText.getText().clear();
                break;
            case R.id.bt_left:
                // The text is trimmed, so an entry of only spaces reaches the callback as an empty
                // string. The callback must not be null.
                String nameString = nameEditText.getText().toString().trim();
                {
                    callback.onNameConfirmed(nameString);
                }
                // confirming also closes the dialog
            case R.id.bt_right:
                dialogFragment.dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }
}
