/*
 * Handles a yes or no answer. Yes opens the detail screen for the current book id. Either answer
 * then finishes the reader activity.
 */
package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class DialogResultListener
    implements OnBooleanResultListener
{
    final ReaderPresenter owner;

    DialogResultListener(ReaderPresenter presenter)
    {
        owner = presenter;
    }

    @Override
    public final void onResult(boolean confirm)
    {
        if(confirm)
            BookDetailNavigator.openBookDetail(owner.activity, String.valueOf(owner.book.getBookId()));
        owner.activity.finish();
    }
}
