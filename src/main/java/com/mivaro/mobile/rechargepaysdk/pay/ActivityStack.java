/*
 * Keeps one process-wide record of the payment flow's open activities, registered fragments and a
 * dash-separated path string. Activities are pushed as they open and leave the stack only through
 * finishAll, which finishes each one still running and empties the path and the fragment list.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private Stack<Activity> activityStack = new Stack<Activity>();
    public static final List<Fragment> fragments = new ArrayList<Fragment>();
    private StringBuffer pathBuffer = new StringBuffer();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public static void addFragment(RechargeBaseFragment fragment) {
        fragments.add(fragment);
    }

    public static void removeFragment(RechargeBaseFragment fragment) {
        if (fragments != null && fragments.size() > 0) {
            fragments.remove(fragment);
        }
    }

    /**
     * Appends the point and a dash, so "A" then "B" gives "A-B-"; the live buffer is returned, not
     * a copy.
     */
    public final StringBuffer appendPath(String startPoint) {
        pathBuffer.append(startPoint).append("-");
        return pathBuffer;
    }

    public final void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public final void finishAll() {
        while (activityStack != null && activityStack.size() > 0) {
            Activity activity = activityStack.pop();
            // Activities already finishing are popped without a second finish call.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        pathBuffer.setLength(0);
        fragments.clear();
    }
}
