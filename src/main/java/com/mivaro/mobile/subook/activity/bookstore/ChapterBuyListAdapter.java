package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;

/**
 * Chapters of one book on the chapter purchase screen: bought chapters are marked, the others show
 * a lock and a check box for the selection to buy.
 */
final class ChapterBuyListAdapter extends ImageBaseAdapter<ChapterInfo> {
    final ChapterBuyActivity activity;
    final ShelfBook book;

    ChapterBuyListAdapter(ChapterBuyActivity activity, ShelfBook book) {
        super(activity);
        this.activity = activity;
        this.book = book;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChapterHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_content, null);
            holder = new ChapterHolder();
            holder.title = (TextView) convertView.findViewById(R.id.chapter_title);
            holder.bought = (TextView) convertView.findViewById(R.id.is_bought);
            holder.check = (ImageView) convertView.findViewById(R.id.checkbox_buy);
            holder.lock = (ImageView) convertView.findViewById(R.id.ic_lock);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }
        ChapterInfo chapter = getItem(position);
        holder.title.setText(chapter.getChapterName());
        if (chapter.isBought()) {
            holder.bought.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
            holder.lock.setVisibility(View.GONE);
        } else {
            holder.bought.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(chapter.isChecked()
                    ? R.drawable.btn_bookmanager_book_selected : R.drawable.btn_bookmanager_book_normal);
            holder.lock.setVisibility(chapter.getChapterPrice() > 0 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static final class ChapterHolder {
        TextView title;
        TextView bought;
        ImageView check;
        ImageView lock;
    }
}
