/*
 * Tracks the payment pages so a flow can close them together. Activities go onto a stack,
 * fragments into a shared static list, and page names into a trace string. finishAll finishes
 * every stacked activity that is not already finishing, then empties the trace and the fragment
 * list. Nothing in this class removes a single activity, so the stack holds each one until
 * finishAll.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** 
 * @类名称: PayPageManager
 * @功能描述: 页面管理，包括统计及activity创建删除等
 */

public final class PayPageManager {

    private static final PayPageManager instance = new PayPageManager();
    public static final List<Fragment> fragments = new ArrayList<Fragment>();
    private Stack<Activity> activityStack = new Stack<Activity>();
    private StringBuffer trace = new StringBuffer();

    private PayPageManager() {
    }

    public static PayPageManager getInstance() {
        return instance;
    }

    public static void addFragment(NewPayBaseFragment fragment) {
        fragments.add(fragment);
    }

    public static void removeFragment(NewPayBaseFragment fragment) {
        if (null != fragments && fragments.size() > 0) {
            fragments.remove(fragment);
        }
    }

    /**
     * Appends the name plus "-" and returns the live buffer rather than a copy. For example,
     * appendTrace("A") then appendTrace("B") makes getTrace return "A-B-".
     */
    public StringBuffer appendTrace(String hostPage) {
        trace.append(hostPage).append("-");
        return trace;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public String getTrace() {
        return trace.toString();
    }

    public void finishAll() {
        // Pops until the stack is empty; activities already finishing are popped without a second
        // finish call.
        while (null != activityStack && activityStack.size() > 0) {
            Activity activity = activityStack.pop();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        trace.setLength(0);
        fragments.clear();

    }
}
