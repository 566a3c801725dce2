package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;

/**
 * A bought chapter opens in the reader; any other chapter is added to or taken from the selection
 * to buy.
 */
final class ChapterBuyItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterBuyActivity activity;

    ChapterBuyItemClickListener(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.chapterAdapter.getCount()) {
            return;
        }
        ChapterInfo chapter = activity.chapterAdapter.getItem(position);
        if (chapter.isBought()) {
            Intent intent = new Intent(activity, PageActivity.class);
            intent.putExtra("subook", activity.bookshelfEntry);
            intent.putExtra("chapterno", chapter.getChapterNo());
            activity.startActivity(intent);
        } else {
            chapter.setChecked(!chapter.isChecked());
            activity.chapterAdapter.notifyDataSetChanged();
            activity.refreshBuyBar();
        }
    }
}
