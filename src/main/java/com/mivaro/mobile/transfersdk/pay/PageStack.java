/*
 * Keeps process-wide lists of the pay flow's open fragments and activities so they can be tracked
 * and closed together. Fragments go in a shared static list, while activities go onto a stack held
 * by the singleton. finishAll pops every activity and finishes those not already finishing.
 */
package com.mivaro.mobile.transfersdk.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * <p>Title: PageStack</p>
 * <p>Description: 存放Activity </p>
 *
 */
public final class PageStack {
    
    /**
     * Public and mutable, so any code can change it without going through the two helpers.
     */
    public static final List<Fragment> fragments = new ArrayList<Fragment>();
    private final static PageStack instance = new PageStack();
    
    private PageStack() { }
    
    public static PageStack getInstance() {
        return instance;
    }

    public static void addFragment(NewTransferBaseFragment fragment){
        fragments.add(fragment);
    }

    public static void removeFragment(NewTransferBaseFragment fragment){
        if(fragments != null && fragments.size() > 0){
            fragments.remove(fragment);
        }
    }
    
    
    private Stack<Activity> activities = new Stack<Activity>();
    
    
    public final void pushActivity(Activity activity) {
        activities.push(activity);
    }
    
    
    public final void finishAll() {
        while (null != activities && activities.size() > 0) {
            // Popping empties the stack, so a second finishAll does nothing until new activities
            // are pushed.
            Activity activity = activities.pop();
            if(activity != null && !activity.isFinishing())
                activity.finish();
        }
    }
}
