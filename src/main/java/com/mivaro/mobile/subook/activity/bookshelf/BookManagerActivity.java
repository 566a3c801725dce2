/*
 * Bookshelf management screen where the user selects books and groups to move, delete or share.
 * onCreate loads the top level shelf entries, expands each group into its books and builds two
 * SparseArrays keyed by grid position: the selected books and all books for each position. The
 * grid adapter reads the selection array directly. selectAll, deselectAll and refreshSelection
 * keep the flat selectedBooks list, the count, the bottom dialog's delete label and share state,
 * and the select all text consistent with that array.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookadapter.BookshelfGridAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.AttachBottomDialog;
import com.mivaro.mobile.subook.utils.dialog.IndexSelectListener;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;
import com.mivaro.mobile.subook.utils.view.CategoryContainSelectView;
import com.mivaro.mobile.subook.utils.view.OnSelectionChangedListener;
import com.mivaro.mobile.subook.utils.view.ShelfGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架管理界面
 */
public class BookManagerActivity extends BaseActivity {
	/** 书架数据*/
	List<ShelfBook> books;
	/** 书架网格界面*/
	private ShelfGridView gridView;
	/** 书架分组（容器）类别界面*/
	CategoryContainSelectView categoryView;
	/** 容器内选中的书籍*/
	SparseArray<ArrayList<ShelfBook>> selectedBooksByGroup;
	/** 容器内所有的书籍*/
	SparseArray<ArrayList<ShelfBook>> allBooksByGroup;
	BookshelfGridAdapter adapter;
	int selectedCount;
	/**
	 * Counts books inside non-empty groups plus each single book, so it is compared against
	 * selectedCount and not against the number of grid positions.
	 */
	private int totalCount;
	
	boolean allSelected = false;
	private UserManager userManager;
	BookshelfManager bookshelfManager;
	private AttachBottomDialog actionDialog;
	ArrayList<ShelfBook> selectedBooks;
	private TextView selectAllText;

	
	/**
	 * 选中本地书籍情况判断
	 * @return 是否有选中本地书籍
	 */
	public final boolean hasLocalBook() {
		for(ShelfBook book : selectedBooks) {
			// A selected book counts as local only when its file type code is above FileType.SUE's
			// and its read type is LOCAL.
			if(book.getFileType() > FileType.SUE.code && book.getReadTypeCode()==ReadType.LOCAL.code) {
				return true;
			}
		}
		return false;
	}

    /**
     * 选中监听器
     */
    OnSelectionChangedListener gridListener = new BookManagerRefreshCallback(this);

	/**
	 * 更新选中情况
	 */
	final void refreshSelection() {
		// Rebuilds the flat list and the count from scratch, so the per-position lists are the
		// only source of truth.
		selectedBooks.clear();
		selectedCount = 0;
		// The loop reads keys 0 to size-1, which works because onCreate put one entry at every
		// position from 0 upward.
		for(int i=0; i<selectedBooksByGroup.size(); i++) {
			ArrayList<ShelfBook> group = selectedBooksByGroup.get(i);
			selectedCount += group.size();
			for(int j=0; j<group.size(); j++) {
				selectedBooks.add(group.get(j));
			}
		}

		// 更新计数和选中状态文本
		actionDialog.setMiddleText(getString(R.string.delete_with_num, selectedCount));
		// Sharing is enabled only when zero or one book is selected.
		if(selectedCount > 1) {
			actionDialog.setShareEnabled(false);
		} else {
			actionDialog.setShareEnabled(true);
		}

		// When every book is selected the right title text switches to the "select none" label,
		// and allSelected records which action a tap should perform.
		if(selectedCount == totalCount) {
			allSelected = true;
			selectAllText.setText(R.string.text_select_null);
		} else {
			allSelected = false;
			selectAllText.setText(R.string.text_select_all);
		}
	}

	/**
	 * 全选
	 */
	static void selectAll(BookManagerActivity activity) {
		for(int i=0; i<activity.books.size(); i++) {
			ShelfBook book = activity.books.get(i);
			// A group position gets a fresh copy of all its books; a single book is added once,
			// with the contains check avoiding duplicates.
			if(book.isGroup()) {
				activity.selectedBooksByGroup.get(i).clear();
				activity.selectedBooksByGroup.get(i).addAll(activity.allBooksByGroup.get(i));
			} else if(!activity.selectedBooksByGroup.get(i).contains(book)) {
				activity.selectedBooksByGroup.get(i).add(book);
			}
		}
		// The adapter holds the same selection array, so notifying it is enough to redraw the
		// checks before the counts are recomputed.
		activity.adapter.notifyDataSetChanged();
		activity.refreshSelection();
	}

