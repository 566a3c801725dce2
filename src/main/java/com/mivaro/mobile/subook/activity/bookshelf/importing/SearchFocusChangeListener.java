/*
 * Swaps the search field's hint: it shows a search prompt while the field has focus. When the
 * field loses focus while empty, it shows the hint stored as the view's tag.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.subook.R;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final LocalImportSearchActivity activity;

    SearchFocusChangeListener(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The view is cast to EditText in both branches, so this listener must only be attached to
        // an EditText.
        if (hasFocus) {
            ((EditText) v).setHint(activity.getResources().getString(R.string.search_hint));
        } else {
            if (TextUtils.isEmpty(((EditText) v).getText())) {
                ((EditText) v).setHint((CharSequence) v.getTag());
            }
        }
    }

}
