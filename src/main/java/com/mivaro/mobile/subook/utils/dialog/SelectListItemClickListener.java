/*
 * Passes the tapped row's position to the dialog's listener, then closes the dialog. This needs a
 * non-null listener from construction and a floatDialog set by show.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SelectListItemClickListener implements AdapterView.OnItemClickListener {
        final SelectListDialog owner;

    SelectListItemClickListener(SelectListDialog owner) {
        this.owner = owner;
    }

    @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    owner.listener.onItemSelected(position);
                    owner.floatDialog.dismissAllowingStateLoss();
                }
            }
