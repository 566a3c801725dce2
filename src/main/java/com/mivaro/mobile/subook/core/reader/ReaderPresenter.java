/*
 * Connects a page activity, its reader view, its controller overlay and a BasePager page engine:
 * it receives the engine's ReaderListener callbacks (redraw, loading start and end, error codes,
 * purchase prompts) and forwards key, touch and activity-result events to the engine and the
 * views. Pages are drawn by the engine onto two canvases that wrap the reader view's current-page
 * and next-page bitmaps, and the view then animates between them. Touches take one of four routes,
 * chosen in this order: an active text selection (handle dragging, with a page turn after the drag
 * is held at a page edge), visible controller bars, an open image popup, or otherwise the gesture
 * detector and the tap zones. The selection corners, the tap zone, the edge-hold timer and the
 * screen size are fields shared by these paths. registerReceivers must be paired with
 * unregisterReceivers, and destroy clears the engine, view and controller references.
 */
package com.mivaro.mobile.subook.core.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.readpage.BoxShareActivity;
import com.mivaro.mobile.subook.activity.readpage.BuyWayView;
import com.mivaro.mobile.subook.activity.readpage.ControllerView;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.core.Annotation;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.CommentMarker;
import com.mivaro.mobile.subook.core.ElementType;
import com.mivaro.mobile.subook.core.Highlight;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.SelectHandle;
import com.mivaro.mobile.subook.core.Selection;
import com.mivaro.mobile.subook.core.loader.BasePager;
import com.mivaro.mobile.subook.core.loader.ChapterPager;
import com.mivaro.mobile.subook.core.loader.PageLoader;
import com.mivaro.mobile.subook.core.loader.ReaderFactory;
import com.mivaro.mobile.subook.core.loader.ReaderListener;
import com.mivaro.mobile.subook.core.view.SNReaderView;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.mobile.subook.utils.dialog.CenterFloatDialog;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.FloatDialog;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.mobile.subook.utils.view.ZoomImageView;
import com.mivaro.mobile.subook.utils.view.OnPositionSelectedListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 此类用于代理Activity或Fragment的事件分发
 *
 */
@SuppressLint("NewApi")
public class ReaderPresenter implements ReaderListener {

	protected static final String TAG = ReaderPresenter.class.getSimpleName();

	/**
	 * Used in two places: the delay before MarkHintRunnable runs after refreshPage, and how long a
	 * selection drag must stay at a page edge before the page turns.
	 */
	private static final int GESTURE_DELAY_MS = 500;

	// Layout widgets
	SNReaderView readerView;
	ControllerView controllerView;
	ZoomImageView zoomImageView;
	ImageView shareButton, downloadButton;
	TextView descriptionView;
	CenterFloatDialog digestShareDialog;
	FloatDialog buyWayDialog;

	LoadingDialog loadingDialog;

	// State flags
	boolean clickZoneEnabled;
	/**
	 * Read on ACTION_UP when no tap zone applies; it is cleared there and refreshPage runs once.
	 */
	boolean pendingRefresh;
	boolean loadingPending;
	/**
	 * Consumed on the next ACTION_UP. In turn mode 2 that event's vertical distance from
	 * pageStartY decides whether a tap-zone flip happens.
	 */
	boolean verticalTapPending;
	boolean dirtyFlag;

	/**
	 * In turn mode 0 the values 1 to 4 are the top-left, top-right, bottom-left and bottom-right
	 * corners. In turn modes 1 and 2 only 1 (back) and 2 (forward) are acted on.
	 */
	int tapZone;
	/**
	 * Selection handle found under ACTION_DOWN while a selection is shown; null means the touch
	 * missed both handles.
	 */
	private SelectHandle hitRegion;
	float batteryLevel;
	/**
	 * While selecting, pageStartX/Y hold the end corner of the selection and lastTouchX/Y the
	 * start corner, both set first in onTouchStart. In turn modes 1 and 2, pageStartX/Y are also
	 * the origin that the ACTION_UP position is measured against.
	 */
	float pageStartX;
	float pageStartY;
	float lastTouchX;
	float lastTouchY;
	boolean zoneActive;

	/**
	 * Drives updateSystemUi and the touch routing; while true, ACTION_UP only hides the bars.
	 */
	private boolean barsVisible = false;
	/**
	 * Set once a long press leaves a non-empty selection. While it is true, every touch goes to
	 * the selection branch of onTouchEvent.
	 */
	private boolean hasHighlight = false;
	/**
	 * Set by showImagePopup; the next ACTION_DOWN dismisses the image popup and clears it.
	 */
	boolean imageMode = false;
	int bookmarkState = 0;

	/**
	 * Set by destroy so that onStateChanged stops drawing.
	 */
	boolean released = false;
	View loadingView = null;
	ImageView loadingImage = null;
	boolean firstLoad = true;
	/**
	 * Set when a selection drag held at the page end or start has triggered a turn. Until
	 * ACTION_UP clears them, ACTION_MOVE events go unhandled, and turnPage passes them to
	 * moveSelection.
	 */
	private boolean reachedLastPage = false;
	private boolean reachedFirstPage = false;
	/**
	 * Zero means no edge hold is being timed. Otherwise it holds the millisecond time the
	 * selection first reached a page edge.
	 */
	private long gestureStartTime = 0;
	/**
	 * When true, the next ACTION_UP in the plain reading branch is swallowed once and then
	 * cleared.
	 */
	boolean suppressTap = false;
	boolean loadingHidden;

	ReaderSettings settings;
	int screenWidth;
	int screenHeight;

	// Core components
	BasePager pageEngine;
	BookshelfManager bookshelfManager;
	UserManager userManager;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Both canvases are rebuilt in onRefresh from whichever bitmaps the reader view returns at
	 * that moment; onStateChanged draws overlays on them as they are.
	 */
	private Canvas frontCanvas;
	private Canvas backCanvas;
	private GestureDetector gestureDetector;


	PageActivity activity;
	ShelfBook book;
	/**
	 * Helper listeners built with this presenter, so they can call back into its package-private
	 * members.
	 */
	ReaderClickListener clickListener = new ReaderClickListener(this);
	private OnPositionSelectedListener zoomListener = new ViewVisibilityListener(this);
	private BroadcastReceiver systemReceiver = new ReaderBroadcastReceiver(this);
	private Handler uiHandler = new ReaderHandler(this);
	private OnDeleteConfirmListener deleteDialogCallback = new DownloadDialogListener(this);
	
