/*
 * A bookshelf grid cell that takes part in drag and drop as both source and drop host, and plays a
 * book-opening animation in a full-screen overlay window. Dropping one book on another either
 * moves it into the target group or creates a new group that merges both; dropping on a DeleteZone
 * opens a delete confirmation dialog. animateOpen copies the cover into overlay views and starts
 * eleven animators, and onAnimationEnd counts their ends until all have finished, then marks
 * animating and calls the caller's callback. restoreLocation or removeOverlay later takes the
 * overlay down. The grid and list fields are static, so every instance shares the host view last
 * stored.
 */
package com.mivaro.mobile.subook.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DeleteZone;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragController;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragHost;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragItem;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragSource;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragListener;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BookItemView extends DragItem implements Animator.AnimatorListener, DragSource, DragHost {
	/**
	 * Set by every constructor through initWindowManager; the overlay window is added to it and
	 * removed from it.
	 */
	private WindowManager windowManager;
	/**
	 * Non-null from the moment animateOpen adds the window until removeOverlay removes it;
	 * animateOpen will not start while it is set.
	 */
	private FrameLayout overlay;
	private ImageView frontCover;
	private ImageView backCover;
	/**
	 * 等待中。
	 */
	private ImageView loadingView;
	/**
	 * Called from onAnimationEnd once all opening animators have ended.
	 */
	private OnActionListener callback;
	/**
	 * Number of animators started by the current animateOpen; it is reset there and then
	 * incremented by each animate call.
	 */
	private int pendingAnimations;
	Context context;
	BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance()
			.getManager("bookshelf");
	private UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
	/**
	 * Window coordinates of this cell from getLocationInWindow; the two entries are the covers'
	 * starting translations.
	 */
	private int[] location = new int[2];
	private ImageView bookCover = null;
	/**
	 * Static, so all cells share the grid last set by animateOpen or the drag callbacks;
	 * restoreLocation clears it.
	 */
	private static GridView gridView = null;
	/**
	 * Set only when the host is not a GridView; it is also static and is cleared by
	 * restoreLocation.
	 */
	private static ListView listView = null;
	/**
	 * False while the opening animators run; set true when all have ended, and cleared again by
	 * removeOverlay.
	 */
	private AtomicBoolean animating = new AtomicBoolean(false);
	/**
	 * Counts up to pendingAnimations while opening, then counts down on any later animator end
	 * while animating is set.
	 */
	private AtomicInteger finishedAnimations = new AtomicInteger(0);

	/**
	 * Target translations of both covers; y is never changed, and x changes only when animateOpen
	 * centres the cover horizontally.
	 */
	private float x = 0;
	private float y = 0;
	/**
	 * Filled by animateOpen: coverScale fills the screen, and the front cover uses a third of it
	 * horizontally but the full value vertically.
	 */
	private float coverScale;
	private float coverScaleY;
	private float smallCoverScale;
	private float smallCoverScaleY;
	
	public BookItemView(Context context) {
		super(context);
		this.context = context;
		initWindowManager(context);
	}
	
	public BookItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWindowManager(context);
	}
	
	/**
	 * Unlike the other constructors this one does not set context itself; initWindowManager
	 * assigns it.
	 */
	public BookItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWindowManager(context);
	}
	
	private void initWindowManager(Context context) {
		this.context = context;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * View的动画。
	 */
	private void animate(View view, String propertyName, float start, float end) {
		// Each call counts itself in pendingAnimations before starting, and reports back to this
		// view's listener methods; every animator runs 600 ms and decelerates.
		++pendingAnimations;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, start, end).setDuration(600);
		animator.addListener(this);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// While opening, each end counts up, and the end that reaches pendingAnimations sets
		// animating and fires the callback once; with eleven animators, that is the eleventh end.
		// After that, further ends count down, and the overlay is removed when the count reaches
		// zero.
		if (animating.get()) {
			if (finishedAnimations.decrementAndGet() <= 0) {
				removeOverlay();
			}
		} else {
			if (finishedAnimations.incrementAndGet() >= pendingAnimations) {
				animating.set(true);
				if (callback != null) {
					callback.onAction();
				}
			}
		}
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onDragReset() {
	}

	/**
	 * Adapter position of this cell, -1 until setPosition is called; the drag highlight shows only
	 * when it lies within the grid's visible range.
	 */
	private int position = -1;

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void highlight(View currentHost, Object data, boolean swapping) {
		ShelfBook book = (ShelfBook) data;
		if (!swapping) {
			return;
		}
		if (currentHost instanceof BookItemView) {
			BookItemView itemView = (BookItemView) currentHost;
			ShelfBook currentBook = itemView.bookItem;
			// The dragged book is reloaded by user and book id, and all changes are made on the
			// loaded object.
			ShelfBook bookFromDB = BookshelfManager.findBookById(book.getUserId(), book.getBookId());
			if (currentBook.isGroup()) {
				bookFromDB.setCategoryName(currentBook.getBookshelfName());
				bookshelfManager.saveBook(bookFromDB);
				bookshelfManager.refreshBookInGroup(userManager.getUserId(),currentBook.getBookshelfName());
				bookshelfManager.reloadBooks();
				//通知分组视图刷新书架
				Intent intent = new Intent();
				intent.putExtra("OPERATE_TAG", "OPERATE_TAG_REFRESHBOOKSHELF");
				intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
				context.sendBroadcast(intent);
			} else if (!TextUtils.isEmpty(currentBook.getUserId()) && !bookFromDB.equals(currentBook)) {
				String categoryName = bookFromDB.getCategoryName();
				if (!TextUtils.equals(categoryName, currentBook.getCategoryName()) || TextUtils.equals(categoryName, "")) {
					ShelfBook groupBook = new ShelfBook();
					groupBook.setUserId(userManager.getUserId());
					groupBook.setGroup(true);
					// The group takes the later read time of the two books, e.g. 500 and 300 give
					// 500.
					if (bookFromDB.getReadTime() > currentBook.getReadTime()) {
						groupBook.setReadTime(bookFromDB.getReadTime());
                    } else {
                    	groupBook.setReadTime(currentBook.getReadTime());
                    }
					groupBook.setActionFlag(ActionFlag.NO_ACTION.code);
					String groupName = BookshelfManager.nextGroupName();
					// The group is added and the books merged only if addCategory accepts the new
					// name; otherwise nothing changes.
					if (userManager.addCategory(groupName)) {
						groupBook.setBookshelfName(groupName);
						bookshelfManager.addBookToTop(groupBook);
						bookshelfManager.mergeBooks(bookFromDB, currentBook, groupBook);
						bookshelfManager.refreshBookInGroup(userManager.getUserId(), groupName);
					}
				}
			}
		} else if (currentHost instanceof DeleteZone) {
			Bundle args = new Bundle();
			DeleteBookshelfDialog.setDefaultContent(args);
			// The checkbox for also deleting the local file is added only for local books whose
			// file type code is above SUE's.
			if (book.getFileType() > FileType.SUE.code && book.getReadTypeCode() == ReadType.LOCAL.code) {
				DeleteBookshelfDialog.setCheckBoxText(args, R.string.text_bookshelf_delete_local_file);
			}
			DeleteBookshelfDialog.setDeleteButtonText(args);
			DeleteBookshelfDialog.setCancelButtonText(args);
			// The dialog needs a MainActivity's fragment manager; in any other context nothing is
			// shown.
			if (context instanceof MainActivity) {
				DeleteBookshelfDialog.showDialog(((MainActivity) context).getSupportFragmentManager(), args,
						this.deleteListener);
			}
		}
	}
	
	public void setBookItem(ShelfBook bookItem) {
		this.bookItem = bookItem;
	}
	
	/**
	 * Built with this view and passed to the delete dialog as its confirm listener.
	 */
	private OnDeleteConfirmListener deleteListener = new BookDeleteListener(this);
	
	ShelfBook bookItem;

	@Override
	public void onDragEnter(DragSource view, DragListener dragListener) {
		// The shared grid is refreshed from DragController, and the child index is the position
		// minus the first visible position, e.g. position 12 with 8 first visible gives child 4.
		gridView = DragController.currentGridView;
		if (position >= 0 && gridView != null && position >= gridView.getFirstVisiblePosition()
				&& position <= gridView.getLastVisiblePosition()) {
			View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
			View bookItem = ((BookItemView)item).findViewById(R.id.item_book);
			if (bookItem != null) {
				bookItem.setBackgroundResource(R.drawable.bg_bookshelf_item_enter);
			}
			dragListener.setScaled(true);
		}
	}

	@Override
	public void onDragExit(DragListener view) {
		// Undoes onDragEnter under the same visibility check: it clears the cell background and
		// turns off drag scaling.
		gridView = DragController.currentGridView;
		if (position >= 0 && gridView != null && position >= gridView.getFirstVisiblePosition()
				&& position <= gridView.getLastVisiblePosition()) {
			View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
			View bookItem = ((BookItemView)item).findViewById(R.id.item_book);
			if (bookItem != null) {
				bookItem.setBackgroundDrawable(null);
			}
			view.setScaled(false);
		}
	}

	@Override
	public boolean acceptsDrop() {
		// Every cell accepts a drop; highlight decides what the drop does.
		return true;
	}

	public ShelfBook getBookItem() {
		return bookItem;
	}

	@SuppressLint("NewApi")
	public synchronized void animateOpen(OnActionListener callback, ViewParent hostView) {
		this.callback = callback;
		try {
			// The host is cast to GridView first; if that cast fails, it is stored as the ListView
			// and gridView keeps its previous value.
			gridView = hostView != null ? (GridView) hostView : null;
		} catch (ClassCastException e) {
			listView = hostView != null ? (ListView) hostView : null;
		}
		// Ignored while a previous opening is still running or waiting to close, so two overlays
		// are never added.
		if (animating.get() || overlay != null) {
			return;
		}
		bookCover = (ImageView) findViewById(R.id.iv_book_cover);
		// Without a cover image view in this cell there is nothing to animate, and returning here
		// leaves overlay null.
		if (null == bookCover) {
			return;
		}
		overlay = new FrameLayout(context);
		this.getLocationInWindow(location);
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.MATCH_PARENT;
		@SuppressWarnings("deprecation")
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		WindowManager.LayoutParams layoutParams =
			new WindowManager.LayoutParams(width, height, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
					flags, PixelFormat.RGBA_8888);
		// The overlay is a separate full-screen application-panel window, so the covers draw above
		// the grid while they move.
		windowManager.addView(overlay, layoutParams);
		
		frontCover = new ImageView(context);
		frontCover.setScaleType(bookCover.getScaleType());
		// The front cover reuses the cell's drawable and scale type, so it starts out looking like
		// the cell cover.
		frontCover.setImageDrawable(bookCover.getDrawable());
		backCover = new ImageView(context);
		backCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The value from PageRenderer.applyTheme() is used as a colour when solidBackground is set
		// and as a drawable resource id otherwise.
		if (PageRenderer.solidBackground) {
			backCover.setBackgroundDrawable(new ColorDrawable(PageRenderer.applyTheme()));
		} else {
			backCover.setBackgroundDrawable(SNApplication.getInstance().getResources().getDrawable(PageRenderer.applyTheme()));
		}
		
		loadingView = new ImageView(context);
		loadingView.setBackgroundResource(R.drawable.ic_book_loading);
		loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams loadingViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		loadingViewLayoutParams.gravity = Gravity.CENTER;
		
		ViewGroup.LayoutParams coverLayoutParams = bookCover.getLayoutParams();
		// Both covers take the cell cover's layout params, so they start at its size. backCover is
		// added first, so frontCover draws over it, and loadingView draws over both.
		overlay.addView(backCover, coverLayoutParams);
		overlay.addView(frontCover, coverLayoutParams);
		overlay.addView(loadingView, loadingViewLayoutParams);
		
		int screenHeight = DeviceUtils.getScreenHeight();
		int screenWidth = DeviceUtils.getScreenWidth();
		// Screen height is divided by the cover width, and screen width by the cover height, and
		// the larger ratio is kept. E.g. a 100x150 cover on a 1080x1920 screen gives 19.2 and 7.2,
		// so coverScale is 19.2.
		float scaleRatioHeight = (float) screenHeight / (float) bookCover.getWidth();
		float scaleRationWidth = (float) screenWidth / (float) bookCover.getHeight();
		this.coverScale = scaleRatioHeight > scaleRationWidth ? scaleRatioHeight : scaleRationWidth;
		this.coverScaleY = coverScale;
		this.smallCoverScale = coverScale / 3.0f;
		this.smallCoverScaleY = coverScale;
		// x is recomputed only when the width-based ratio wins, centring the scaled cover
		// horizontally; otherwise it keeps its previous value, which is 0 on first use.
		if (scaleRatioHeight < scaleRationWidth) {
			x = ((float) screenWidth - (float) bookCover.getWidth() * scaleRationWidth) / 2.0f;
		}
		
		// Top-left pivots make scaling grow from the translated origin and make rotationY swing
		// the front cover about its left edge.
		ViewHelper.setPivotX(backCover, 0.0f);
		ViewHelper.setPivotY(backCover, 0.0f);
		ViewHelper.setPivotX(frontCover, 0.0f);
		ViewHelper.setPivotY(frontCover, 0.0f);
		
		// Both counters must be reset before any animator starts, because each animate call
		// increments pendingAnimations.
		pendingAnimations = 0;
		finishedAnimations.set(0);
		animate(loadingView, "scaleX", 0.0f, 1.0f);
		animate(loadingView, "scaleY", 0.0f, 1.0f);
		animate(backCover, "translationX", location[0], x);
		animate(backCover, "translationY", location[1], y);
		animate(backCover, "scaleX", 1.0f, coverScale);
		animate(backCover, "scaleY", 1.0f, coverScaleY);
		animate(frontCover, "translationX", location[0], x);
		animate(frontCover, "translationY", location[1], y);
		animate(frontCover, "scaleX", 1.0f, smallCoverScale);
		animate(frontCover, "scaleY", 1.0f, smallCoverScaleY);
		// Rotating the front cover to -150 degrees swings it open about its left edge while the
		// back cover grows to fill the screen.
		animate(frontCover, "rotationY", 0.0f, -150.0f);
	}
	
	/**
	 * 还原位置。
	 */
	public synchronized void restoreLocation() {
		// Does nothing until every opening animator has ended. The location is then read from the
		// first child of the shared host view, or from this view, the host reference is cleared,
		// and the overlay is removed.
		if (animating.get()) {
			if (gridView != null) {
				gridView.getChildAt(0).getLocationInWindow(location);
				gridView = null;
			} else if (listView != null) {
				listView.getChildAt(0).getLocationInWindow(location);
				listView = null;
			} else {
				this.getLocationInWindow(location);
			}
			
			if (loadingView != null) {
				loadingView.setVisibility(GONE);
			}
			removeOverlay();
		}
	}
	
	/**
	 * 隐藏Loading。
	 */
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(GONE);
		}
	}
	
	/**
	 * Resets animating so the next animateOpen can run; overlay is nulled after removal, so
	 * repeated calls remove the window only once.
	 */
	public void removeOverlay() {
		animating.set(false);
		if (overlay != null) {
			windowManager.removeView(overlay);
			overlay = null;
		}
	}
}
