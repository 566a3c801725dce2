/*
 * Feeds the bank list view from parallel arrays indexed by row: names, icon URLs, daily limits and
 * single limits. A row is a section header when BankListFragment.isTabBankName accepts its name.
 * Any other row is a bank entry with an icon, name, formatted limits and an arrow. Rows are
 * recycled through BankItemHolder tags, and icons load asynchronously through a Volley
 * ImageLoader. getView reads every array at the same position, so the icon and limit arrays must
 * be at least as long as the name array.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.image.PayImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class BankListAdapter extends BaseAdapter {
	ImageLoader imageLoader;
	AbsListView.LayoutParams itemLayoutParams;

	private int dayLimitCount = 0;
	private String[] arr_bankIcon;
	private String[] arr_bankName;
	private int limitCount = 0;
	private int singleLimitCount = 0;

	private String[] dayLimts;
	final BankListFragment fragment;

	private String[] singleLimts;

	public BankListAdapter(BankListFragment fragment, String[] bankNames, String[] bankIcons, String[] dayLimits, String[] singLimits) {
		super();
		this.fragment = fragment;
		this.arr_bankName = bankNames;
		this.arr_bankIcon = bankIcons;
		this.dayLimts = dayLimits;
		this.singleLimts = singLimits;
		this.imageLoader = new PayImageLoader();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so items fill the list width and wrap their
		// height.
		this.itemLayoutParams = new AbsListView.LayoutParams(-1, -2);
		// Each count stays 0 for a null or empty array, and limitCount takes the smaller of the
		// two; for example, 12 daily and 10 single limits give 10.
		if ((dayLimits != null) && (dayLimits.length > 0)) {
			this.dayLimitCount = dayLimits.length;
		}
		if ((singLimits != null) && (singLimits.length > 0)) {
			this.singleLimitCount = singLimits.length;
		}
		if (this.dayLimitCount > this.singleLimitCount) {
			this.limitCount = this.singleLimitCount;
		} else {
			this.limitCount = this.dayLimitCount;
		}
	}

	@Override
	public final int getCount() {
		// Headers count as rows, so the row count follows the name array alone.
		return this.arr_bankName.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.arr_bankName[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		BankItemHolder holder;

		// A fresh row is inflated and its child views are cached in a holder, while a recycled row
		// reuses the holder from its tag; every visibility below is therefore set on both branches
		// so no state leaks from the row's previous use.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(LayoutIds.bank_list_item, null);
			holder = new BankItemHolder(this);

			holder.iconView = ((ImageView) convertView.findViewById(IdRes.bank_icon));
			holder.headerText = ((TextView) convertView.findViewById(IdRes.bank_header));
			holder.bankNameText = ((TextView) convertView.findViewById(IdRes.bank_name));
			holder.limitText = ((TextView) convertView.findViewById(IdRes.bank_limit));
			holder.arrowView = ((ImageView) convertView.findViewById(IdRes.bank_arrow));
			holder.detailLayout = ((LinearLayout) convertView.findViewById(IdRes.bank_info_layout));
			convertView.setTag(holder);
		} else {
			holder = (BankItemHolder) convertView.getTag();
		}

		if (BankListFragment.isTabBankName(fragment, this.arr_bankName[position])) {
			holder.headerText.setText(this.arr_bankName[position]);
			holder.headerText.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.limitText.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
			// Only a header sitting at row 0 and matching the first tab name gets the highlight
			// color; every other header uses the normal color.
			if ((position == 0) && (this.arr_bankName[position].equals(this.fragment.tabNames[0]))) {
				holder.headerText.setTextColor(ResourceHelper.getColorById(ColorRes.bank_header_highlight));
			} else {
				holder.headerText.setTextColor(ResourceHelper.getColorById(ColorRes.bank_header_normal));
			}
		} else {
			holder.headerText.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(this.arr_bankName[position])) {
				holder.bankNameText.setText(this.arr_bankName[position]);
			}
			// The listener shows the default bank icon both while loading and on error, and any
			// exception from a bad icon URL is caught and logged so one row cannot break the list.
			try {
				ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.iconView, DrawableRes.bank_icon_default, DrawableRes.bank_icon_default);
				this.imageLoader.get(this.arr_bankIcon[position], imageListener);
				EpaLog.logDebugLong("bankIcon", this.arr_bankIcon[position]);
			} catch (Exception e) {
				EpaLog.logErrorMessage("bankIconUrl is wrong");
			}
			// Limits are shown only when both values are present and neither is "0"; otherwise the
			// text is set INVISIBLE, which keeps its space in the row layout.
			if ((PayCommonUtils.isEmptyOrNullString(this.dayLimts[position])) || (PayCommonUtils.isEmptyOrNullString(this.singleLimts[position]))) {
				holder.limitText.setVisibility(View.INVISIBLE);
			} else if (("0".equals(this.dayLimts[position])) || ("0".equals(this.singleLimts[position]))) {
				holder.limitText.setVisibility(View.INVISIBLE);
			} else {

				String dayLimit = this.dayLimts[position];
				String singleLimit = this.singleLimts[position];

				holder.limitText.setVisibility(View.VISIBLE);
				// The fragment's title string is the format; its first argument is the single
				// limit and its second the daily limit, both passed through fenToYuanForChannel.
				holder.limitText.setText(String.format(this.fragment.title, new Object[] {
						PayUtils.fenToYuanForChannel(singleLimit), PayUtils.fenToYuanForChannel(dayLimit)
				}));
			}

			// The arrow is hidden on the last bank of a section. For rows [A, Bank1, Bank2, B,
			// Bank3] where A and B are tab names, Bank2 hides it because header B follows, while
			// Bank1 and the final Bank3 show it.
			if (position + 1 < this.arr_bankName.length) {
				if (BankListFragment.isTabBankName(fragment, this.arr_bankName[(position + 1)])) {
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.arrowView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.arrowView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}
