/*
 * Reloads the attention list from its first page whenever the update callback fires, by starting
 * an AttentionLoadTask sized to the list view's current page size.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.view.UpdateListener;

final class AttentionClickListener implements UpdateListener {
    final AttentionActivity activity;

    AttentionClickListener(AttentionActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onUpdate()
    {
        AttentionLoadTask loadTask = new AttentionLoadTask(activity, (byte)0);
        loadTask.execute(new Integer[] {
            Integer.valueOf(1), Integer.valueOf(activity.listView.getPageSize())
        });
    }
}
