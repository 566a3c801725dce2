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
	private String[] logoUrls;
	ImageLoader imageLoader;
	AbsListView.LayoutParams itemLayoutParams;

	final BankListFragment fragment;

	/**
	 * Both arrays are indexed by the same position; getCount uses bankNames only, so logoUrls must
	 * not be shorter.
	 */
	public BankListAdapter(BankListFragment paramParams,
			String[] paramArrayOfString1, String[] paramArrayOfString2) {
		this.fragment = paramParams;
		this.bankNames = paramArrayOfString1;
		this.logoUrls = paramArrayOfString2;
		this.imageLoader = new CachedImageLoader();
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		this.itemLayoutParams = new AbsListView.LayoutParams(-1, -2);
	}

	public int getCount() {
		return this.bankNames.length;
	}

	public Object getItem(int paramInt) {
		return this.bankNames[paramInt];
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Reuses the holder stored in the row's tag when a recycled view is passed in; a new row is
	 * inflated only when there is none, so every row must carry a holder.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		BankListViewHolder directionViewHolder = null;
		View localView = null;
		if (paramView == null) {
			localView = LayoutInflater.from(this.fragment.getActivity())
					.inflate(LayoutRes.bankListItem, null);
			directionViewHolder = new BankListViewHolder(this);
			directionViewHolder.logo = ((ImageView) localView.findViewById(ViewIds.bankLogo));
			directionViewHolder.title = ((TextView) localView.findViewById(ViewIds.bankTitle));
			directionViewHolder.subtitle = ((TextView) localView.findViewById(ViewIds.bankName));

			directionViewHolder.divider = ((ImageView) localView.findViewById(ViewIds.bankDivider));
			directionViewHolder.detailLayout = ((LinearLayout)localView.findViewById(ViewIds.bankDetailLayout));
			localView.setTag(directionViewHolder);
		} else {
			directionViewHolder = (BankListViewHolder) paramView.getTag();
			localView = paramView;
		}
		// Header entries show only the title row
		if (BankListFragment.isAllowedBank(this.fragment,
				this.bankNames[paramInt])) {
			directionViewHolder.title.setText(this.bankNames[paramInt]);
			directionViewHolder.title.setVisibility(View.VISIBLE);
			directionViewHolder.detailLayout.setVisibility(View.GONE);
			directionViewHolder.divider.setVisibility(View.GONE);
			// Only a header at position 0 that equals the first allowed name gets the highlight
			// colour; other headers are reset to the normal colour because views are reused.
			if ((paramInt == 0)
					&& (this.bankNames[paramInt]
							.equals(this.fragment.allowedBankNames[0]))) {
				directionViewHolder.title.setTextColor(ResourceUtils
						.getColor(ColorIds.highlightText));
				return localView;
			}
			directionViewHolder.title.setTextColor(ResourceUtils
					.getColor(ColorIds.normalText));
			return localView;
		}
		directionViewHolder.title.setVisibility(View.GONE);
		directionViewHolder.detailLayout.setVisibility(View.VISIBLE);
		// An empty name keeps whatever text the reused view already held.
		if (!TextUtils.isEmpty(this.bankNames[paramInt])) {
			directionViewHolder.subtitle.setText(this.bankNames[paramInt]);
		}

		ImageView logoView = directionViewHolder.logo;
		int mPaySetBankcardDefaultButtonId = DrawableRes.defaultBankLogo;
		int mPaySetBankcardHouseButtonId = DrawableRes.defaultBankLogo;
		ImageLoader.ImageListener localq = ImageLoader
				.getImageListener(logoView, mPaySetBankcardDefaultButtonId,
						mPaySetBankcardHouseButtonId);
		// Both placeholder and error images are the default logo; logoUrls must be at least as
		// long as bankNames or this index fails.
		this.imageLoader.get(this.logoUrls[paramInt], localq);
		// The divider shows after the last row and before a header, so no row shows a divider just
		// above another bank row; the length check guards the position + 1 lookup.
		if (((1 + paramInt >= this.bankNames.length))
				|| (!BankListFragment.isAllowedBank(this.fragment,
						this.bankNames[(paramInt + 1)])))
			directionViewHolder.divider.setVisibility(View.VISIBLE);
		else
			directionViewHolder.divider.setVisibility(View.GONE);

		return localView;
	}

}