	/**
	 * 取消全部选中
	 */
	static void deselectAll(BookManagerActivity activity) {
		// Clears every position's list in place rather than replacing it, because the adapter
		// keeps references to those list objects.
		for(int i=0; i<activity.selectedBooksByGroup.size(); i++) {
			activity.selectedBooksByGroup.get(i).clear();
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshSelection();
	}

	@Override
    public void onBackPressed() {
		// Back first closes the category picker if it is open and only finishes the activity when
		// it is hidden.
		if(categoryView.getVisibility() == View.VISIBLE) {
			categoryView.setVisibility(View.GONE);
		} else {
			finish();
		}
    }

    /**
     * 动作响应监听器
     */
	private IndexSelectListener dialogListener = new BookManagerActionCallback(this);
	
	private View.OnClickListener clickListener = new BookManagerToggleClickListener(this);

	/**
	 * 删除确认监听器
	 */
	OnDeleteConfirmListener deleteListener = new BookManagerDeleteCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_manager);
		className = getResources().getString(R.string.activity_bookshelf_bookmanagerpage);
		userManager = (UserManager) app.getManager("user");
		bookshelfManager = (BookshelfManager) app.getManager("bookshelf");
        ImageView back = (ImageView) findViewById(R.id.fragment_secondary_title_back);

		selectAllText = (TextView) findViewById(R.id.fragment_secondary_title_right_text);
		selectAllText.setText(R.string.text_select_all);
		selectAllText.setOnClickListener(clickListener);

		back.setOnClickListener(new BookManagerCloseClickListener(this));
		// 书架网格界面
		gridView = (ShelfGridView) findViewById(R.id.gv_manager_book);
		categoryView = (CategoryContainSelectView) findViewById(R.id.cateView);
		
		// 如果有选中书籍，则在此选中
		ShelfBook book = (ShelfBook) getIntent().getSerializableExtra("selected");
		
		selectedBooks = new ArrayList<ShelfBook>(); // 选中书籍列表
		selectedBooksByGroup = new SparseArray<ArrayList<ShelfBook>>(); // 容器内选中的书籍
		allBooksByGroup = new SparseArray<ArrayList<ShelfBook>>(); // 容器内所有的书籍

		// An empty shelf name loads the top level entries; passing a group's shelf name loads the
		// books inside that group.
		books = BookshelfManager.queryBooks(userManager.getUserId(), "");
		for(int i=0; i<books.size(); i++) {
			ShelfBook cur = books.get(i);
			// Every position gets its own selection list, so later reads by position never find a
			// missing key.
			ArrayList<ShelfBook> group = new ArrayList<ShelfBook>();
			selectedBooksByGroup.put(i, group);
			if(cur.isGroup()) {
				ArrayList<ShelfBook> data = (ArrayList<ShelfBook>) BookshelfManager.queryBooks(userManager.getUserId(), cur.getBookshelfName());
				if(data.size() > 0) {
					totalCount+=data.size();
					allBooksByGroup.put(i, data);
				} else {
					// Removing during the index loop shifts the next entry into position i, so i is
					// stepped back to revisit it; its selection list at key i is then replaced.
					books.remove(i);
					i--;
					continue;
				}
				// A preselected book that belongs to this group, matched by category name, is
				// selected inside the group's list.
				if(book != null && TextUtils.equals(book.getCategoryName(), cur.getBookshelfName())) {
					selectedBooksByGroup.get(i).add(book);
					selectedBooks.add(book);
					// Only one book can arrive through the intent, so the count is set to 1 rather
					// than incremented.
					selectedCount = 1;
				}
			} else {
				if(book != null && book.equals(cur)) {
					selectedBooksByGroup.get(i).add(book);
					selectedBooks.add(book);
					selectedCount = 1;
				}
				// For a single book the entry is the list created above for this position, and
				// that book is counted once in the total.
				allBooksByGroup.put(i, group);
				totalCount++;
			}
		}
		
		// Buttons are indexed 0 move, 1 delete with the current count and 2 share; dialogListener
		// receives the tapped index.
		actionDialog = new AttachBottomDialog(this);
		actionDialog.showButton(0, getResources().getString(R.string.text_bookshelf_moveto));
		actionDialog.showButton(1, getString(R.string.delete_with_num, selectedCount));
		actionDialog.showButton(2, getResources().getString(R.string.btn_share));
		actionDialog.show();
		actionDialog.setListener(dialogListener);
		adapter = new BookshelfGridAdapter(this, selectedBooksByGroup);
		adapter.addAll(books);
		gridView.setCacheColorHint(0);
		gridView.setFadingEdgeLength(0);
		gridView.setHorizontalSpacing(LayoutStatsUtils.scaleToScreen(77, 0));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setSelector(R.drawable.bg_list_selector);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new BookManagerItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bottom dialog is created in onCreate and shown for the whole life of the screen, so
		// it is dismissed here.
		actionDialog.dismiss();
	}
}
