package com.mivaro.mobile.subook.activity.start;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first start: pages of guide pictures; a tap on the last one opens the
 * main screen. It also loads the default books onto the shelf.
 */
public class UserHelpActivity extends BaseActivity {

    private static final int[] GUIDE_PAGES = {R.drawable.bg_guide_page1, R.drawable.bg_guide_page2,
            R.drawable.bg_guide_page3};

    List<View> guideViews = new ArrayList<View>();
    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        appContext = getApplicationContext();
        // The first run also puts the books that come with the app (assets/defaultbook) on the
        // shelf.
        ((BookshelfManager) app.getManager("bookshelf")).loadDefaultBooks();
        for (int page : GUIDE_PAGES) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(page);
            guideViews.add(view);
        }
        guideViews.get(guideViews.size() - 1).setOnClickListener(new UserHelpToMainListener(this));
        ViewPager pager = (ViewPager) findViewById(R.id.help_pager);
        pager.setAdapter(new HelpPagerAdapter(this));
    }
}
