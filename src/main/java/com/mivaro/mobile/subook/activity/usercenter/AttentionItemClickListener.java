/*
 * Opens the profile screen of a tapped member from the attention list. It tells that screen
 * whether the member is the signed-in user, and picks the request code from the tapped row and the
 * member's flag so AttentionActivity can tell the two kinds of result apart.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.model2.ReaderSettings;

final class AttentionItemClickListener implements AdapterView.OnItemClickListener {
    final AttentionActivity activity;

    AttentionItemClickListener(AttentionActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // clickPosition is the list position minus one; a tap at position 3 stores 2.
        activity.clickPosition = position - 1;
        String tag = AttentionActivity.TAG;
        new StringBuilder("gotoDynamicIndex=").append(activity.clickPosition);
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ReaderSettings) {
            ReaderSettings map = (ReaderSettings) item;
            Intent intent = new Intent(activity, DynamicPersonActivity.class);
            String custNo = activity.userInfo.getCurrentUser().getAccount();
            String otherCustNo = map.getBgColor();
            // is_self is true only when both ids are non-empty and equal; a missing account or a
            // missing member id always gives false.
            if (!TextUtils.isEmpty(custNo) && !TextUtils.isEmpty(otherCustNo) && custNo.equals(otherCustNo)) {
                intent.putExtra("is_self", true);
            } else {
                intent.putExtra("is_self", false);
            }
            intent.putExtra("cust_no", map.getBgColor());  // 他人动态时，对方的custNo
            // fontSize holds the attentionFlag that AttentionLoadTask stored. For example,
            // clickPosition 2 with flag 0 gives request code 101, while clickPosition 5, or any
            // flag other than 0, gives 100.
            if (activity.clickPosition <= 4 && map.getFontSize() == 0) {
                activity.startActivityForResult(intent, 101);
            } else {
                activity.startActivityForResult(intent, 100);
            }
        }
    }
}
