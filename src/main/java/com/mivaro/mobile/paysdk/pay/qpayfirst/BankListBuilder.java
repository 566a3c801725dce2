/*
 * Builds a header view that lists the supported quick-payment banks and attaches it to a ListView.
 * The constructor inflates one header layout and keeps its inner LinearLayout. Each showBankList
 * call clears that same container, fills it with one inflated row per BankInfo, and adds the
 * header again. Bank logos load asynchronously through a PayImageLoader with a default icon. The
 * limit line on a row is shown only when both limits are present and nonzero.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import com.android.volley.toolbox.ImageLoader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.image.PayImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.ArrayList;

/**
 * 快捷支付银行列表
 */
public final class BankListBuilder {
	private BaseActivity activity;
	private LayoutInflater inflater;
	private ListView listView;
	private View headerView;
	private LinearLayout bankContainer;
	private PayImageLoader imageLoader;
	/**
	 * Format string read once in the constructor; showBankList fills it with the single-payment
	 * limit first and the daily limit second, both converted from fen to yuan.
	 */
	private String amountFormat;
	
	public BankListBuilder(BaseActivity mActivity, ListView listView) {
		super();
		this.activity = mActivity;
		this.inflater = LayoutInflater.from(activity);
		this.listView = listView;
		imageLoader = new PayImageLoader();
		amountFormat = ResourceHelper.getStringById(PayStringRes.bank_limit_format);
		// Inflated with a null parent so it can be attached later as a ListView header; the same
		// instance is removed and re-added on every rebuild.
		headerView = inflater.inflate(LayoutIds.bank_list_header, null);
		bankContainer = (LinearLayout) headerView.findViewById(IdRes.bank_list_layout);
	}

	/**
	 * A null or empty list does nothing, so any header built by an earlier call stays on screen
	 * unchanged.
	 */
	public final void showBankList(ArrayList<BankInfo> bankInfos) {
		if (bankInfos != null && bankInfos.size() > 0) {
			// Removing the old header and its rows first keeps repeated calls from stacking
			// duplicate bank rows.
			if (listView.getHeaderViewsCount() > 0) {
				listView.removeHeaderView(headerView);
				bankContainer.removeAllViews();
			}
			// Rows are built only when no header of any kind remains, so a ListView that carries
			// another header view gets no bank list.
			if (listView.getHeaderViewsCount() == 0) {
				// A fresh loader per rebuild replaces the one created in the constructor.
				imageLoader = new PayImageLoader();
				if (bankInfos != null && bankInfos.size() > 0) {
					for (int i = 0; i < bankInfos.size(); i++) {
						BankInfo info = bankInfos.get(i);
						int total = bankInfos.size();
						View view = inflater.inflate(LayoutIds.bank_list_item, null);
						ImageView bankLogo = (ImageView) view.findViewById(IdRes.bank_logo);
						TextView bankName = (TextView) view.findViewById(IdRes.bank_name);
						TextView bankLimitDes = (TextView) view.findViewById(IdRes.bank_limit_desc);
						View bankLine = view.findViewById(IdRes.bank_line);
						// Only the last row hides its divider; with three banks, only the row at
						// index 2 loses it.
						if (i == total - 1) {
							bankLine.setVisibility(View.GONE);
						}
						int defaultIcon = DrawableRes.bank_default_icon;
						// The default icon is used as both the loading and the error image; an
						// exception from a bad icon URL is only logged and the row is still added.
						try {
							ImageLoader.ImageListener bankLogoimageListener = ImageLoader.getImageListener(bankLogo, defaultIcon, defaultIcon);
							imageLoader.get(info.getBankIconUrl(), bankLogoimageListener);
						} catch (Exception e) {
							EpaLog.logErrorMessage("bankIconUrl is wrong");
						}
						
						bankName.setTextColor(ResourceHelper.getColorById(ColorRes.bank_name_color));
						bankName.setText(info.getBankRescName());
						// INVISIBLE rather than GONE keeps the space of the limit text in the
						// layout, so rows with and without limits line up.
						bankLimitDes.setVisibility(View.INVISIBLE);
						// Limits arrive as fen strings; for example, single "500000" with day
						// "1000000" shows the text, while an empty or "0" value for either one
						// keeps it hidden.
						if(!TextUtils.isEmpty(info.getDayLimit()) && !TextUtils.isEmpty(info.getSingleLimit()) && !"0".equals(info.getDayLimit()) && !"0".equals(info.getSingleLimit())) {
							bankLimitDes.setVisibility(View.VISIBLE);
							String singleLimit = PayUtils.fenToYuanForChannel(info.getSingleLimit());
							String dayLimit = PayUtils.fenToYuanForChannel(info.getDayLimit());
							bankLimitDes.setText(String.format(amountFormat, singleLimit, dayLimit));
						}
						bankContainer.addView(view);
					}
				}
				listView.addHeaderView(headerView);
			}
		}
	}
}
