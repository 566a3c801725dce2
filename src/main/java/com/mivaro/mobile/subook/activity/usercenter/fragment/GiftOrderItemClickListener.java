package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;

/**
 * ClickListener for ListView
 */
final class GiftOrderItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * giftOrderFragment
	 */
	final GiftOrderFragment giftOrderFragment;

	/**
	 * @param giftOrderFragment
	 *            GiftOrderFragment
	 */
	GiftOrderItemClickListener(GiftOrderFragment giftOrderFragment) {
		this.giftOrderFragment = giftOrderFragment;
	}

	/*
	 * (non-Javadoc)
	 * <p>Title: onItemClick</p>
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter position is used directly, so this relies on the list having no header rows
		// that would shift positions.
		OrderInfo orderInfo = (OrderInfo) giftOrderFragment.adapter
				.getItem(position);
		// The book id is turned into a string before it is passed on to open the detail page.
		BookDetailNavigator.openBookDetail(giftOrderFragment.getActivity(),
				String.valueOf(String.valueOf(orderInfo.getBookId())));
	}

}
