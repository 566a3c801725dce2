/*
 * Shares one excerpt through ShareHelper, passing the book title, excerpt text, cover, book id and
 * the excerpt's online id.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

final class ShareClickListener implements View.OnClickListener
{
    final ExcerptAdapter owner;

    final Bookmark excerpt;

    ShareClickListener(ExcerptAdapter owner, Bookmark bookmark)
    {
        this.owner = owner;
        excerpt = bookmark;
	}
    
    @Override
    public final void onClick(View view)
    {
    	// A tap that closes an open copy popup does only that, and the click report and share
    	// happen on the next tap.
    	if (!owner.hideCopyPopup())
    	{
    		LayoutStatsUtils.reportClickNumber("", "181501", "");
    		ShareHelper.shareBookExcerpt(owner.activity, owner.bookInfo.getBookTitle(), excerpt.getContent(), owner.bookInfo.getCover(), Integer.valueOf(owner.bookInfo.getBookId()).intValue(), (int) excerpt.getOnlineId());
    	}
    }
}
