package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.dialog.DeleteCategoryDialog;

/**
 * A long press on a letter asks whether to delete it; the answer goes to clearConfirmListener.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyPersonLetterActivity activity;

    ItemLongClickListener(MyPersonLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.position = position;
        Bundle bundle = new Bundle();
        DeleteCategoryDialog.setMessage(bundle, R.string.text_delete_letter);
        DeleteCategoryDialog.setConfirmText(bundle, activity.getString(R.string.text_delete));
        DeleteCategoryDialog.enableCancelButton(bundle);
        DeleteCategoryDialog.enableConfirmButton(bundle);
        DeleteCategoryDialog.show(activity.getSupportFragmentManager(), bundle, activity.clearConfirmListener);
        return true;
    }
}
