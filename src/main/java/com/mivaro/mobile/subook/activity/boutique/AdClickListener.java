/*
 * Handles a tap on one of the bottom ad images in the boutique list footer. It first opens a
 * screen chosen by the item's target type, then reports a click statistic chosen by the id of the
 * tapped view. The two switches are independent, so a tap on a known slot is still reported even
 * when the target type matches no case. Each slot in BoutiqueFragment.bindBottomBanners gets its
 * own instance, holding the HomeItem bound to that slot.
 */
package com.mivaro.mobile.subook.activity.boutique;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class AdClickListener implements View.OnClickListener {
	/**
	 * Item bound to the tapped slot; it is set once in the constructor and read on every click.
	 */
	private HomeItem banner;
	/**
	 * Used only to reach the hosting activity, which builds and starts each Intent.
	 */
	final BoutiqueFragment fragment;

    public AdClickListener(BoutiqueFragment fragment, HomeItem homeItem) {
		this.fragment = fragment;
		banner = homeItem;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = null;
        // Target type 1 opens SpecialSubjectActivity, 2 opens BookDetailActivity and 6 opens
        // InnerLinkActivity. Any other value starts nothing, so the tap only reaches the
        // statistics switch below.
        switch (banner.getTargetType()) {
            case 1:
                intent = new Intent(fragment.getActivity(),
                        SpecialSubjectActivity.class);
                // Numeric ids are passed as String extras, so the receiving screens read them with
                // getStringExtra rather than as numbers.
                intent.putExtra("columnId",
                        String.valueOf(banner.getTargetId()));
                intent.putExtra("title",
                        banner.getDisplayName());
                intent.putExtra("templId",
                        String.valueOf(banner.getTemplId()));
                fragment.getActivity().startActivity(intent);
                break;
            case 2:
                intent = new Intent(fragment.getActivity(),
                        BookDetailActivity.class);
                intent.putExtra("bookId",
                        String.valueOf(banner.getTargetId()));
                fragment.getActivity().startActivity(intent);
                break;
            case 6:
                intent = new Intent(fragment.getActivity(), InnerLinkActivity.class);
                intent.putExtra("url", banner.getLinkUrl());
                intent.putExtra("title", banner.getName());
                fragment.getActivity().startActivity(intent);
                break;
            default:
                break;
        }
        // Each of the six footer image ids maps to its own statistics code, passed as the second
        // argument. A view with any other id reports nothing.
        switch (v.getId()) {
            case R.id.iv_ad_first:
                //栏位和次点击数
                LayoutStatsUtils.reportClickNumber("", "230201", "");
                break;
            case R.id.iv_ad_second:
                LayoutStatsUtils.reportClickNumber("", "230202", "");
                break;
            case R.id.iv_ad_third:
                LayoutStatsUtils.reportClickNumber("", "230203", "");
                break;
            case R.id.iv_ad_fourth:
                LayoutStatsUtils.reportClickNumber("", "230204", "");
                break;
            case R.id.iv_ad_fifth:
                LayoutStatsUtils.reportClickNumber("", "230205", "");
                break;
            case R.id.iv_ad_sixth:
                LayoutStatsUtils.reportClickNumber("", "230206", "");
                break;
            default:
                break;
        }
	}

}
