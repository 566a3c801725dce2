/*
 * Routes taps on the shelf grid. Only BookItemView cells are handled, so a tap on any other view,
 * such as the header, does nothing. Each handled tap is reported with its position. A plain book
 * goes to the adapter's onItemSelect, while a group opens a category screen in list mode or the
 * inline category view in grid mode.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.BookItemView;

final class BookShelfItemClickListener implements AdapterView.OnItemClickListener {
    final BookShelfFragment fragment;

    /**
     * Constructs a new BookShelfItemClickListener wrapper.
     * Initializes the target fragment for item click navigation.
     *
     * @param fragment The target fragment for bookshelf interaction
     */
    BookShelfItemClickListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Intent intent;
        if (view instanceof BookItemView) {
            ShelfBook groupBook = ((BookItemView) view).getBookItem();
            LayoutStatsUtils.reportCategoryClick(position);
            if (!groupBook.isGroup()) {
                this.fragment.bookAdapter.onItemSelect(view, groupBook);
            } else if (this.fragment.userInfo.isListMode()) {
                intent = new Intent(this.fragment.getActivity(), BookshelfListTypeCategoryActivity.class);
                intent.putExtra("subook", groupBook);
                this.fragment.startActivity(intent);
            } else if (this.fragment.categoryView.getVisibility() != View.VISIBLE) {
                this.fragment.categoryView.setDragController(this.fragment.dragController);
                this.fragment.categoryView.setCategory(groupBook, position);
                this.fragment.categoryView.setVisibility(View.VISIBLE);
            }
        }
    }
}
