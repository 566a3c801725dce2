/*
 * Opens the target of a tapped notice: type 1 starts SpecialSubjectActivity with the target id as
 * columnId and the title, type 2 opens the book detail for the target id, and other types do
 * nothing. A tap is used up without navigation when it closes the adapter's copy popup.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.model2.NotifyMessage;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * NoticeFragment
	 */
	final NoticeFragment noticeFragment;

	/**
	 * @param noticeFragment
	 *            noticeFragment
	 */
	NoticeItemClickListener(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// When hideCopyPopup returns true, the tap ends here.
		if (noticeFragment.adapter.hideCopyPopup()) {
			return;
		}
		final NotifyMessage notice = (NotifyMessage) parent
				.getItemAtPosition(position);
		// Integer.valueOf throws NumberFormatException if the type is null or not numeric.
		int type = Integer.valueOf(notice.getType());
		if (type == 1) {// 专题
			Intent specialIntent = new Intent(noticeFragment.getActivity(),
					SpecialSubjectActivity.class);
			specialIntent.putExtra("columnId", notice.getTargetId());
			specialIntent.putExtra("title", notice.getTitle());
			noticeFragment.startActivity(specialIntent);
		} else if (type == 2) {// 书籍
			String bookId = notice.getTargetId();
			BookDetailNavigator.openBookDetail(noticeFragment.getActivity(), bookId);
		}
	}
}
