/*
 * Hosts the reading screen for one shelf book. onCreate takes the book from the serialized
 * "subook" extra or, when that is absent, resolves it from the intent's data URI: it checks the
 * "local" shelf, then the current user's shelf, and finally adds the file to the shelf. It then
 * builds a pager through ReaderFactory and a ReaderPresenter that drives the reader, controller
 * and zoom views, and later lifecycle, result, key, touch and state-saving calls are forwarded to
 * that presenter. When onCreate throws, loadFailed makes onDestroy skip all of its releases.
 * finish() also starts UserHelpActivity or MainActivity when this screen is the root of its task.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.core.loader.BasePager;
import com.mivaro.mobile.subook.core.loader.ReaderFactory;
import com.mivaro.mobile.subook.core.reader.ReaderPresenter;
import com.mivaro.mobile.subook.core.reader.TtsController;
import com.mivaro.mobile.subook.core.view.SNReaderView;
import com.mivaro.mobile.subook.dao.ChapterItemDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageCache;
import com.mivaro.mobile.subook.utils.view.ZoomImageView;

import java.io.File;

public class PageActivity extends BaseActivity {
   /**
    * The book being read; before the pager is built, its chapter, position and read type may be
    * overwritten from saved state or from the UPDATE rule.
    */
   ShelfBook book;
    BasePager pageReader;
    ControllerView controllerView;
    private SNReaderView readerView;
    ReaderPresenter readController;
    private PageReceiver pageReceiver;
    ImageView guideImage; // 阅读页面用户使用指导

    private TextView markHintView;

    /**
     * An early return from onCreate because the URI could not be resolved leaves this false, so
     * onDestroy still runs its null-checked releases on fields that were never created.
     */
    private boolean loadFailed; // onCreate()方法中代码引发异常时为true，此时就不再释放阅读控制相关的资源
    private boolean fromDetails = false; //是精选页面进来的为true
      /**
       * When true, onResume re-applies the controller view's theme before the screen is shown
       * again.
       */
      boolean controllerNeedsReset = false;
	private ZoomImageView zoomView;

    private Handler handler = new PageHandler(this);

    /**
     * For what == 100, a book still flagged TRIAL is switched to the UPDATE action flag, saved,
     * and refreshed in the shelf list; a book with any other flag, or any other message, is left
     * unchanged.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                if (book.getActionFlag() == ActionFlag.TRIAL.code) {
                	BookshelfManager manager = (BookshelfManager) SNApplication.getInstance()
                            .getManager("bookshelf");
                    book.setActionFlag(ActionFlag.UPDATE.code);
                    manager.saveBook(book);
                    manager.refreshBookInList(book);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
	        book = (ShelfBook) this.getIntent().getSerializableExtra(
	                "subook");
	        fromDetails = this.getIntent().getBooleanExtra(
	        		"isFromDetails", false);
	        // The image cache's memory is dropped and a collection is requested before the layout
	        // is inflated, so page rendering starts with as much free heap as possible.
	        ImageCache.getInstance(this).clearMemory();
	        System.gc();
	        setContentView(R.layout.activity_page);
	        // FLAG_LAYOUT_NO_LIMITS
	        getWindow().addFlags(0x00000200);
	        className = getResources().getString(R.string.activity_readpage_readpage);
	
	        // While this activity has focus, the hardware volume keys default to the voice-call
	        // stream, but onKeyDown sees those keys first and may consume them.
	        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	
	        if (book == null) { // 可能是从外部打开
	            Uri uri = this.getIntent().getData();
	            boolean bookReady = false;
	
	            if (uri != null) {
	                BookshelfManager manager = (BookshelfManager) SNApplication.getInstance()
	                        .getManager("bookshelf");
	                // 判断书架有没有
	                String localUserId = "local";
	                // The fixed "local" user id is tried first and the current user's id second,
	                // so a file already shelved under either owner is reused rather than added
	                // again.
	                book = BookshelfManager.findBookByFile(localUserId, uri.getPath());
	                
	                if (book == null) {
	                    // 判断当前用户的书架有没有
	                    book = BookshelfManager.findBookByFile(((UserManager) SNApplication.getInstance()
	                            .getManager("user")).getUserId(), uri.getPath());
	                }
	
	                if (book != null) {
	                    bookReady = true;
	
	                } else {
	                    // 不在书架，添加
	                    if (manager.addLocalBook(new File(uri.getPath()))) {
	                        bookReady = true;
	                        book = BookshelfManager.findBookByFile(localUserId, uri.getPath());
	                        if (book == null) {
	                            // A DRM book (.sue) is added to the current user's shelf, not the
	                            // "local" one.
	                            book = BookshelfManager.findBookByFile(((UserManager) SNApplication.getInstance()
	                                    .getManager("user")).getUserId(), uri.getPath());
	                        }
	                    } else {
	                        bookReady = false;
	                    }
	
	                    if (!bookReady) {
	                        ToastUtil.showToastRes(R.string.io_exception);
	                        finish();
	                        bookReady = false;
	                    }
	                }
	
	            } else {
	                ToastUtil.showToastRes(R.string.io_exception);
	                finish();
	                bookReady = false;
	            }
	
	            // Each failing branch has already called finish(); returning here keeps the rest
	            // of setup from running against a null book.
	            if (!bookReady) {
	                return;
	            }
	        }
	
	        // A recreated activity resumes at the chapter and position stored under "chapterId"
	        // and "pos" in the saved bundle, overriding whatever the book object carried.
	        if (savedInstanceState != null) {
	            book.setReadChapterId(savedInstanceState.getInt("chapterId"));
	            book.setReadPos(savedInstanceState.getLong("pos"));
	        }
	        if (book.getReadTypeCode() == ReadType.UPDATE.code) {
	            // 更新书籍的阅读类型置为网络
	            book.setReadType(ReadType.ONLINE.code);
				book.setUpdateChapterNum(0);
	        }
	
	        controllerView = (ControllerView) findViewById(R.id.view_controller);
	        zoomView = (ZoomImageView)findViewById(R.id.zoomImageView);
	        readerView = (SNReaderView) findViewById(R.id.view_reader);
	
	        // The pager must exist before the presenter, which receives it together with all three
	        // views; fromDetails is copied onto the pager immediately after it is created.
	        pageReader = ReaderFactory.create(book, PageActivity.this);
	
	        pageReader.fromDetails = fromDetails; // 是否是精选页面进来的，精选进来的为true
	
	        // Passed through to the presenter unchanged; it defaults to false when the extra is
	        // missing.
	        final boolean viewFromBookOver = getIntent().getBooleanExtra(
				"from_book_over", false);
	
	        readController = new ReaderPresenter(PageActivity.this, book,
	                pageReader, readerView, controllerView,zoomView, viewFromBookOver);
	
	
	        // System UI is updated and the presenter's receivers are registered here, while
	        // onDestroy later unregisters and destroys the presenter.
	        readController.updateSystemUi();
	        handler.sendEmptyMessage(10000);
	        readController.registerReceivers();
	
	        readerView
	                .setOnSizeChangedListener(new PageReaderListener(PageActivity.this));
	
	        // Only read types whose code is below RECOMMEND's code start a bookmark sync from the
	        // server.
	        if (book.getReadTypeCode() < ReadType.RECOMMEND.code) {
	            // 开启同步服务
	            BookmarkSyncManager bsm = (BookmarkSyncManager) SNApplication.getInstance()
	                    .getManager("book_mark");
	            bsm.syncFromServer(book);
	            
	        }

	        markHintView = (TextView) findViewById(R.id.mark_hint);
	        guideImage = (ImageView) findViewById(R.id.user_guide);// 加载使用指导
	
	        setStatusBarColor(R.color.transparent);
	
	        // Listens for this activity's own broadcast action and for connectivity changes;
	        // onDestroy unregisters it unless loadFailed is set.
	        pageReceiver = new PageReceiver(this, (byte) 0);
	        IntentFilter f = new IntentFilter();
	        f.addAction("com.mivaro.mobile.subook.activity.readpage.PageActivity");
	        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        this.registerReceiver(pageReceiver, f);
	
	        // The pager starts open here, and onDestroy sets closed back to true before the
	        // presenter is destroyed.
	        pageReader.closed = false;
        
        } catch (Exception e) {
            new StringBuilder("loophole PageActivity ").append(e.getMessage());
            // Any exception during setup finishes the activity and sets loadFailed, so onDestroy
            // does not touch objects that may be half-built; the exception is then reported.
            finish();
            loadFailed = true;
            LayoutStatsUtils.reportException("loophole", "PageActivity","onCreate", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(controllerNeedsReset) {
            controllerView.refreshTheme();
        }
        
    	// This pairs with onPause, which releases the wake lock, so the keep-screen-on state is
    	// applied again each time the screen returns.
    	readController.applyKeepScreenOn();
    	UserManager userManager = (UserManager) app.getManager("user");
        // The guide image is shown only on the first visit to the reading page and is hidden
        // otherwise; onKeyDown checks its visibility to block control keys.
        if (userManager.isFirstToReadPage()) {
            guideImage.setImageResource(R.drawable.bg_guide_readpage);
            guideImage.setOnClickListener(new GuideClickListener(PageActivity.this, userManager));
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        readController.releaseWakeLock();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        readController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Every release below is null-checked because an early return from onCreate can leave any
        // of these fields unset.
        if (!loadFailed) { // 如果发生异常，则不进行以下释放资源代码
            if (pageReader != null) {
                pageReader.closed = true;
            }

            if (readController != null) {
                readController.unregisterReceivers();
                readController.destroy();
            }

            if (pageReceiver != null) {
                unregisterReceiver(pageReceiver);
            }

            // The text-to-speech singleton is released whenever an instance exists, even if this
            // activity never used it.
            if (TtsController.getInstance() != null) {
                TtsController.getInstance().release();
            }
        }

        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
        	// Only the activity's fromDetails is refreshed here, and the presenter reloads from
        	// the new intent. Exceptions are reported instead of rethrown, so the current screen
        	// stays open.
        	fromDetails = intent.getBooleanExtra("isFromDetails", false);
        	
        	readController.loadFromIntent(intent);
        }catch(Exception e){
        	LayoutStatsUtils.reportException("loophole", "PageActivity", "onNewIntent", e);
        	new StringBuilder("onNewIntent(): e= ").append(e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果引导页面显示，控制键不工作
        if (((keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_HEADSETHOOK))
                && (guideImage.getVisibility() == View.VISIBLE)) {
            // Volume up, volume down and headset-hook keys are consumed while the guide is
            // visible. All other keys, and these keys once the guide is gone, go to the presenter,
            // whose return value decides whether the event was handled.
            return true;
        } else {
            return readController.onKeyDown(keyCode);
        }
        
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is delegated, so the presenter's return value decides whether the
        // event counts as consumed.
        return readController.onTouchEvent(event);
    }

    public final void showMarkHint(int resId) {
        // resId must be a string resource.
        markHintView.setText(resId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes the reading state into the bundle; onCreate later reads back
        // "chapterId" and "pos" from it.
        readController.saveState(outState);
    }

    @Override
    public void finish() {
        // When this screen is the task root, the user is sent to UserHelpActivity on first app
        // use, with chapter items cleared and first use marked as done, or otherwise to
        // MainActivity, before the activity finishes.
        if (this.isTaskRoot()) {
            // 如果当前与MainActivity不显示，结束时需要返回到MainActivity
            Intent i = new Intent();
        	UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
            if (userManager.isFirstToApp()) {
                i.setClass(this, UserHelpActivity.class);
                
                ChapterItemDao.getInstance().clearChapterItems();
                UserManager.markFirstToApp();
            }else{
            	i.setClass(this, MainActivity.class);
            }
            
            startActivity(i);
        }
        super.finish();
    }

	public final boolean isFromDetails() {
		return fromDetails;
	}

}
