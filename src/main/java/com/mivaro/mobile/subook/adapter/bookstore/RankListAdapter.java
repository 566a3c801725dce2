/*
 * Binds a list of BookRankSection items to rows that each show the section name, a grid of its
 * books and a more button. Each row gets a fresh RankGridAdapter in numbered-badge mode. The grid
 * and the button are both tagged with the row position, so this one adapter can act as the shared
 * click listener for all of them. A more click opens RankDetailActivity for that section and a
 * book click opens BookDetailActivity for that book. Both first report a six-digit click code
 * built from the positions.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.RankDetailActivity;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.MyGridView;

import java.util.List;

public final class RankListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FragmentActivity activity;
    private List<BookRankSection> rankList;

    public RankListAdapter(FragmentActivity activity, List<BookRankSection> rankList) {
        this.activity = activity;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankListHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (convertView == null) {
            holder = new RankListHolder(this);
            convertView = inflater.inflate(R.layout.fragment_bookstore_rank_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.fragment_bookstore_rank_item_title);
            holder.bookGrid = (MyGridView) convertView.findViewById(R.id.fragment_bookstore_rank_item_gridview);
            holder.moreButton = (Button) convertView.findViewById(R.id.fragment_bookstore_rank_item_more_btn);
            convertView.setTag(holder);
        } else {
            holder = (RankListHolder) convertView.getTag();
        }

        holder.title.setText(rankList.get(position).getName());
        holder.title.setTypeface(SNApplication.getInstance().bookTypeface);


        // A new grid adapter is made on every bind because a recycled row may now show a different
        // section's books.
        RankGridAdapter adapter = new RankGridAdapter(activity, rankList.get(position).getBooks(), true);
        holder.bookGrid.setAdapter(adapter);
        // onItemClick reads this position tag back to find the section, so it must be refreshed on
        // every bind of a recycled row.
        holder.bookGrid.setTag(position);
        holder.bookGrid.setOnItemClickListener(this);

        holder.moreButton.setTag(position);
        holder.moreButton.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.moreButton.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        String sstTag;
        // Puts the 1-based section number, padded to two digits, between "14" and "04": position 2
        // gives "140304", and position 9 gives "141004".
        if (position <= 8) {
            sstTag = "140" + (position + 1) + "04";
        } else {
            sstTag = "14" + (position + 1) + "04";
        }
        LayoutStatsUtils.reportClickNumber("", sstTag, "");
        new StringBuilder("BookStoreRankListAdapter onClick >> ").append(rankList.get(position).getId());
        Intent intent = new Intent(activity, RankDetailActivity.class);
        // The section id is passed as a String extra, with the section name under "title".
        intent.putExtra("rankId", String.valueOf(rankList.get(position).getId()));
        intent.putExtra("title", rankList.get(position).getName());
        activity.startActivity(intent);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored here instead of being handed to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new StringBuilder("BookStoreRankListAdapter onClick >> ").append(rankList.get((Integer) parent.getTag()).getBooks().get(position).getBookId());
        int tag = (Integer) parent.getTag();
        StringBuilder sstTag = new StringBuilder();
        sstTag.append("14");
        // Builds "14" followed by the 1-based section and book numbers, each padded to two digits:
        // section tag 0 and book position 11 give "140112".
        if (tag <= 8) {
            sstTag.append("0").append((tag+1));
        } else {
            sstTag.append(tag +1);
        }
        if (position <= 8) {
            sstTag.append("0").append((position+1));
        } else {
            sstTag.append(position+1);
        }
        LayoutStatsUtils.reportClickNumber("", sstTag.toString(), "");
        String bookId = String.valueOf(rankList.get(tag).getBooks().get(position).getBookId());
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }
}
