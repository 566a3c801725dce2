/*
 * Refreshes the presenter's controller view when posted or run.
 */
package com.mivaro.mobile.subook.core.reader;

final class RefreshRunnable
    implements Runnable
{
    final ReaderPresenter owner;

    RefreshRunnable(ReaderPresenter presenter)
    {
        owner = presenter;
    }

    @Override
    public final void run()
    {
        owner.controllerView.refresh();
    }
}
