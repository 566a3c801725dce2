/*
 * Empties the CategoryView's group-name field when clicked; the View passed to onClick is not
 * consulted.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;

final class ClearCategoryNameClickListener implements View.OnClickListener {

    final CategoryView categoryView;

    ClearCategoryNameClickListener(CategoryView v) {
        categoryView = v;
    }

    @Override
    public final void onClick(View v) {
        categoryView.groupNameEdit.setText("");
    }

}
