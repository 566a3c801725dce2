package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;

final class PaidItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * PaidFragment
	 */
	final PaidFragment paidFragment;

	/**
	 * @param paidFragment
	 *            paidFragment
	 */
	PaidItemClickListener(PaidFragment paidFragment) {
		this.paidFragment = paidFragment;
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
		// Position indexes the adapter directly, and the item is assumed to be an OrderInfo with a
		// book id.
		OrderInfo orderInfo = (OrderInfo) paidFragment.adapter.getItem(position);
		BookDetailNavigator.openBookDetail(paidFragment.getActivity(),
				String.valueOf(String.valueOf(orderInfo.getBookId())));
	}
}
