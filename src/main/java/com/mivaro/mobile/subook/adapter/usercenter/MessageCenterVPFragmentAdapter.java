package com.mivaro.mobile.subook.adapter.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.activity.usercenter.fragment.CallMeFragment;
import com.mivaro.mobile.subook.activity.usercenter.fragment.NoticeFragment;

/**
 * The two pages of the message centre: index 0 is "call me", index 1 the notices, matching the
 * tab order of PersonalCenterMessageCenterActivity. Each page is created once and kept.
 */
public class MessageCenterVPFragmentAdapter extends FragmentPagerAdapter {
    private final BaseFragment[] pages = new BaseFragment[]{new CallMeFragment(), new NoticeFragment()};

    public MessageCenterVPFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * Reloads both pages, after a pushed message arrives.
     */
    public final void refresh() {
        for (BaseFragment page : pages) {
            page.refresh();
        }
    }
}
