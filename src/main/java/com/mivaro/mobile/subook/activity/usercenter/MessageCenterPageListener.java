/*
 * Keeps the message center's tab state in step with the pager; only page selection acts, and the
 * scroll callbacks are ignored.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.support.v4.view.ViewPager;

final class MessageCenterPageListener implements ViewPager.OnPageChangeListener{
	final PersonalCenterMessageCenterActivity activity;

    MessageCenterPageListener(PersonalCenterMessageCenterActivity messagecenteractivity)
    {
        activity = messagecenteractivity;
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        // Page 0 passes false and every other page passes true, so a pager with more than two
        // pages shares the true state among the rest.
        if(position == 0)
            activity.setTabSelected(false);
        else
            activity.setTabSelected(true);
    }
}
