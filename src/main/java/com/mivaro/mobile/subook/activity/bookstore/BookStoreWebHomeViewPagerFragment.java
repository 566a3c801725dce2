/*
 * Holds six BookStoreWebHomeFragment pages in a NoScrollViewPager, each pointed at a different
 * section path under EnvConfig.mobileBaseUrl with deviceCode=ANDROID. Page changes go to
 * PagerChangeListener, and WebHomePagerAdapter supplies the pages from the fragments list.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;

public class BookStoreWebHomeViewPagerFragment extends BaseFragment {

    public NoScrollViewPager pager;

    /**
     * Page order is the order of the adds below, index 0 to 5.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View layout = inflater.inflate(R.layout.fragment_book_web_viewpage_store, container, false);

        pager = (NoScrollViewPager) layout.findViewById(R.id.vp_home);
        // A limit of 6 is more than the five other pages, so once a page is created it is kept
        // when switching pages.
        pager.setOffscreenPageLimit(6);
        pager.lockScroll();

        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/jp/jingpin.htm?deviceCode=ANDROID"));
        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/trad/index.htm?deviceCode=ANDROID"));
        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/intact/index.htm?deviceCode=ANDROID"));
        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/tv/filmTv.htm?deviceCode=ANDROID"));
        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/rank/list.htm?deviceCode=ANDROID"));
        fragments.add(BookStoreWebHomeFragment
                .newInstance(
                        EnvConfig.mobileBaseUrl+"lapp/classify/getCategory.htm?deviceCode=ANDROID"));

        pager.setOnPageChangeListener(new PagerChangeListener(this));
        // The pages are nested fragments, so they go through the child fragment manager and their
        // lifetime is tied to this fragment.
        pager.setAdapter(new WebHomePagerAdapter(this, getChildFragmentManager()));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
