/*
 * Handles item clicks for OptionsPopUpWindow. It passes the tapped option text to the owner's
 * listener if one is set, then dismisses the popup either way.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.View;
import android.widget.AdapterView;

final class OptionsItemClickListener implements AdapterView.OnItemClickListener {

    final OptionsPopUpWindow owner;

    OptionsItemClickListener(OptionsPopUpWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            owner.items.get(position);
            owner.listener.onSelected(owner.items.get(position));
        }
        owner.dismissIfShowing();
    }

}
