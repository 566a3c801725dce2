/*
 * Clears the EditText supplied at construction whenever this listener's view is clicked, whichever
 * View reaches onClick.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;
import android.widget.EditText;

final class ClearEditTextClickListener implements View.OnClickListener {

    final DelImgView view;

    final EditText editText;

    ClearEditTextClickListener(DelImgView delImgView, EditText et) {
        view = delImgView;
        editText = et;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
    }
}
