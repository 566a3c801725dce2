package com.mivaro.mobile.subook.activity.usercenter;

import android.support.v4.view.ViewPager;

/**
 * Keeps the message center tab highlight in step with the pager: page 0 maps to false, and every
 * other page to true.
 */
final class MessageCenterPageListener implements ViewPager.OnPageChangeListener{
	final PersonalCenterMessageCenterActivity activity;

    MessageCenterPageListener(PersonalCenterMessageCenterActivity messagecenteractivity)
    {
        activity = messagecenteractivity;
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        if(i == 0)
            activity.setTabSelected(false);
        else
            activity.setTabSelected(true);
    }
}