	/**
	 * Creates a new presenter wrapping the given page engine and views.
	 *
	 * @param activity       the page activity
	 * @param book           the book being displayed
	 * @param pageEngine     the page engine instance
	 * @param readerView     the reader view
	 * @param controllerView the controller overlay
	 * @param zoomImageView  the zoomed image view
	 * @param loadingHidden  true to hide the loading spinner initially
	 */
	public ReaderPresenter(PageActivity activity, ShelfBook book, BasePager pageEngine,
			SNReaderView readerView, ControllerView controllerView,
			ZoomImageView zoomImageView, boolean loadingHidden) {
		// The presenter is registered as the engine's listener before anything else is set up.
		this.activity = activity;
		this.book = book;
		this.pageEngine = pageEngine;
		this.pageEngine.setDocument(this);

		this.readerView = readerView;
		this.readerView.setPresenter(this);

        // EPUB and SUE books get a loading dialog that cannot be cancelled; every other file type
        // gets a cancellable one. isLoading later asks this dialog.
        Bundle arguments = new Bundle();
        int bookType = book.getFileType();
        if (bookType == FileType.EPUB.code
        		|| bookType == FileType.SUE.code) {
            arguments.putBoolean("cancelable", false);
        } else {
            arguments.putBoolean("cancelable", true);
        }
        LoadingDialog.setMessage(arguments, activity.getResources().getString(R.string.loading));
        loadingDialog = LoadingDialog.newInstance(arguments);

		this.controllerView = controllerView;
		this.zoomImageView = zoomImageView;
		this.zoomImageView.setVisibilityListener(zoomListener);

		shareButton = (ImageView) this.activity.findViewById(R.id.iv_share);
		shareButton.setOnClickListener(clickListener);

		downloadButton = (ImageView) this.activity.findViewById(R.id.iv_download);
		downloadButton.setOnClickListener(clickListener);

		descriptionView = (TextView) this.activity.findViewById(R.id.tv_des);

		// The front canvas draws into the view's current-page bitmap and the back canvas into its
		// next-page bitmap. The background is painted before any content exists.
		frontCanvas = new Canvas(readerView.getCurrentPage());
		backCanvas = new Canvas(readerView.getNextPage());

		PageRenderer.drawBackground(frontCanvas);

		gestureDetector = new GestureDetector(new ReaderGestureListener(this));

		settings = SNApplication.getPreferences();
		screenWidth = DeviceUtils.getScreenWidth();
		screenHeight = DeviceUtils.getScreenHeight();

		bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
		userManager = (UserManager) SNApplication.getInstance().getManager("user");

		// open() is called only after settings, screen size and both managers are assigned,
		// because the listener methods read them.
		pageEngine.open();

		PowerManager pm = (PowerManager)  this.activity.getSystemService(Context.POWER_SERVICE);
		// The screen-bright wake lock is only acquired with a timeout, in the key and touch
		// handlers and in applyKeepScreenOn.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PageActivity");

		loadingView = this.activity.findViewById(R.id.book_loading_view);
		this.loadingHidden = loadingHidden;
		if (loadingHidden) {
			loadingView.setVisibility(View.GONE);

		}

		loadingImage = (ImageView) this.activity.findViewById(R.id.iv_book_loading);

		// solidBackground decides whether the value from applyTheme is used as a colour or as a
		// drawable resource id.
		if (PageRenderer.solidBackground) {
			loadingView.setBackgroundColor(PageRenderer.applyTheme());
		} else {
			loadingView.setBackgroundDrawable(SNApplication.getInstance().getResources().getDrawable(PageRenderer.applyTheme()));
		}

		loadingView.setOnTouchListener(new TouchConsumer(this));
		// Creates the shared TTS controller that flipForward, flipBackward and onKeyDown reach
		// through getInstance.
		TtsController.create(this.activity, this.pageEngine, this);
	}

	/**
	 * 淡出加载图
	 */
	void fadeOutLoadingImage() {
		if (loadingImage != null) {
			// Fades the image out over 100 ms; AnimatorHideListener handles the end of the
			// animation.
			ObjectAnimator animator = ObjectAnimator.ofFloat(loadingImage, "alpha", new float[] {1.0F, 0.0F}).setDuration(100L);
			animator.addListener(new AnimatorHideListener(this));
			animator.start();
		}
	}

	/**
	 * 淡入菜单栏
	 */
	void fadeInController() {
		if (controllerView != null) {
			ObjectAnimator.ofFloat(controllerView, "alpha", new float[] {0.0F, 1.0F}).setDuration(200L).start();
		}
	}

	/**
	 * 显示页面元素的注释
	 * @param element
	 */
	void showNote(ContentBlock element) {
		if (element != null) {
			// The note text and the block's bounds are packed into an Annotation so the popup can
			// be placed next to the element.
			Annotation note = new Annotation();
			note.setText(element.getNote());
			note.setBounds(element.bounds);
			controllerView.showTextPopup(note);
		}
	}

	/**
	 * 点击图片或封面时显示图片菜单
	 * @param element
	 * @param x
	 * @param y
	 */
	void showImagePopup(ContentBlock element, int x, int y) {
		// Only image and cover blocks open the tool menu. imageMode makes the next touch-down
		// close it.
		if (element != null && (element.getType() == ElementType.IMG.code
				|| element.getType() == ElementType.COVER.code)) {
			imageMode = true;
			clickListener.setData(element.getUrl(), element.getImage(), true);
			controllerView.showImageTools(clickListener, x, y);
		}
	}

    /**
     * The book is marked bad, saved and refreshed in the shelf list first. The remote lookup runs
     * only when a network is available, and it is skipped only for a LOCAL book whose user id is
     * "0". Example: a LOCAL book with user "0" gets no lookup, while a LOCAL book with any other
     * user id does get one.
     */
    private void syncBookshelf(String errorReason) {
        book.setBad(true);
        bookshelfManager.saveBook(book);
        bookshelfManager.refreshBookInList(book);

        if (DeviceUtils.isNetworkAvailable(activity)) {
            if (book.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(book.getUserId(), "0")) {
            	new RemoteLookupTask(this).execute(errorReason);
			}
        }
    }

    private void showDeleteBadBookDialog(int msgId) {
		// A fragment dialog cannot be shown once the activity is destroyed or has saved its state,
		// so the method returns early in both cases.
		if (activity.isDestroyed() || activity.isStateSaved()) {
			return;
		}
		Bundle args = new Bundle();
		DeleteBookshelfDialog.setContent(args, activity.getString(R.string.msg_delete_bad_book_title_1) + activity.getString(msgId) + activity.getString(R.string.msg_delete_bad_book_title_2));
		// The extra checkbox for removing the book from the bookshelf appears only for file types
		// whose code is above SUE's.
		if (book.getFileType() > FileType.SUE.code) {
			DeleteBookshelfDialog.setCheckBoxText(args, R.string.msg_delete_bad_book_from_bookshelf);
		}
		DeleteBookshelfDialog.setDeleteButtonText(args);
		DeleteBookshelfDialog.setCancelButtonText(args);
		DeleteBookshelfDialog.showDialogCancelable(activity.getSupportFragmentManager(), args, deleteDialogCallback, false);
	}

	/**
	 * 划选拖到页首/页尾时，判断是否允许翻页（未到首/末章且前后页都不在解析中）
	 */
	private boolean isAtChapterEdge() {
		// Returns true when a selection drag is allowed to turn the page. The turn is refused if
		// the engine has a start or end selection pending, or if the page state matches the edge
		// that was reached. Example: with state {4, 5} and reachedLastPage set, 4 equals 5 − 1, so
		// the method returns false.
		int[] position = pageEngine.getPageState();
		return (position == null || (position[0] != position[1] - 1 || !reachedLastPage) && (position[0] != 0 || !reachedFirstPage))
				&& pageEngine.getStartSelection().size() == 0 && pageEngine.getEndSelection().size() == 0;
	}

	/**
	 * 重置当前划选数据
	 */
	void resetSelection() {
		// Unlike resetPage, this does not redraw; callers redraw when they need to.
		pageEngine.clearSelection();
		controllerView.dismissToolsPopup();
		controllerView.dismissMarkPopup();
		hasHighlight = false;
	}

	/**
	 * 重置页面,使划选及数据刷新
	 */
	@SuppressLint("WrongCall")
	final void refreshPage() {
		// Scrolls the page back, then runs MarkHintRunnable 500 ms later.
		readerView.startScrollBack();
		readerView.postDelayed(new MarkHintRunnable(this), GESTURE_DELAY_MS);
	}

