/*
 * Opens a person's profile page when a row in the fans list is tapped. The activity's current user
 * account is compared with the tapped FeedbackInfo's title, and the result is sent as the is_self
 * extra, so the profile page can tell the user's own profile from someone else's. The profile is
 * started for a result, so FansActivity hears back when it closes.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.model2.FeedbackInfo;

final class FansItemClickListener implements AdapterView.OnItemClickListener {
    final FansActivity activity;

    FansItemClickListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped row, shifted down by one, on the shared activity field; a tap on
        // position 3 stores 2, and a tap on position 0 stores -1.
        this.activity.clickedPosition = position - 1;
        Object itemAtPosition = parent.getItemAtPosition(position);
        // Rows that do not hold a FeedbackInfo are ignored, though the shifted position above is
        // still recorded.
        if (itemAtPosition instanceof FeedbackInfo) {
            FeedbackInfo fan = (FeedbackInfo) itemAtPosition;
            Intent intent = new Intent(this.activity, DynamicPersonActivity.class);
            String isSelfCustNo = this.activity.userManager.getCurrentUser().getAccount();
            String targetCustNo = fan.getTitle();
            // is_self is true only when both values are non-empty and equal; an empty account or
            // an empty title always counts as another person.
            if (TextUtils.isEmpty(isSelfCustNo) || TextUtils.isEmpty(targetCustNo) || !isSelfCustNo.equals(targetCustNo)) {
                intent.putExtra("is_self", false);
            } else {
                intent.putExtra("is_self", true);
            }
            intent.putExtra("cust_no", fan.getTitle());
            this.activity.startActivityForResult(intent, 100);
        }
    }
}
