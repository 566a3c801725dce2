/*
 * Opens the timeline of the user behind a contact-me item when its avatar is tapped. It flags
 * whether that user is the signed-in account by comparing the item's account number with the one
 * from the adapter's user manager.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.model2.ContactMe;

final class DynamicPersonClickListener implements View.OnClickListener {

    final ContactMeAdapter adapter;

    final ContactMe comment;

    DynamicPersonClickListener(final ContactMeAdapter adapter, final ContactMe comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        Intent dymIntent = new Intent(adapter.activity, DynamicPersonActivity.class);
        String myCustNo = adapter.user.getCurrentUser().getAccount();
        String custNo = comment.getConCustNo();

        // is_self is true only when both numbers are non-empty and equal. An empty or null number
        // on either side gives false.
        if (!TextUtils.isEmpty(myCustNo) && !TextUtils.isEmpty(custNo) && myCustNo.equals(custNo)) {
            // 跳转到自己的动态主页
            dymIntent.putExtra("is_self", true);
        } else {
            dymIntent.putExtra("is_self", false);
        }
        // The item's cust_no is sent unchanged in both cases.
        dymIntent.putExtra("cust_no", custNo);
        adapter.activity.startActivity(dymIntent);
    }
}
