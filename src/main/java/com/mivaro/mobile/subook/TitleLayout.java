/*
 * Main-screen title bar view that inflates its layout into itself and shows a title, optionally
 * with a styled book count. Its avatar reflects the signed-in state of the "user" manager. Avatar
 * and search clicks are handled here and require the context to be MainActivity. The avatar hides
 * the bookshelf fragment's category view and opens the personal center, search opens the web
 * search page, and both report a click statistic. The more button only runs a listener supplied by
 * the caller.
 */
package com.mivaro.mobile.subook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookshelf.BookShelfFragment;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public class TitleLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView moreButton;
    private ImageView avatarButton;
    private TextView titleView;
    private ImageView searchButton;
    private TextView lightTitle;

    public TitleLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With a null parent the inflated root's layout attributes are not applied, and addView
        // gives it default LinearLayout parameters.
        View groupView = LayoutInflater.from(context).inflate(R.layout.fragment_title, null);
        moreButton = (ImageView) groupView.findViewById(R.id.btn_more);
        avatarButton = (ImageView) groupView.findViewById(R.id.btn_person_center);
        searchButton = (ImageView) groupView.findViewById(R.id.btn_search);
        titleView = (TextView) groupView.findViewById(R.id.tv_title);
        titleView.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        lightTitle = (TextView) groupView.findViewById(R.id.tv_title_light);
        addView(groupView);
    }

    public final void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    /**
     * With a positive count the title text and the formatted count are joined, and the count part
     * is colored and shrunk from a fixed offset: 6 for the personal title, 4 otherwise. For
     * example, a 4-character title with a 4-character count gives length 8: color covers indexes 4
     * to 6, leaving the last character plain, and size covers 4 to 7. The offset must match the
     * title length, and a string shorter than the offset makes setSpan throw.
     */
    public final void setTitleWithCount(int titleResId, int bookCount, boolean isPersonal) {
        if (bookCount > 0) {
            String title = context.getString(titleResId);
            String num = context.getString(R.string.title_bookshelf_booknum, bookCount);
            SpannableString builder = new SpannableString(title + num);
            if (isPersonal) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_text_color_select)),
                        6, builder.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(0.7f), 6,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_text_color_select)),
                        4, builder.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(0.7f), 4,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(builder);
        } else {
            // Zero or a negative count shows the plain bookshelf title and ignores titleResId.
            titleView.setText(R.string.title_bookshelf);
        }

    }

    public final void setMoreListener(View.OnClickListener l) {
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(l);
    }

    public final void setMoreVisible(boolean flag) {
        if (flag) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void setSearchVisible(boolean flag) {
        if (flag) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the search button's space from the layout.
            searchButton.setVisibility(View.GONE);
        }
    }

    public final void refreshAvatar() {
        // Relies on the "user" manager being a UserManager, as onCreate registers it; any other
        // type throws ClassCastException here.
        UserManager mgr = (UserManager) SNApplication.getInstance().getManager("user");

        // A signed-in user gets the portrait as a circular image, or the default header icon if
        // the portrait URL is empty; signed-out users get the main header icon.
        if (mgr.isActive()) {
            UserInfo info = mgr.getCurrentUser();
            if (TextUtils.isEmpty(info.getPortraitUrl())) {
                avatarButton.setImageResource(R.drawable.icon_header_default);
            } else {
                ImageLoader.loadCircleImage(context, info.getPortraitUrl(), avatarButton);

            }
        } else {
            avatarButton.setImageResource(R.drawable.icon_main_header);
        }
    }

    public final boolean isLightTitleVisible() {
        return lightTitle.getVisibility() == View.VISIBLE;
    }

    public final ImageView getMoreButton() {
        return moreButton;
    }

    public static void onStart() {
    }

    public static void onStop() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Clicks throw ClassCastException unless this view lives in MainActivity.
        MainActivity activity = (MainActivity) context;
        StringBuffer statId;
        // The bookshelf fragment is looked up by a tag equal to the title_bookshelf string, so it
        // must have been added under that exact text.
        Fragment fragment = activity.getSupportFragmentManager().
                findFragmentByTag(context.getResources().getString(R.string.title_bookshelf));
        switch (v.getId()) {
            case R.id.btn_person_center:
                statId = new StringBuffer();
                if (fragment != null) {
                    ((BookShelfFragment) fragment).hideCategoryView();
                }
                intent = new Intent(activity, PersonalCenterActivity.class);
                activity.startActivity(intent);
                // The click is reported after the personal center is started.
                LayoutStatsUtils.reportClick(statId.append(110101).toString());
                break;
            case R.id.btn_search:
                statId = new StringBuffer();
                // The search click is reported before the search page is launched.
                LayoutStatsUtils.reportClick(statId.append(110303).toString());
                Intent in = new Intent(context, BookDetailWebActivity.class);
                // The web activity receives the page to load in the "url" extra.
                in.putExtra("url", EnvConfig.searchPageUrl);
                context.startActivity(in);
                break;
            default:
                break;
        }

    }
}
