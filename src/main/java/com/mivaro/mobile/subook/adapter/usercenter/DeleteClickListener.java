/*
 * Deletes one excerpt from its row. It removes the bookmark through the sync manager, drops it
 * from the adapter, shows a toast and lowers the activity's excerpt count.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.SingleBookExcerptActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class DeleteClickListener implements View.OnClickListener
{
    final ExcerptAdapter owner;

    final Bookmark excerpt;

    final int position;

    DeleteClickListener(ExcerptAdapter owner, Bookmark bookmark, int position)
    {
        this.owner = owner;
        excerpt = bookmark;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
    	// If the copy popup was open, this tap only closes it and deletes nothing.
    	if (!owner.hideCopyPopup())
    	{
    		excerpt.toString();
    		BookmarkSyncManager bookmarkSyncManager = (BookmarkSyncManager)SNApplication.getInstance().getManager("book_mark");
    		bookmarkSyncManager.deleteBookmark(excerpt);
    		// position is the one captured when getView last bound this row, so the list must not
    		// have shifted since. The owner's activity must be a SingleBookExcerptActivity, or the
    		// cast after the toast throws.
    		owner.removeAt(position);
    		owner.notifyDataSetChanged();
    		ToastUtil.showToastRes(R.string.deleteexcerptsuccess);
    	    ((SingleBookExcerptActivity)owner.activity).decreaseExcerptCount();
    	}
    }
}
