/*
 * Lists the shelf categories a book can be moved into. The first entry is a synthetic group with
 * an empty shelf name that holds every book not inside a group. It is followed by each stored
 * group that has at least one book, with that group's books attached. getView shows the title, a
 * book count and the member books for each entry, and it uses the empty name to show the "my
 * bookshelf" title.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.ItemGroupView;

import java.util.Iterator;
import java.util.List;

public final class CategoryAdapter extends ImageBaseAdapter<ShelfBook> {
    public CategoryAdapter(Context context) {
        super(context);
        UserManager userManager = (UserManager) app.getManager("user");
        app.getManager("bookshelf");
        // The empty group name yields a list that can hold group entries too; they are removed
        // through the iterator, which avoids a ConcurrentModificationException, so only books
        // remain.
        List<ShelfBook> allBooks = BookshelfManager.queryBooks(userManager.getUserId(), "");
        for (Iterator<ShelfBook> iterator = allBooks.iterator(); iterator.hasNext();) {
            ShelfBook book = iterator.next();
            if (book.isGroup()) {
                iterator.remove();
            }
        }
        // The count is taken after filtering: a query returning 5 books and 2 groups gives a count
        // of 5.
        ShelfBook allBooked = new ShelfBook();
        allBooked.setGroup(true);
        allBooked.setBookshelfName("");
        allBooked.setBookNums(allBooks.size());
        allBooked.setChildren(allBooks);
        items.add(allBooked);
        List<ShelfBook> groupList = BookshelfDao.getInstance().listGroups(userManager.getUserId());
        int groupCount = groupList.size();
        if (groupCount > 0) {
            for (int i = 0; i < groupCount; i++) {
                ShelfBook group = groupList.get(i);
                List<ShelfBook> groupBooks = BookshelfManager.queryBooks(userManager.getUserId(), group.getBookshelfName());
                // An empty group is removed in place, and both the index and the bound step back
                // so the next group is not skipped. For [A, B (empty), C], B is removed at i = 1,
                // i goes back to 0, then to 1, which is now C, and the bound drops to 2.
                if (groupBooks.size() > 0) {
                    group.setChildren(groupBooks);
                } else {
                    groupList.remove(i);
                    i--;
                    groupCount--;
                }
            }
        }
        items.addAll(groupList);
    }

    public final ShelfBook getBook(int position) {
        return items.get(position);
    }

    @Override
    public final ShelfBook getItem(int position) {
        return getBook(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holders;
        ShelfBook book = items.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_manager_category_select, parent, false);
            holders = new CategoryViewHolder(this, (byte) 0);
            holders.groupView = (ItemGroupView) view.findViewById(R.id.view_group);
            holders.nameView = (TextView) view.findViewById(R.id.tv_book_name);
            holders.percentView = (TextView) view.findViewById(R.id.tv_book_read_percent);
            view.setTag(holders);
        } else {
            holders = (CategoryViewHolder) view.getTag();
        }
        LayoutStatsUtils.setViewSizeUniform(holders.groupView, 162, 216);
        holders.nameView.setTypeface(app.bookTypeface);
        // The synthetic all-books entry is the one with an empty name, so it gets the fixed title
        // instead of a group name.
        if (TextUtils.isEmpty(book.getBookshelfName())) {
            holders.nameView.setText(R.string.title_my_bookshelf);
        } else {
            holders.nameView.setText(book.getBookshelfName());
        }
        holders.percentView.setTypeface(app.defaultTypeface);
        // The count comes from getBookNums, which the constructor sets only for the synthetic
        // entry; groups keep whatever value the DAO gave them.
        holders.percentView.setText(context.getString(R.string.text_bookshelf_item_group_bookcount, String.valueOf(book.getBookNums())));
        holders.groupView.setBooks(book.getChildrenList());
        return view;
    }
}
