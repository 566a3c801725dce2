/*
 * Reacts to taps in the paged chapter list of the table of contents. A tap on the footer row loads
 * the next page of chapters. A tap on a readable chapter opens the reader at that chapter, in a
 * way that depends on the book's file type. A tap on an unpaid chapter leads to login,
 * registration or the buy panel, or toggles the chapter's purchase checkbox.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.loader.EpubReader;
import com.mivaro.mobile.subook.core.loader.ReaderFactory;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final ContentFragment fragment;

	ChapterItemClickListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		// A position equal to the adapter's count is the row just past the last chapter, the
		// footer. It loads more only while pages remain; otherwise the tap does nothing.
		if (i == fragment.adapter.getCount()
				&& fragment.currentPage < fragment.pageCount) {
			new Thread(fragment.contentLoader).start();
			return;
		}
		if (i != fragment.adapter.getCount()) {
			boolean isDetail = ContentActivity.isFromDetails;
			ChapterInfo chapterinfo = (ChapterInfo) fragment.adapter
					.getItem(i);
			// A chapter is readable without buying when its price is 0, when it is marked bought,
			// or when its price is -1.
			if (chapterinfo.getChapterPrice() == 0.0F
					|| chapterinfo.isBought()
					|| chapterinfo.getChapterPrice() == -1F) {
				int type = fragment.shelfBook.getBook().getFileType();
				new StringBuilder("nora:: type = ").append(type)
						.append(", isFromDetails = ").append(isDetail);
				// TXT books always open at chapter 0 and only carry the saved mark position.
				if (fragment.shelfBook.getBook().getFileType() == FileType.TXT.code) {
					Intent intent = new Intent(fragment.getActivity(),
							PageActivity.class);
					intent.putExtra("chapterno", 0);
					if (isDetail) {
						intent.putExtra("subook", fragment.shelfBook);
					}
					intent.putExtra("markpos", chapterinfo.getMarkPos());
					fragment.startActivity(intent);
					// The contents activity is finished after launching the reader, so it is not
					// left on the back stack.
					fragment.getActivity().finish();
					return;
				}
				if (fragment.shelfBook.getBook().getFileType() == FileType.EPUB.code
						|| fragment.shelfBook.getBook().getFileType() == FileType.SUE.code) {
					// EPUB and SUE books use the open reader only when it holds this same shelf
					// book and has a non-empty anchor map.
					EpubReader epubreader = ReaderFactory.current;

					if (epubreader != null
							&& epubreader.getEpubBook() != null
							&& epubreader.getBookRecord().equals(fragment.shelfBook)
							&& !epubreader.getEpubBook().getAnchorMap().isEmpty()) {
						// The chapter URL is looked up in the anchor map. If it is missing and the
						// tap index is within the section count, it falls back to that section at
						// offset 0. For example, tap 3 in a book with 10 sections gives
						// ChapterPosition(3, 0).
						ChapterPosition chapterposition = (ChapterPosition) epubreader
								.getEpubBook().getAnchorMap()
								.get(chapterinfo.getChapterUrl());
						if (chapterposition == null
								&& i < epubreader.getEpubBook().getOpfPackage().getSections().size()) {
							chapterposition = new ChapterPosition(i, 0L);
						}
						if (chapterposition != null) {
							Intent intent = new Intent(fragment.getActivity(),
									PageActivity.class);
							if (isDetail) {
								intent.putExtra("subook", fragment.shelfBook);
							}
							intent.putExtra("chapterno",
									chapterposition.chapterIndex);
							intent.putExtra("markpos",
									chapterposition.index);
							fragment.startActivity(intent);
							fragment.getActivity().finish();
						} else {
							ToastUtil.showToastRes(R.string.chapter_not_exist);
						}
						return;
					} else {
						// Without a usable reader, only a launch from the details screen opens the
						// book; otherwise the tap does nothing.
						if (isDetail) {
							Intent intent = new Intent(fragment.getActivity(),
									PageActivity.class);
							intent.putExtra("isFromDetails", true);
							// Chapter numbers are 1-based and chapter indices 0-based, so chapter
							// 5 is read as index 4.
							int num = chapterinfo.getChapterNo() - 1;
							fragment.shelfBook.setReadChapterId(num);
							ChapterPosition chapterposition = new ChapterPosition(
									num, 0L);
							fragment.shelfBook.setReadPos(chapterposition.index);
							intent.putExtra("subook", fragment.shelfBook);
							fragment.startActivity(intent);
							fragment.getActivity().finish();
						}
					}
				} else {
					// Other file types open at the chosen chapter with read position reset to 0.
					Intent intent = new Intent(fragment.getActivity(),
							PageActivity.class);
					int num = chapterinfo.getChapterNo() - 1;
					fragment.shelfBook.setReadPos(0L);
					fragment.shelfBook.setReadChapterId(num);
					intent.putExtra("subook", fragment.shelfBook);
					intent.putExtra("chapterno", num);
					fragment.startActivity(intent);
					fragment.getActivity().finish();
					return;
				}
			} else {
				// This branch handles paid chapters that have not been bought.
				final UserManager userManager = (UserManager) SNApplication
						.getInstance().getManager("user");
				// An inactive user is sent through auto-login unless the book is both finished and
				// EPUB. PurchaseCallback then reloads the list, and the loading view shows
				// meanwhile.
				if (!userManager.isActive()
						&& (fragment.shelfBook.getBook().getStatus() != BookStatus.OVER.code || fragment.shelfBook
								.getBook().getFileType() != FileType.EPUB.code)) {
					LoginCallback listener = new PurchaseCallback(this);
					new AutoLoginTask(fragment.getActivity(), false, true,
							listener).execute(new TaskParams[0]);
					fragment.showLoading(fragment.loadingLayout);
				} else if (fragment.shelfBook.getBook().getStatus() == BookStatus.OVER.code) {
					if (fragment.shelfBook.getBook().getFileType() == FileType.EPUB.code) {
						final Intent newIntent = new Intent(
								fragment.getActivity(),
								YifenRegistActivity.class);
						newIntent.putExtra("bookTitle", fragment.shelfBook
								.getBook().getTitle());
						newIntent.putExtra("bookshelf", fragment.shelfBook);
						fragment.getActivity().startActivity(newIntent);
					} else {
						fragment.updateBuyPanel();
					}
				} else if (chapterinfo.isChecked()) {
					chapterinfo.setChecked(false);
					((ImageView) fragment.listView.getChildAt(
							i - fragment.listView.getFirstVisiblePosition())
							.findViewById(R.id.checkbox_buy))
							.setImageResource(R.drawable.checkbox_unselected);
					fragment.updateBuyPanel();
				} else {
					// No more than 20 chapters can be checked at once; a 21st selection is refused
					// with a toast.
					if (fragment.countSelected() >= 20) {
						ToastUtil.showToastRes(R.string.select_chapters_num);
						return;
					}
					chapterinfo.setChecked(true);
					((ImageView) fragment.listView.getChildAt(
							i - fragment.listView.getFirstVisiblePosition())
							.findViewById(R.id.checkbox_buy))
							.setImageResource(R.drawable.checkbox_selected);
					fragment.updateBuyPanel();
				}
			}
		}
	}
}
