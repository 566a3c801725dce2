/*
 * Adapter that turns two parallel arrays, bank names and logo URLs, into list rows for
 * BankListFragment. A row whose name BankListFragment.isAllowedBank accepts shows only a title.
 * Any other row shows a detail layout with a remotely loaded logo and the name as subtitle. Row
 * views are reused through a BankListViewHolder kept as the view tag. The divider under a detail
 * row depends on the next row.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import com.android.volley.toolbox.ImageLoader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.image.CachedImageLoader;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

final class BankListAdapter extends BaseAdapter {
	private String[] bankNames;
	/**
	 * Read at the same index as bankNames for detail rows, so it must be at least as long as
	 * bankNames wherever a detail row can appear.
	 */
	private String[] logoUrls;
	ImageLoader imageLoader;
	AbsListView.LayoutParams itemLayoutParams;

	final BankListFragment fragment;

	public BankListAdapter(BankListFragment fragment,
			String[] bankNames, String[] logoUrls) {
		this.fragment = fragment;
		this.bankNames = bankNames;
		this.logoUrls = logoUrls;
		this.imageLoader = new CachedImageLoader();
		this.itemLayoutParams = new AbsListView.LayoutParams(-1, -2);
	}

	public int getCount() {
		return this.bankNames.length;
	}

	public Object getItem(int position) {
		return this.bankNames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BankListViewHolder holder = null;
		View view = null;
		// A new row is inflated, and its child views cached in a holder, only when no recycled
		// view is offered; otherwise the holder is read back from the recycled view's tag.
		if (convertView == null) {
			view = LayoutInflater.from(this.fragment.getActivity())
					.inflate(LayoutRes.bankListItem, null);
			holder = new BankListViewHolder(this);
			holder.logo = ((ImageView) view.findViewById(ViewIds.bankLogo));
			holder.title = ((TextView) view.findViewById(ViewIds.bankTitle));
			holder.subtitle = ((TextView) view.findViewById(ViewIds.bankName));

			holder.divider = ((ImageView) view.findViewById(ViewIds.bankDivider));
			holder.detailLayout = ((LinearLayout)view.findViewById(ViewIds.bankDetailLayout));
			view.setTag(holder);
		} else {
			holder = (BankListViewHolder) convertView.getTag();
			view = convertView;
		}
		// Header entries show only the title row
		if (BankListFragment.isAllowedBank(this.fragment,
				this.bankNames[position])) {
			holder.title.setText(this.bankNames[position]);
			holder.title.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			// Only the first row is highlighted, and only when its name equals the fragment's
			// first allowedBankNames entry. Other title rows get the normal color set explicitly,
			// so a recycled highlighted row does not keep its color.
			if ((position == 0)
					&& (this.bankNames[position]
							.equals(this.fragment.allowedBankNames[0]))) {
				holder.title.setTextColor(ResourceUtils
						.getColor(ColorIds.highlightText));
				return view;
			}
			holder.title.setTextColor(ResourceUtils
					.getColor(ColorIds.normalText));
			return view;
		}
		holder.title.setVisibility(View.GONE);
		holder.detailLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(this.bankNames[position])) {
			holder.subtitle.setText(this.bankNames[position]);
		}

		ImageView logoView = holder.logo;
		int defaultImageId = DrawableRes.defaultBankLogo;
		int errorImageId = DrawableRes.defaultBankLogo;
		// The default bank logo serves both as the placeholder while loading and as the image on
		// error.
		ImageLoader.ImageListener imageListener = ImageLoader
				.getImageListener(logoView, defaultImageId,
						errorImageId);
		this.imageLoader.get(this.logoUrls[position], imageListener);
		// A detail row shows its divider when it is the last row or the next row is a title row.
		// For names [T, A, B, T2, C] with T and T2 accepted, A hides the divider, while B and C
		// show it.
		if (((1 + position >= this.bankNames.length))
				|| (!BankListFragment.isAllowedBank(this.fragment,
						this.bankNames[(position + 1)])))
			holder.divider.setVisibility(View.VISIBLE);
		else
			holder.divider.setVisibility(View.GONE);

		return view;
	}

}