	/**
	 * 显示菜单栏
	 */
	final void showControls() {
		// barsVisible is set before updateSystemUi so that the low-profile flag gets cleared.
		barsVisible = true;
		updateSystemUi();
		controllerView.updateFontSizeText();
		controllerView.updateProgress();

        if (UserManager.isFirstToReadTools()) {
            ControllerView.doNothing();
            UserManager.markFirstToReadTools();
        }

        controllerView.setVisibility(View.VISIBLE);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        controllerView.startAnimation(alphaAnimation);

        // The status bar comes back while the bars are shown. From KitKat on it is made
        // translucent so it overlays the page.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

	/**
	 * 打开书的详情或者webview
	 */
	final void openBookDetail() {
        // The detail web page opens only when the reader was started from a detail page. The
        // reader finishes in either case.
        if (activity.isFromDetails()) {
        	Intent intent = new Intent(activity, BookDetailWebActivity.class);
        	intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(book.getBook().getBookId())));
			activity.startActivity(intent);
        }
        activity.finish();
    }

	/**
	 * 解析文件时回调，重新在UI显示
	 */
	@Override
	public final void onContentUpdated() {
		// Skipped while the activity is finishing, so a late parse callback does not relayout a
		// closing reader.
		if (pageEngine != null && activity != null && !activity.isFinishing()) {
	        pageEngine.refreshLayout();
	        onRefresh();
		}
	}

	/**
	 * 用于长按选择文字
	 * @param x
	 * @param y
	 */
	public final void onTouchStart(float x, float y) {
    	// A zero-size range at the press point makes the engine select the word under the finger.
    	pageEngine.collectWordRange(x, y, x, y);
		if (pageEngine.getSelectionCount() > 0) {
    		Selection selection = pageEngine.getSelection();
    		// The corners are moved 2 px inside the first and last character boxes. Example: a
    		// first character with left 100 and top 40 gives lastTouchX 102 and lastTouchY 42.
    		lastTouchX = selection.getItem(0).left + 2;
    		pageStartX = selection.getItem(pageEngine.getSelectionCount() - 1).right - 2;
    		lastTouchY = selection.getItem(0).top + 2;
    		pageStartY = selection.getItem(pageEngine.getSelectionCount() - 1).bottom - 2;    		
		}
		// The redraw comes before the popup so the highlighted word is visible under it.
		onRefresh();

		if (pageEngine.getSelectionCount() > 0) {  
			controllerView.showToolsPopup(pageEngine.getSelection()); 
			hasHighlight = true;
		}
	}

	/**
	 * 处理activity的返回值
	 *
	 * @param requestCode the request code
	 * @param resultCode the result code
	 * @param data the returned intent data
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		new StringBuilder("requestCode=").append(requestCode).append("resultCode=").append(resultCode);
		// Request 200: result 100 broadcasts the bought action and reopens the engine. Any other
		// result closes the reader.
		if (requestCode == 200) {
			if (resultCode == 100) {
				Intent bought = new Intent("com.mivaro.mobile.subook.isbought");
				activity.sendBroadcast(bought);
				pageEngine.open();
			} else {
				activity.finish();
			}
		} else if (requestCode == 100) {
			// Request 100: the selection is cleared first. On RESULT_OK a returned bookmark opens
			// the digest share dialog, and a cover URL is added only for non-local books.
			resetPage();
			if (resultCode == Activity.RESULT_OK) {
				Bookmark mark = (Bookmark) data.getSerializableExtra("mark");
				if (mark != null) {
					SNApplication.getInstance().getManager("book_mark");
					if (mark != null) {
						// 显示分享的dialog
						long remoteId = BookmarkSyncManager.findRemoteId(mark);
						String coverUrl = null;

						if (book.getReadTypeCode() != ReadType.LOCAL.code) {
							coverUrl = LayoutStatsUtils.buildCoverUrl(book.getBookId());
						}
						showDigestShare(remoteId, coverUrl);
					}
				}
			}
		} else if (requestCode == 1024) {
			// Hides the loading state before the null check, so it is dismissed even when no data
			// comes back.
			onLoadEnd();
			if (data == null) {
				return;
			}
			int result = data.getIntExtra("dealResult", 0);
			if (result == 1) {
				// dealResult 1 restores the saved chapter and position from the book record.
				pageEngine.setPageIndex(book.getReadChapterId());
				pageEngine.setPositionCode(book.getReadPos());
				controllerView.updatePercent();
			} else if (result == 2) {
				boolean sameChapterIndex = data.getBooleanExtra("sameChapterIndex", false);
				boolean overserial = data.getBooleanExtra("overserial", false);
				int mTempChapter = data.getIntExtra("mTempChapter", 0);
				// When overserial is set, the confirm dialog is shown and the engine is moved back
				// to the book's saved chapter and position.
				if (overserial) {
					hideControls();
					PaymentDialogListener callback = new PaymentDialogListener(this, sameChapterIndex);
                    Bundle arguments = new Bundle();
                    if (book.getBook().getStatus() == BookStatus.OVER.code) {
                        CustomDialog.setContentRes(arguments, R.string.no_buy3);
                    } else {
                        CustomDialog.setContentRes(arguments, R.string.no_buy2);
                    }
                    CustomDialog.clearTitle(arguments);
                    CustomDialog.setRightButtonTextRes(arguments, R.string.btn_confirm);
                    CustomDialog.setLeftButtonTextRes(arguments, R.string.btn_cancel);
                    CustomDialog.showDialogWithCancelListener(activity.getSupportFragmentManager(), arguments, callback, new DialogCancelListener(this, sameChapterIndex));
					pageEngine.setPageIndex(book.getReadChapterId());
					pageEngine.setPositionCode(book.getReadPos());
				} else {
					// Otherwise the engine returns to the last page in its history, if there is
					// one, and the payment chooser opens.
					if (pageEngine.getPageHistory().size() > 0) {
						pageEngine.setPageIndex(pageEngine.getPageHistory().get(pageEngine.getPageHistory().size() - 1));
						controllerView.updatePercent();
					}
					onBookmarkChanged(sameChapterIndex);
				}
			} else if (result == 3) {
				// dealResult 3 goes back in history, or closes the reader when the history is
				// empty.
				if (pageEngine.getPageHistory().size() > 0) {
					pageEngine.setPageIndex(pageEngine.getPageHistory().get(pageEngine.getPageHistory().size() - 1));
					controllerView.updatePercent();
				} else {
					activity.finish();
				}
			} else if (result == 4) {
				Intent bought = new Intent("com.mivaro.mobile.subook.isbought");
				activity.sendBroadcast(bought);
				pageEngine.open();
			} else if (result == 5) {
				// dealResult 5 jumps to the returned chapter number and saves it as the reading
				// position.
				pageEngine.setPageIndex(data.getIntExtra("chapterno", 0));
				pageEngine.saveReadingPosition();
			}
		} else if (requestCode == 1) {
			// Request 1 (from the login started for error code 11): result 1 retries the chapter
			// load; anything else cancels the chapter switch.
			if (resultCode != 1) {
				pageEngine.cancelChapterSwitch();
			} else {
				pageEngine.retryChapterLoad();
			}
		} else if (requestCode == 12345) {
			if (resultCode == Activity.RESULT_OK) {
				pageEngine.retryChapterLoad();
			}
		} else if (requestCode == 12346) {
			onContentUpdated();
		} else if (requestCode == 23456) {
			// Request 23456: on RESULT_OK the content and brightness are refreshed, and EPUB and
			// SUE books are reloaded with the saved font size. Otherwise the touch points are
			// reset and the page is redrawn.
			hideControls();
			if(resultCode == Activity.RESULT_OK){
				onContentUpdated();
				activity.updateDimOverlay();
				controllerView.updateBrightness();
				if (book.getBook().getFileType() == FileType.EPUB.code || book.getBook().getFileType() == FileType.SUE.code) {
					AppConfig.setFontSize(settings.getFontSize());
					pageEngine.reload();
				}
			} else {
				readerView.resetPoints();
				onRefresh();
				return;
			}
		} else if (requestCode == 202) {
			if (resultCode == 100) {
				Intent bought = new Intent("com.mivaro.mobile.subook.isbought");
				activity.sendBroadcast(bought);
				// The dialog is dismissed and ChapterPager.sTurning is cleared only when a payment
				// chooser dialog exists.
				if (buyWayDialog != null) {
					buyWayDialog.dismiss();
					ChapterPager.sTurning = false;
				}
			}
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			activity.finish();
		} else if (requestCode == 123) {
			hideControls();
			// Request 123: on RESULT_OK, EPUB and SUE books are reloaded fully, while other types
			// only refresh their layout.
			if (resultCode == Activity.RESULT_OK) {
				if (book.getBook().getFileType() == FileType.EPUB.code
						|| book.getBook().getFileType() == FileType.SUE.code) {
					pageEngine.reload();
				} else {
					onContentUpdated();
				}
			}

		}
	}

	/**
	 * 显示分享书摘的弹框
	 * @param remoteId
	 * @param picUrl
	 */
	public final void showDigestShare(long remoteId, String picUrl) {
		// Nothing is shown once the user preference turns the digest share prompt off.
		if (!SNApplication.getPreferences().shouldShowDigestShare()) {
			return;
		}
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_digest, null);
		View closeBtn = dialogView.findViewById(R.id.close_btn);
		CheckBox nextNoTip = (CheckBox) dialogView.findViewById(R.id.next_no_tip_box);
		View shareBtn = dialogView.findViewById(R.id.share_btn);
		// The close button, the "don't remind me" box and the share button each get their own
		// listener. The dialog is kept in digestShareDialog.
		closeBtn.setOnClickListener(new DismissClickListener(this));
		nextNoTip.setOnCheckedChangeListener(new ToggleListener(this));
		shareBtn.setOnClickListener(new BookmarkShareClickListener(this, remoteId, picUrl));
		LayoutStatsUtils.reportClickNumber("", "201201", "");
		digestShareDialog = CenterFloatDialog.showFloat(activity.getSupportFragmentManager(), dialogView, "DIGEST_SHARE_DIALOG");
	}

	/**
	 * 阅读器重启时需要重新加载相关内容
	 * @param intent
	 */
    public final void loadFromIntent(Intent intent) {
        // The book is looked up in this order: the "subook" extra; then, from the data URI path,
        // the "local" shelf and the current user's shelf; then the file is imported and both
        // shelves are searched again.
        ShelfBook intentBook = (ShelfBook) intent.getSerializableExtra("subook");
        if (intentBook == null) {
            Uri bookUri = intent.getData();
            if (bookUri != null) {
                BookshelfManager bookshelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
                intentBook = BookshelfManager.findBookByFile("local", bookUri.getPath());
                if (intentBook == null) {
                	UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
                	String userID = user.getUserId();
                	intentBook = BookshelfManager.findBookByFile(userID, bookUri.getPath());
                    if (intentBook == null) {
                    	boolean success = bookshelf.addLocalBook(new File(bookUri.getPath()));
                    	if (success) {
                    		intentBook = BookshelfManager.findBookByFile("local", bookUri.getPath());
                    		if (intentBook == null) {
                    			// A DRM book (.sue) is added to the user's shelf, not the "local" one.
                    			intentBook = BookshelfManager.findBookByFile(userID, bookUri.getPath());
                    		}
                    	}
                    }
                }
            }
        }
        // When no book is found, handling depends on the file type of the book already open. EPUB
        // and SUE are passed to uiHandler as message 1001 together with the intent.
        if (intentBook == null) {
        	DownloadManager manager = (DownloadManager) SNApplication.getInstance().getManager("download");

            if (this.book.getBook().getFileType() == FileType.EPUB.code
            		|| book.getBook().getFileType() == FileType.SUE.code) {
                Message msg = uiHandler.obtainMessage(1001, intent);
                uiHandler.sendMessage(msg);
            } else if (this.book.getBook().getFileType() == FileType.TXT.code) {
                // For TXT the chapter and position are taken from the intent and saved, and the
                // page is redrawn at once.
                pageEngine.setPageIndex(intent.getIntExtra("chapterno", 0));
                pageEngine.setPositionCode(intent.getLongExtra("markpos", 0));
                pageEngine.saveReadingPosition();
                onContentUpdated();
            } else if (this.book.getBook().getFileType() == FileType.SU.code
            		&& BookFileUtils.isBookLocallyAvailable(this.book, manager)) {
                // A locally available SU book also records page history before saving and
                // redrawing.
                pageEngine.setPageIndex(intent.getIntExtra("chapterno", 0));
                pageEngine.setPositionCode(intent.getLongExtra("markpos", 0));
                pageEngine.recordPageHistory();
                pageEngine.saveReadingPosition();
                onContentUpdated();
            } else {
                // Every other type only records the new position. Nothing is redrawn here.
                pageEngine.setPageIndex(intent.getIntExtra("chapterno", 0));
                pageEngine.setPositionCode(intent.getLongExtra("markpos", 0));
                pageEngine.recordPageHistory();
                pageEngine.saveReadingPosition();
            }
        } else {
        	new StringBuilder("temp != null mBookshelf.getBookId()=").append(this.book.getBookId()).append(";temp.getBookId()=").append(intentBook.getBookId());
            // A different book id means a new engine from ReaderFactory. It is bound to this
            // presenter and the controller, and it receives the last known battery level.
            if (this.book.getBookId() != intentBook.getBookId()) {
                this.book = intentBook;
                pageEngine = ReaderFactory.create(this.book, activity);
                pageEngine.setDocument(this);
                controllerView.updateBook(this.book, pageEngine);
                pageEngine.setBatteryLevel(batteryLevel);
            }
            pageEngine.setPageIndex(intent.getIntExtra("chapterno", 0)); 
            // The position the intent's book carries (the contents set it for the chosen chapter)
            // replaces the one of the page shown before.
            pageEngine.setPositionCode(intentBook.getReadPos());
            pageEngine.open();
        }
    }

	/**
	 * 保存界面状态
  	 * @param state
	 */
    public final void saveState(Bundle state) {
        // An offset of -1 means the engine has no position, so nothing is written to the bundle.
        long pos = pageEngine.getCurrentOffset();
        if (pos != -1) {
            state.putLong("pos", pos);
            state.putInt("chapterId", pageEngine.getPageIndex());
        }
    }

	/**
	 * 显示笔记
	 * @param m
	 */
    @Override
	public final void onMarkerClick(CommentMarker m) {
        // Hands the clicked comment marker to the controller, which shows it.
        controllerView.showAnnotation(m);
	}

	/**
	 * 显示划线
	 * @param interval
	 */
    @Override
	public final void onHighlightClick(Highlight interval) {
    	// The highlight's timestamp is used as its mark id.
    	controllerView.showMarkTools(interval);  
    	controllerView.setMarkId(interval.getTimestamp());
	}

	/**
	 * 保存并分享图片到sd卡
	 * @param imageUrl
	 * @param imageBitmap
	 * @param zoomImageViewId
	 * @param isButtonClick
	 */
	protected final void saveAndShareImage(String imageUrl, Bitmap imageBitmap, int zoomImageViewId, boolean isButtonClick) {
    	// Stays true unless a file operation throws, so a null bitmap or a given URL never
    	// produces a failure toast from this flag.
    	boolean isSaveSucc = true;
        if (imageBitmap != null) {
            String filePath = imageUrl;
            BufferedOutputStream bufferedOutputStream = null;
            // With no URL, the file name comes from an MD5 of the bitmap. The same image always
            // maps to the same PNG in the "images" cache directory and is written only once.
            if (imageUrl == null) {
            	File imgCacheDir = CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images");
            	String path = imgCacheDir.getAbsolutePath();   
            	String fileName = PinyinUtils.md5OfBitmap(imageBitmap) + ".png";
            	filePath = path + File.separator + fileName;
            	// if exists, no need to save
            	try {
	            	File tmpFile = new File(filePath);
	            	if (!tmpFile.exists()) {
	            		filePath = path + File.separator + fileName;
	                    try {
	                        File f = new File(filePath);
	                        int separatorIndex = filePath.lastIndexOf(File.separator);
	                        String dir = filePath.substring(0, separatorIndex);
	                        File dirFile = new File(dir);
	                        if (!dirFile.exists()) {
	                            dirFile.mkdirs();
	                        }
	                        f.createNewFile();
	                        // An IOException from createNewFile or the stream has no catch here.
	                        // It passes through the finally block to the outer catch, which sets
	                        // isSaveSucc to false.
	                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(f));
	                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);

	                    } finally {
	                        if (bufferedOutputStream != null) {
	                        	try {
									bufferedOutputStream.close();
								} catch (IOException e) {
								}
	                        }
	                    }
	            	}
	            	// The saved file is handed to the media scanner, and its path is stored as the
	            	// zoom block's label if the block has none.
	            	MediaScannerConnection.scanFile(SNApplication.getInstance(), new String[] {filePath}, new String[] {null}, null);
	            	if (this.zoomImageView != null && this.zoomImageView.getZoomBlock() != null ) {
	            		if (this.zoomImageView.getZoomBlock().getLabel() == null) {
	            			this.zoomImageView.getZoomBlock().setLabel(filePath);    			
	            		}
	            	}
            	} catch (IOException ioe) {
            		isSaveSucc = false;
            	}
            }
            
            // The download button toasts the result. The stats code differs between a button click
            // and another trigger.
            if (zoomImageViewId == R.id.iv_download) {
            	if (isSaveSucc) {
                	Toast.makeText(SNApplication.getInstance(), R.string.save_image_success, Toast.LENGTH_SHORT).show();  
            	} else {
                	Toast.makeText(SNApplication.getInstance(), R.string.save_image_failed, Toast.LENGTH_SHORT).show();
            	}
            	if (isButtonClick) {
            		LayoutStatsUtils.reportClickNumber("", "201602", "");
            	} else {
            		LayoutStatsUtils.reportClickNumber("", "201604", "");
            	}
        	} else if (zoomImageViewId == R.id.iv_share) {
            	// Sharing needs filePath to be an existing local file. When a URL was passed in,
            	// that URL string itself is the path being checked.
            	File file = new File(filePath);
            	if (file.exists() && file.isFile()) {
    				ShareHelper shareHelper = new ShareHelper();
    				shareHelper.shareImage(activity, file.getAbsolutePath(), book.getBook().getTitle(), (int)book.getBook().getBookId());
            	} else {
            		Toast.makeText(SNApplication.getInstance(), R.string.share_image_failed, Toast.LENGTH_SHORT).show(); 
            	}
            	if (isButtonClick) {
            		LayoutStatsUtils.reportClickNumber("", "201601", "");
            	} else {
            		LayoutStatsUtils.reportClickNumber("", "201603", "");
            	}
        	}
                
        }	
	}
	
	/**
	 * 展示选择支付方式
	 */
	@Override
	public final void onBookmarkChanged(final boolean sameChapterIndex) {
		// The payment chooser is built for this book with the engine's page index plus one. It is
		// kept in buyWayDialog so request 202 can dismiss it.
		BuyWayView buydialog = new BuyWayView(activity, book, pageEngine.getPageIndex() + 1);
		buyWayDialog = FloatDialog.showFloatDialog(activity.getSupportFragmentManager(), buydialog, new CancelFinishListener(this, sameChapterIndex), "buyway");
		buydialog.setCallback(new ReadPageListener(this));    		
	}

	
	/**
	 * 按键事件处理
	 */
	public final boolean onKeyDown(int keyCode) {
		boolean handled = false;
		// The screen-lock time is in minutes; 0 and -1 take no wake lock here. Example: 5 gives 5
		// × 60 × 1000 = 300000 ms.
		if (settings.getScreenLockTime() != 0 && settings.getScreenLockTime() != -1) {    			
    		int timeout = settings.getScreenLockTime() * 60 * 1000;
    		wakeLock.acquire(timeout);
    	}
		switch (keyCode) {
		// Volume keys do nothing while TTS is speaking. The key counts as handled only when volume
		// page turning is on, so the system volume keeps working otherwise.
		case KeyEvent.KEYCODE_VOLUME_UP:
            if (!TtsController.getInstance().isSpeaking()) {
                if (barsVisible) {
                    hideControls();
                }
                controllerView.dismissToolsPopup();
                controllerView.dismissMarkPopup();
                pageEngine.getSelection().clearItems();
                if (settings.isVolumePageTurn()) {
                    // (10, 10) is a top-left corner, so turnPage turns backward. Volume down below
                    // uses a point near the bottom-right corner and turns forward.
                    if (turnPage(10F, 10F)) {
                        readerView.setDownPoint(10F, 10F);
                        readerView.startReleaseAnimation();
                        onRefresh();
                    }
                    handled = true;
                }
            }
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (!TtsController.getInstance().isSpeaking()) {
                if (barsVisible) {
                    hideControls();
                }
                controllerView.dismissToolsPopup();
                controllerView.dismissMarkPopup();
                pageEngine.getSelection().clearItems();
                int upperScreenWidth = screenWidth - 10;
                int upperScreenHeight = screenHeight - 10;
                if (settings.isVolumePageTurn()) {
                    if (turnPage(upperScreenWidth, upperScreenHeight)) {
                        readerView.setDownPoint(upperScreenWidth, upperScreenHeight);
                        readerView.startReleaseAnimation();
                        onRefresh();
                    }
                    handled = true;
                }
            }
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back closes, in turn, the bars, then the zoomed image. After that, a trial non-EPUB
			// book offers the shelf dialog, and any other book releases TTS and closes. In all
			// these cases the method returns false.
			if (barsVisible) {
                hideControls();
            } else if (zoomImageView.getVisibility() == View.VISIBLE) { 
                zoomImageView.animateAlpha(false);
            } else {
                if (book.getActionFlag() == ActionFlag.TRIAL.code
                		 && this.book.getFileType() != FileType.EPUB.code) {
                    controllerView.showShelfDialog();
                } else {
                	TtsController.release();
                	// 释放ReaderFactory中的缓存
                	ReaderFactory.current = null;
                    activity.finish();
                }
            }
			break;
		case KeyEvent.KEYCODE_MENU:
            // Menu toggles the bars and clears any selection before showing them. It always
            // reports the key as handled.
            if (barsVisible) {
                hideControls();  // show/hide control
            } else {
                if (hasHighlight) {
                    resetPage();
                }
                showControls();  // show/hide control
            }
            handled = true;
			break;
		}

		return handled;
	}

	/**
	 * 触屏事件处理
	 * @param event
	 * @return
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		// Each touch renews the timed wake lock with the same minute-to-millisecond conversion as
		// onKeyDown.
		if (settings.getScreenLockTime() != 0 && settings.getScreenLockTime() != -1) {
            int timeout = settings.getScreenLockTime() * 60 * 1000;
            wakeLock.acquire(timeout);
        }
        // While the share box activity is showing, touches are consumed without any effect.
        if (BoxShareActivity.isShowing) {
            return true;
        }
		boolean handled = true;
		if (hasHighlight) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch-down that misses both handles drops the selection and leaves the
				// selection mode.
				hitRegion = pageEngine.getSelectionHandles().findHandleAt(event.getX(), event.getY());
				if (hitRegion == null) { 
					resetPage(); // 如果点击处不在选择区域，则重置选择
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release the edge timer and edge flags are reset. The corners are then
				// reordered so that lastTouch stays the start and pageStart the end. Example: if
				// the start handle is let go below the end point, the old end becomes the start
				// and the release point becomes the new end.
				gestureStartTime = 0;
				reachedLastPage = false;
				reachedFirstPage = false;
                if (hitRegion != null) {
                    if (hitRegion.isStart) {
                        if (pageStartY > event.getY()) {
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                        } else {
                            lastTouchX = pageStartX;
                            lastTouchY = pageStartY;
                            pageStartX = event.getX();
                            pageStartY = event.getY();
                        }
                    } else {
                        // 如果划线结束点在start点的左上方，交换start和end
                        if (lastTouchY < event.getY()) {
                            pageStartX = event.getX();
                            pageStartY = event.getY();
                        } else {
                            pageStartX = lastTouchX;
                            pageStartY = lastTouchY;
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                        }
                    }
                }
                if (pageEngine.getSelectionCount() > 0) {
                    controllerView.showToolsPopup(pageEngine.getSelection());                	
                }
				break;
			case MotionEvent.ACTION_MOVE:
				// After an edge turn, further moves are left unhandled until ACTION_UP clears the
				// flags.
				if (reachedLastPage || reachedFirstPage) {
					handled = false;
					break;
				}
				if (hitRegion != null) {
					controllerView.dismissToolsPopup();
					if (hitRegion.isStart) {
						// The start handle has been dragged above the end point. If the selection
						// already begins at the page's first character, holding there for 500 ms
						// turns backward.
						if (pageStartY > event.getY()) {
							// 当到达本页最前面时,翻页
							if (pageEngine.getSelection().size() != 0
									&& pageEngine.getSelection().getStartTime() == pageEngine.getTextLayer()
											.getStartTime()) {
								if (gestureStartTime == 0) {
									gestureStartTime = System
											.currentTimeMillis();
								}
								// 大于500ms我们才翻页
								if (System.currentTimeMillis()
										- gestureStartTime >= GESTURE_DELAY_MS) {
									reachedFirstPage = true;
									// 整章、解析中 直接return
									if (!isAtChapterEdge()) {
										handled = false;
										reachedFirstPage = false;
										break;
									}
									// x = 2 is the left edge, so the turn goes backward. The new
									// selection corners come from the last character of the new
									// page. Every break in this branch leaves the switch before
									// the onRefresh below.
									if (turnPage(2, event.getY())) {
										if (pageEngine.getTextLayer().size() == 0) {
											resetSelection();
											handled = false;
											reachedFirstPage = false;
											break;
										}
										CharPosition pos = pageEngine.getTextLayer().getItem(
												pageEngine.getTextLayer().size() - 1);
										lastTouchX = pos.left;
										lastTouchY = pos.top;
										pageStartX = pos.right;
										pageStartY = pos.bottom;
										readerView.setDownPoint(pageStartX, pageStartY);
										readerView.startReleaseAnimation();
										handled = false;
									}
									break;
								} else {
									handled = false;
									break;
								}
							}
							// Otherwise the selection spans from the finger to the end corner.
							pageEngine.collectVisible(event.getX(), event.getY(), pageStartX,
									pageStartY);
						} else {
							// 当到达本页最后面时,翻页
							if (pageEngine.getSelection().size() != 0
									&& pageEngine.getSelection().getEndTime() == pageEngine.getTextLayer()
											.getEndTime()) {
								if (gestureStartTime == 0) {
									gestureStartTime = System
											.currentTimeMillis();
								}
								// 大于500ms我们才翻页
								if (System.currentTimeMillis()
										- gestureStartTime >= GESTURE_DELAY_MS) {
									reachedLastPage = true;
									// 整章、解析中 直接return
									if (!isAtChapterEdge()) {
										handled = false;
										reachedLastPage = false;
										break;
									}
									if (turnPage(AppConfig.screenWidth - 2,
											event.getY())) {
										if (pageEngine.getTextLayer().size() == 0) {
											reachedLastPage = false;
											resetSelection();
											handled = false;
											break;
										}
										CharPosition pos = pageEngine.getTextLayer().getItem(0);
										lastTouchX = pos.left;
										lastTouchY = pos.top;
										pageStartX = pos.right;
										pageStartY = pos.bottom;
										readerView.setDownPoint(pageStartX, pageStartY);
										readerView.startReleaseAnimation();
										handled = false;
									}
									break;
								} else {
									handled = false;
									break;
								}
							}
							// The handles have crossed, so the end corner becomes the start of the
							// range and the finger becomes its end.
							pageEngine.collectVisible(pageStartX, pageStartY, event.getX(),
									event.getY());
						}
					} else {
						// The end handle has been dragged above the start point, so the range runs
						// from the finger to the start corner, with the same backward edge turn.
						if (lastTouchY > event.getY()) {
							if (pageEngine.getSelection().size() != 0
									&& pageEngine.getSelection().getStartTime() == pageEngine.getTextLayer()
											.getStartTime()) {
								if (gestureStartTime == 0) {
									gestureStartTime = System
											.currentTimeMillis();
								}
								// 大于500ms我们才翻页
								if (System.currentTimeMillis()
										- gestureStartTime >= GESTURE_DELAY_MS) {
									reachedFirstPage = true;
									// 整章、解析中 直接return
									if (!isAtChapterEdge()) {
										handled = false;
										reachedFirstPage = false;
										break;
									}
									if (turnPage(2, event.getY())) {
										if (pageEngine.getTextLayer().size() == 0) {
											resetSelection();
											handled = false;
											reachedFirstPage = false;
											break;
										}
										CharPosition pos = pageEngine.getTextLayer().getItem(
												pageEngine.getTextLayer().size() - 1);
										lastTouchX = pos.left;
										lastTouchY = pos.top;
										pageStartX = pos.right;
										pageStartY = pos.bottom;
										readerView.setDownPoint(pageStartX, pageStartY);
										readerView.startReleaseAnimation();
										handled = false;
									}
									break;
								} else {
									handled = false;
									break;
								}
							}
							pageEngine.collectVisible(event.getX(), event.getY(),
									lastTouchX, lastTouchY);
						} else {
							// The end handle is dragged normally, below the start point. The range
							// runs from the start corner to the finger, with the same forward edge
							// turn.
							if (pageEngine.getSelection().size() != 0
									&& pageEngine.getSelection().getEndTime() == pageEngine.getTextLayer()
											.getEndTime()) {
								if (gestureStartTime == 0) {
									gestureStartTime = System
											.currentTimeMillis();
								}
								// 大于500ms我们才翻页
								if (System.currentTimeMillis()
										- gestureStartTime >= GESTURE_DELAY_MS) {
									reachedLastPage = true;
									// 整章、解析中 直接return
									if (!isAtChapterEdge()) {
										handled = false;
										reachedLastPage = false;
										break;
									}
									if (turnPage(AppConfig.screenWidth - 2,
											event.getY())) {
										if (pageEngine.getTextLayer().size() == 0) {
											resetSelection();
											handled = false;
											reachedLastPage = false;
											break;
										}
										CharPosition pos = pageEngine.getTextLayer().getItem(0);
										lastTouchX = pos.left;
										lastTouchY = pos.top;
										pageStartX = pos.right;
										pageStartY = pos.bottom;
										readerView.setDownPoint(pageStartX, pageStartY);
										readerView.startReleaseAnimation();
										handled = false;
									}
									break;
								} else {
									handled = false;
									break;
								}
							}
							pageEngine.collectVisible(lastTouchX, lastTouchY, event.getX(),
									event.getY());
						}
					}
					// Redraws only after a range was collected. The edge-turn branches broke out
					// of the switch earlier and rely on the release animation instead.
					onRefresh();
				}
				break;
			default:
				break;
			}
		} else if (barsVisible) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				hideControls();
				break;
			default:
				break;
			}
		} else if (this.imageMode) {
			if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
				controllerView.dismissImgPopup();
				this.imageMode = false;
			}
		} else {
			// The gesture detector sees every event first. The tap handling below acts only on
			// ACTION_UP.
			this.gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
				if (suppressTap) {
					suppressTap = false;
					break;
				}
				if (this.verticalTapPending) {
					this.verticalTapPending = false;
					// In turn mode 2 a short vertical move flips the page. Example: with
					// screenHeight 1920 the limit is 192 px, so a move of 50 px flips, and a move
					// of 0 or 200 px only plays the release animation.
					if (settings.getTurnMode() == 2) {
						float eventY = event.getY();                    		
						float mg;
						readerView.startReleaseAnimation();
						mg = eventY - pageStartY;
						if (Math.abs(mg) < screenHeight / 10.0F && mg != 0) {
							if (this.tapZone == 1) {
								flipBackward();
							} else if (this.tapZone == 2) {
								flipForward();
							}
						}	
					}
					break;
				}

				if (this.clickZoneEnabled && this.zoneActive) {  
					// Mode 0 checks corner boxes one eighth of the width wide and one tenth of the
					// height tall. Example: on a 1080 × 1920 screen, zone 1 needs x < 135 and y <
					// 192; any other release in that zone only plays the release animation.
					if (settings.getTurnMode() == 0) { // x,y 方向判断
						float eventX = event.getX();
						float eventY = event.getY();
						switch (this.tapZone) {
						case 1:
							if (eventX < screenWidth / 8.0F	&& eventY < screenHeight / 10.0F) {
								readerView.setTouchPoint(0f, 0f);
								flipBackward();
							} else {
								readerView.startReleaseAnimation();
							}
							break;
						case 2:
							if (eventX > screenWidth * 7 / 8.0F && eventY < screenHeight / 10.0F) {
								readerView.setTouchPoint(screenWidth, 0f);
								flipForward();
							} else {
								readerView.startReleaseAnimation();
							}
							break;
						case 3:
							if (eventX < screenWidth / 8.0F && eventY > screenHeight * 9 / 10.0F) {
								readerView.setTouchPoint(0f, screenHeight);
								flipBackward();
							} else {
								readerView.startReleaseAnimation();
							}
							break;
						case 4:
							if (eventX > screenWidth * 7 / 8.0F && eventY > screenHeight * 9 / 10.0F) {
								readerView.setTouchPoint(screenWidth, screenHeight);
								flipForward();
							} else {
								readerView.startReleaseAnimation();
							}
							break;
						}
					} else if (settings.getTurnMode() == 1) { //只判断x方向
						float eventX = event.getX();   
						float mg;                		
						readerView.startReleaseAnimation();
						mg = eventX - pageStartX;
						if (Math.abs(mg) < (screenWidth / 10.0F) && mg != 0) {
							if (this.tapZone == 1) {
								flipBackward();
							} else if (this.tapZone == 2) {
								flipForward();
							}
						}
					}
					
				} else if (this.pendingRefresh) {
					this.pendingRefresh = false;
					refreshPage();
				}
                	break;
                default:
                	break;
            }
		}
		return handled;
	}

    public final void gotoNextChapter() {
        // Reloads the current engine; the engine decides what it loads next.
        this.pageEngine.reload();
    }

	/**
	 * 处理错误
	 * @param code
	 */
	@Override
	public final void onPageChanged(int code) {
		// Each error code gets one of a few responses. Some show a toast and leave through
		// openBookDetail. Some mark the book bad and offer to delete it. Some send the user to
		// login, and 13 and 14 only show a toast.
		switch (code) {
			case 0:
	            ToastUtil.showToastRes(R.string.io_exception);
	            openBookDetail();
	            break;
			case 1:
	            syncBookshelf(activity.getString(R.string.drmcrypto_exception));
	            showDeleteBadBookDialog(R.string.drmcrypto_exception);
	            break;
			case 2:
	            syncBookshelf(activity.getString(R.string.drmcrypto_exception));
	            showDeleteBadBookDialog(R.string.drmcrypto_exception);
	            break;
			case 3:
	            syncBookshelf(activity.getString(R.string.drmcrypto_exception));
	            showDeleteBadBookDialog(R.string.drmcrypto_exception);
	            break;
			case 4:
	            syncBookshelf(activity.getString(R.string.bad_struction));
	            showDeleteBadBookDialog(R.string.bad_struction);
	            break;
			case 5:
	            ToastUtil.showToastRes(R.string.already_localize);
	            openBookDetail();
	            break;
			case 6:
	            ToastUtil.showToastRes(R.string.net_exception);
	            openBookDetail();
	            break;
			case 7:
	            ToastUtil.showToastRes(R.string.json_excetion);
	            openBookDetail();
	            break;
			case 8:
	            ToastUtil.showToastRes(R.string.zip_exception);
	            syncBookshelf(activity.getString(R.string.zip_exception));
	            showDeleteBadBookDialog(R.string.zip_exception);
	            break;
			case 9: {
				hideControls();
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			case 10:
	            openBookDetail();
	            break;
			// Unlike code 9, the reader stays open here. The login result returns as request 1,
			// and onActivityResult retries or cancels the chapter switch.
			case 11: {
				hideControls();
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 1);
				break;
			}
			case 12:
	            // For a SUE book opened as a trial, the flag is changed to ADD and saved, and the
	            // shelf is marked as changed.
	            if (this.book.getBook().getFileType() == FileType.SUE.code) {
	                ToastUtil.showToastRes(R.string.no_download);
	                if (this.book.getActionFlag() == ActionFlag.TRIAL.code) {
	                    this.book.setActionFlag(ActionFlag.ADD.code);
                        bookshelfManager.saveBook(this.book);
	                    bookshelfManager.refreshBookInList(this.book);
	                    bookshelfManager.setChanged(true);
	                }
	            } else if (this.book.getBook().getFileType() == FileType.EPUB.code) {
	            	// EPUB books whose read type code is below LOCAL's show the no-download
	            	// message. All other EPUB books show file-not-found.
	            	if (this.book.getReadTypeCode()  < ReadType.LOCAL.code) {
	            		ToastUtil.showToastRes(R.string.no_download);
	            	} else {
	            		ToastUtil.showToastRes(R.string.file_not_exist);
	            	}
	            } else {
	                ToastUtil.showToastRes(R.string.file_not_exist);
	            }
	            openBookDetail();
	            break;
			case 13:
	            ToastUtil.showToastRes(R.string.is_first);
	            break;
			case 14:
	            ToastUtil.showToastRes(R.string.is_last);
	            break;
			case 15:
	            syncBookshelf(activity.getString(R.string.unsupport_encoding));
	            showDeleteBadBookDialog(R.string.unsupport_encoding);
	            break;
			case 16:
	            ToastUtil.showToastRes(R.string.bad_file_type);
	            openBookDetail();
	            break;
			case 17:
	            ToastUtil.showToastRes(R.string.over_terminal_limit);
	            openBookDetail();
	            break;
			case 18:
	            ToastUtil.showToastRes(R.string.net_exception_please_check);
	            openBookDetail();
	            break;
		}
	}

	/**
	 * 移动视图
	 * @param x
	 * @param y
	 * @return
	 */
    @SuppressLint("WrongCall")
	public final boolean turnPage(float x, float y) {
		boolean ans = false;
		// The corner is set before drawing so updateTurnDirection can decide the turn direction
		// (true for the left or top corner, a backward turn); the current page is drawn to the
		// front canvas before the engine moves.
		readerView.calcCornerXY(x, y);
        // The current page is drawn to the front canvas before the engine moves.
        pageEngine.draw(frontCanvas);
		if (!readerView.updateTurnDirection()) {
			boolean result = flipForward();
			if (result) {
				ans = true;
			} 
		} else {
			boolean result = flipBackward();
			if (result) {
				ans = true;
			}
		}
		
		// After a successful turn, a selection made at the page edge is carried to the new page.
		// The animation is stopped, and the new page is drawn to the back canvas. A false result
		// tells callers not to start the release animation.
		if (ans) {
			if ((reachedLastPage || reachedFirstPage)) {
				pageEngine.moveSelection(reachedLastPage, reachedFirstPage);
			}
			readerView.abortAnimation();
			readerView.calcCornerXY(x, y);
            pageEngine.draw(backCanvas);
		}
		return ans;
	}

	/**
	 *  绘制页面
	 */
    @SuppressLint("WrongCall")
    @Override
	public final void onRefresh() {
		if (pageEngine == null || readerView == null)
			return;
		// Screen size and both canvases are refreshed on every call, so a bitmap change in the
		// view or a screen size change is picked up. Both canvases get the same page.
		screenWidth = DeviceUtils.getScreenWidth();
		screenHeight = DeviceUtils.getScreenHeight();
		frontCanvas = new Canvas(readerView.getCurrentPage());
		backCanvas = new Canvas(readerView.getNextPage());
        pageEngine.draw(frontCanvas);
        pageEngine.draw(backCanvas);
        // postInvalidate is used so that this can run from a non-UI thread, such as an engine
        // callback.
        readerView.postInvalidate();
	}

	/**
	 * 注册接收者
	 */
    public final void registerReceivers() {
        // Battery, time-tick and the two purchase actions all go to the same receiver.
        // unregisterReceivers must only run after this, or the platform throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.mivaro.mobile.subook.isbought");
        filter.addAction("com.mivaro.mobile.subook.isepubbought");
        activity.registerReceiver(systemReceiver, filter);
    }
	/**
	 * 反注册接收者
	 */
    public final void unregisterReceivers() {
        activity.unregisterReceiver(systemReceiver);
    }

	/**
	 * 展示loading
	 */
	@Override
	public final void onLoadStart() {
		// The dialog is not touched here. Message 1003 is posted to uiHandler, and onLoadEnd posts
		// 1004.
		uiHandler.sendEmptyMessage(1003);
	}

	/**
	 * 检查Loading是否展示
	 * @return
	 */
	@Override
	public final boolean isLoading() {
		// Reports the loading dialog's shouldCancel value.
		return loadingDialog.shouldCancel();
	}

	/**
	 * 隐藏loading
	 */
	@Override
	public final void onLoadEnd() {
		uiHandler.sendEmptyMessage(1004);
	}

	/**
	 * 隐藏菜单
	 */
    public final void hideControls() {
        // barsVisible is cleared even when the controller is already hidden. The fade and the
        // fullscreen flag are applied only while it is visible.
        barsVisible = false;
        if (controllerView != null && controllerView.getVisibility() == View.VISIBLE) {
            updateSystemUi();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            controllerView.startAnimation(alphaAnimation);

            controllerView.setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 修改状态栏的样式
     */
    public final void updateSystemUi() {
        // Low-profile mode dims the system bars while the controller is hidden. Before Ice Cream
        // Sandwich, and when the view has been released, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && readerView != null) {
            int newUiOptions = 0;
            if (barsVisible) {
                newUiOptions = 0;
            } else {
                newUiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }

            readerView.setSystemUiVisibility(newUiOptions);
        }
    }

	/**
	 * 重置页面,使划选及数据刷新
	 */
    public final void resetPage() {
        // Unlike resetSelection, this also redraws the page, so the highlight disappears at once.
        pageEngine.clearSelection();
        controllerView.dismissToolsPopup();
        controllerView.dismissMarkPopup();
        pageEngine.clearSelection();
        onRefresh();
        hasHighlight = false;
    }

	/**
	 * 翻到下一页
	 * @return
	 */
    public final boolean turnToNextPage() {
        // Takes the same path as volume down, without the TTS and setting checks. It reports true
        // even when the engine could not turn.
        if (barsVisible) {
            hideControls();
        }
        if (controllerView != null) {
            controllerView.dismissToolsPopup();
            controllerView.dismissMarkPopup();
        }
        pageEngine.getSelection().clearItems();
        int upperScreenWidth = screenWidth - 10;
        int upperScreenHeight = screenHeight - 10;
        if (turnPage(upperScreenWidth, upperScreenHeight)) {
            readerView.setDownPoint(upperScreenWidth, upperScreenHeight);
            readerView.startReleaseAnimation();
            onRefresh();
        }
        return true;
    }

	/**
	 * 向后翻页
	 * @return
	 */
    public final boolean flipForward() {
        // Any TTS playback is halted after a forward turn, whether or not the turn succeeded.
        boolean turned = pageEngine.nextPage();
        if (TtsController.getInstance().isSpeaking()) {
            TtsController.getInstance().halt();
        }
        return turned;
    }

	/**
	 * 向前翻页
	 * @return
	 */
    public final boolean flipBackward() {
        boolean turned = pageEngine.prevPage();
        // For ChapterPager and PageLoader engines, TTS is left alone. For other engines it is
        // halted after a successful turn and stopped when the turn fails.
        if (pageEngine instanceof ChapterPager || pageEngine instanceof PageLoader) {

        } else {
            if (turned) {
                if (TtsController.getInstance().isSpeaking()) {
                    TtsController.getInstance().halt();
                }
            } else {
                TtsController.getInstance().stop();
            }
        }
        return turned;
    }

    /**
     * 设置屏幕是否常亮
     */
    public final void applyKeepScreenOn() {
        // A value of -1 keeps the screen on through the window flag, and 0 uses neither mechanism.
        // Positive minutes use a wake lock that is not reference counted, so repeated acquire
        // calls do not stack and one release frees it.
        if (settings.getScreenLockTime() == -1) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (settings.getScreenLockTime() != 0) {
                wakeLock.setReferenceCounted(false);
                int timeout = settings.getScreenLockTime() * 60 * 1000;
                wakeLock.acquire(timeout);
            }
        }
    }

    /**
     * 释放屏幕唤醒锁
     */
    public final void releaseWakeLock() {
        // The release is limited to the same timed modes that acquire the lock. The engine's
        // progress is saved on every call.
        if (settings.getScreenLockTime() != 0 && settings.getScreenLockTime() != -1) {
            wakeLock.release();
        }
        pageEngine.saveProgress();
    }

    /**
     * 释放内存
     */
	public final void destroy(){
		// released is set first so onStateChanged stops drawing. onRefresh and onStateChanged
		// check for the nulled fields.
		released = true;
        pageEngine.close();
        readerView.recycleBitmaps();
        controllerView.release();
        pageEngine = null;
        readerView = null;
        controllerView = null;
	}

	/**
	 * 展示购买dialog
	 */
	@Override
	public final void onRestore() {
		// The bars are hidden first so that the purchase dialog is not shown over them.
		hideControls();
		DialogResultListener buyCallback = new DialogResultListener(this);
        Bundle arguments = new Bundle();
        CustomDialog.setContentRes(arguments, R.string.no_buy5);
        CustomDialog.clearTitle(arguments);
        CustomDialog.setRightButtonTextRes(arguments, R.string.text_to_buy_book);
        CustomDialog.setLeftButtonTextRes(arguments, R.string.btn_cancel);
        CustomDialog.showDialog(activity.getSupportFragmentManager(), arguments, buyCallback);
	}

	/**
	 * 重新绘制canvas
	 */
    @Override
	public final void onStateChanged() {
        // Only the overlay is drawn, on the existing canvases. When the bars are visible,
        // RefreshRunnable is posted to the main looper to update them.
        if (!released && pageEngine != null && readerView != null && frontCanvas != null && backCanvas != null && activity != null && controllerView != null) {
            pageEngine.drawOverlay(frontCanvas);

            pageEngine.drawOverlay(backCanvas);

            readerView.postInvalidate();

            if (barsVisible) {
                new Handler(activity.getMainLooper()).post(new RefreshRunnable(this));
            }
        }
	}

}
