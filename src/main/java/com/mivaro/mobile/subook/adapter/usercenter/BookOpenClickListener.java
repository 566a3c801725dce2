/*
 * Opens a paid book from its row. A book already on the shelf goes straight to PageActivity;
 * otherwise LoadBookTask fetches it first.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.OrderInfo;

final class BookOpenClickListener implements View.OnClickListener
{
    final PaidAdapter owner;

    final ShelfBook book;

    final OrderInfo bookInfo;

    BookOpenClickListener(PaidAdapter paidadapter, ShelfBook shelfbook, OrderInfo orderinfo)
    {
        owner = paidadapter;
        book = shelfbook;
        bookInfo = orderinfo;
    }

    @Override
    public final void onClick(View view)
    {
        // There is no shelf copy yet, so the order info goes to LoadBookTask. That task fetches
        // the book, adds it to the shelf and then opens it.
        if (book == null)
        {
        	new LoadBookTask(owner).execute(new OrderInfo[] { bookInfo });
        } else
        {
            Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
            // PageActivity receives the book under the "subook" extra, the same key LoadBookTask
            // and DownloadClickListener use.
            intent.putExtra("subook", book);
            owner.fragment.startActivity(intent);
        }
    }
}
