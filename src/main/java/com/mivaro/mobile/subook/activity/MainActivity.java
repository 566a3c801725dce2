/*
 * Runs the app's home screen, a three-tab host with the bookshelf at index 0, the bookstore at 1
 * and the personal center at 2. Each fragment is found later by its tab's title string, which
 * serves as its tag. Book lookup, shelf sync and read-status refresh run in helper threads and
 * listeners that hold this activity and report back through its handler. handleMessage is
 * therefore the hub that opens books, refreshes the shelf and shows the big-ad dialog. Launch
 * extras, results from other screens and the back key decide which tab is shown.
 */
package com.mivaro.mobile.subook.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.FragmentTabHost;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.BookShelfFragment;
import com.mivaro.mobile.subook.activity.bookstore.BookStoreWebHomeViewPagerFragment;
import com.mivaro.mobile.subook.activity.readpage.DownloadFontZipService;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterFragment;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.auth.bookmark.BookCacheManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.SyncAction;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.dialog.BigAdDialog;
import com.mivaro.mobile.subook.utils.dialog.BigAdListener;
import com.mivaro.mobile.subook.utils.permission.PermissionHelper;

public class MainActivity extends BaseActivity {

    public static boolean isGuideShown;

    /**
     * Message codes for handleMessage. The negative values stay apart from
     * MSG_REFRESH_BS_FRAGMENT_START (1) and MSG_RESET_EXIT_PENDING (1024), so each what value maps
     * to one case.
     */
    static final int MSG_BOOK_LOADED = -6;
    static final int MSG_UPDATE_BOOK_LIST = -5;
    static final int MSG_REFRESH_BS_FRAGMENT_END = -4;
    static final int MSG_BIG_AD_DIALOG = -3;
    public static final int MSG_BOOK_INFO = -2;
    public static final int MSG_BOOK_OPEN = -1;
    public static final int MSG_REFRESH_BS_FRAGMENT_START = 1;
    private static final int MSG_RESET_EXIT_PENDING = 1024;

    private FragmentTabHost tabHost;
    View guideImage;
    StartupManager startupManager;
    UserManager userManager;
    BookshelfManager bookshelfManager;
    /**
     * Static, so every instance shares it. onCreate clears it before calling refreshBookShelf, and
     * MSG_UPDATE_BOOK_LIST passes its current value.
     */
    public static boolean needBookShelfRefresh = false;

    boolean hasNewMessages;
    boolean hasNewContacts;
    /**
     * Set by the first back press on the shelf tab and cleared by MSG_RESET_EXIT_PENDING two
     * seconds later. A second press while it is set exits.
     */
    private boolean exitPending = false;
    public static int pendingCount = 0;

    public static boolean isTabChangeEnabled = false;

    /**
     * These flags come from onNewIntent. onResume acts on toBookShelf and toBookStore once each,
     * and needShareBookList is read and cleared through its public accessors.
     */
    private boolean needShareBookList = false;
    private boolean toBookShelf = false;
    private boolean toBookStore = false;
    private boolean isFromGuide = false;

    /**
     * Uses a plain image as the tab indicator, with 23 px top and 22 px bottom padding; setPadding
     * takes pixels.
     */
    private void setTabIcon(TabHost.TabSpec tab, int resourceId) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(0, 23, 0, 22);
        imageView.setImageResource(resourceId);
        tab.setIndicator(imageView);
    }

    /**
     * Does nothing until the shelf tab has created its fragment; after that it passes fromPage to
     * setPptvVisible.
     */
    private void refreshBookShelf(boolean fromPage) {
        BookShelfFragment fragment = (BookShelfFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(
                R.string.title_bookshelf));
        if (fragment == null) {
            return;
        }
        fragment.setPptvVisible(fromPage);
    }

    /**
     * Called from onResume and after auto-login. The static doNothing call runs only once the
     * shelf fragment exists.
     */
    final void updateBookShelfFragment() {
        if (getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.title_bookshelf)) != null) {
            BookShelfFragment.doNothing();
        }
    }

    /**
     * Shows the dialog only when the ad content is non-empty and the per-version always-alert flag
     * is true, which is its default.
     */
    final void showBigAdDialog() {
        final String bigAdTitle = StartupManager.getBigAdTitle();
        final String bigAdContent = StartupManager.getBigAdContent();
        if (!TextUtils.isEmpty(bigAdContent)) {
            // The key is suffixed with the version code, so version 42 reads isBigAdAlwaysAlert42.
            // A new version finds no stored value and shows the ad.
            boolean show = SNApplication.getInstance().getSharedPreferences("CheckUpdate", MODE_PRIVATE).getBoolean(
                    "isBigAdAlwaysAlert"
                            + SNApplication.getInstance().getVersionCode(), true);
            if (show) {
                Bundle args = new Bundle();
                BigAdDialog.setContentText(args, bigAdContent);
                BigAdDialog.setTitleText(args, bigAdTitle);
                BigAdDialog.setCheckboxText(args);
                BigAdDialog.setLeftButtonText(args);
                BigAdDialog.setRightButtonText(args);
                // Button and checkbox events go to dialogListener, a DialogActionListener.
                BigAdDialog.showDialog(getSupportFragmentManager(), args, dialogListener);
            }
        }
    }

    private LoginCallback loginCallback = new UserInfoCallback(this);

    /**
     * Starts an AutoLoginTask with both flags passed through unchanged. onCreate passes false for
     * both, and UserInfoCallback receives the result.
     */
    public final void loadUserInfo(boolean toSyncBookshelf, boolean requestCurrentUser) {
        new AutoLoginTask(MainActivity.this, toSyncBookshelf, requestCurrentUser, loginCallback).execute();
    }

    /**
     * Dispatches on msg.what; codes with no case fall to default and are ignored.
     */
    @Override
    public final void handleMessage(Message msg) { //执行首页主界面的各种消息
        Fragment fragment;
        switch (msg.what) {
        case MSG_RESET_EXIT_PENDING:
            exitPending = false;
            break;
        case MSG_BIG_AD_DIALOG:
            showBigAdDialog();
            break;
        case MSG_UPDATE_BOOK_LIST:
            refreshBookShelf(needBookShelfRefresh);
            break;
        case MSG_REFRESH_BS_FRAGMENT_END:

            refreshBookShelfData();
            break;
        // BookOpenThread sends this after fetching a book that was missing from the shelf and
        // adding it; msg.obj must be a ShelfBook.
        case MSG_BOOK_LOADED: { // 打开已下载到书架的书籍
            Intent loadedIntent = new Intent(MainActivity.this, PageActivity.class);
            loadedIntent.putExtra("subook", (ShelfBook) msg.obj);
            startActivity(loadedIntent);
            break;
        }
        // Sent with a one-second delay from MSG_BOOK_INFO when the book was already on the shelf.
        case MSG_BOOK_OPEN: // 传递打开书籍对象到阅读页，打开该对象的书籍
            ShelfBook book = (ShelfBook) msg.obj;
            Intent intent = new Intent(MainActivity.this, PageActivity.class);
            intent.putExtra("subook", book);
            startActivity(intent);
            break;
        case MSG_BOOK_INFO: { // 获取指定BookId的书籍信息
            // msg.obj is the bookId string from the launch intent and must parse as a decimal
            // long; otherwise Long.valueOf throws NumberFormatException.
            long bookId = Long.valueOf((String) msg.obj);
            ShelfBook shelfBook = BookshelfManager.findBookById(userManager.getUserId(), bookId);

            if (shelfBook != null) {
                // A shelf entry flagged DELETE is reset to NO_ACTION and saved before it is
                // opened.
                if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) { // 根据actionFlag进行相应的操作
                    shelfBook.setActionFlag(ActionFlag.NO_ACTION.code);
                    bookshelfManager.saveBook(shelfBook);
                }
                Message message = handler.obtainMessage();
                message.what = MSG_BOOK_OPEN; // 发送BOOK_OPEN消息
                message.obj = shelfBook;
                // Opening waits 1000 ms, after which MSG_BOOK_OPEN starts PageActivity with the
                // book.
                handler.sendMessageDelayed(message, 1000);
            } else { // 书架中没有该书时在线程中获取
                // A book not on the shelf is fetched off the handler's thread. BookOpenThread
                // answers with MSG_BOOK_LOADED or a failure toast.
                new BookOpenThread(MainActivity.this, bookId).start();
            }

            break;
        }
        // onActivityResult sends this 2000 ms after result code 1.
        case MSG_REFRESH_BS_FRAGMENT_START:
            fragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.title_bookshelf));
            if (fragment != null) {
                ((BookShelfFragment) fragment).refresh();
            }
            // The read-status refresh needs both a network and isPptvChannel. The same pair gates
            // ReadStatusThread in onCreate and in UserInfoCallback.
            if (DeviceUtils.isNetworkAvailable(MainActivity.this) && DeviceUtils.isPptvChannel()) { //刷新书架发起书籍阅读状态更新
                new ReadStatusThread(MainActivity.this).start();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Showing uses the bookshelf guide image. Hiding schedules the big-ad dialog 200 ms later via
     * MSG_BIG_AD_DIALOG.
     */
    public final void setGuideVisible(boolean visible) {
        if (visible) {
            guideImage.setBackgroundResource(R.drawable.bg_guide_bookshelf);
            guideImage.setVisibility(View.VISIBLE);
        } else {
            guideImage.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_BIG_AD_DIALOG, 200);
        }
    }

    /**
     * Uses request code 0; onActivityResult handles the result code LoginActivity returns.
     */
    public final void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    /**
     * Index 1 is the bookstore tab. An IllegalStateException from the switch is caught and
     * dropped.
     */
    public final void switchToBookStoreTab() {
        try {
            tabHost.setCurrentTab(1); //切换至书城tab栏
        } catch (IllegalStateException e) {
            e.toString();
        }
    }

    BigAdListener dialogListener = new DialogActionListener(this);

    /**
     * Resets the shelf title when the shelf fragment exists. Called on every tab change and for
     * MSG_REFRESH_BS_FRAGMENT_END.
     */
    public final void refreshBookShelfData() { // 刷新书架
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.title_bookshelf));
        if (fragment != null) {
            ((BookShelfFragment) fragment).resetTitle();
            BookShelfFragment.doNothing();
        }
    }

    public final boolean isNeedToShareBookList() {
        return needShareBookList;
    }

    public final void clearNeedToShareBookList() {
        needShareBookList = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_BS_FRAGMENT_START, 2000);
        } else if (resultCode == 6 || resultCode == 3
                || resultCode == 4) {
            switchToBookStoreTab();
        } else if (resultCode == 5) {
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        className = getResources().getString(R.string.activity_launch_mainpage);
        // The application hands out shared managers by key. They are fetched first because the
        // sync branch below uses userManager and bookshelfManager.
        startupManager = (StartupManager) app.getManager("check_update");
        userManager = (UserManager) app.getManager("user"); // 获取用户信息
        bookshelfManager = (BookshelfManager) app.getManager("bookshelf"); // 获取书架数据

        // On wifi with automatic font download on, storage permission is requested if missing and
        // the font service starts either way. On mobile data only a toast is shown, and a null
        // type shows neither toast.
        String networkType = DeviceUtils.getNetworkType(this);
        if (networkType != null) {
            if (networkType.equals("wifi")) {
                if (SNApplication.getPreferences().isAutoDownloadFont()) {
                    // 检查Android运行时权限
                    int hasPermissionRead= MainActivity.this.checkSelfPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    int hasPermissionWrite= MainActivity.this.checkSelfPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Requested with code 124. WRITE comes first, so onRequestPermissionsResult
                    // checks the write grant at index 0.
                    if (hasPermissionRead!=PackageManager.PERMISSION_GRANTED|| hasPermissionWrite!=PackageManager.PERMISSION_GRANTED) {
                        /* Manifest.permission.WRITE_EXTERNAL_STORAGE权限是危险权限，要弹窗提示用户是否授权，onRequestPermissionsResult是回调*/
                        MainActivity.this.requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 124);
                    }
                    Intent service = new Intent(this, DownloadFontZipService.class);
                    startService(service);
                }
                // Debug statistics mode is switched on only on wifi.
                LayoutStatsUtils.setDebug(true);
                ToastUtil.showToastRes(R.string.msg_nettype_wifi); // 显示网络的提示信息
            } else {
                ToastUtil.showToastRes(R.string.msg_nettype_mobiledata);
            }
        }
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.no_networkerror); //显示无网络提示语言
        }

        guideImage = findViewById(R.id.guideImg); //获取书架引导界面
        // A tap hides the guide and offers the big-ad dialog; see GuideClickListener.
        guideImage.setOnClickListener(new GuideClickListener(this));

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost); //关联tabhost布局
        tabHost.setup(this, getSupportFragmentManager()); //加载FragmentTabHost

        Resources res = this.getResources();

        // Each tab's tag is its title string, which refreshBookShelf, onKeyDown and
        // TabChangeListener use to find fragments. The add order fixes indices 0, 1 and 2.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(res.getString(R.string.title_bookshelf)); //设置第一个tab主页（书房）
        setTabIcon(tabSpec, R.drawable.icon_bookshelf);
        tabHost.addTab(tabSpec, BookShelfFragment.class); //设置第一个tab的样式 以及 关联书架页面

        tabSpec = tabHost.newTabSpec(res.getString(R.string.title_bookstore)); //第二个tab栏（书城）
        setTabIcon(tabSpec, R.drawable.icon_bookstore);
        tabHost.addTab(tabSpec, BookStoreWebHomeViewPagerFragment.class); //设置第二个tab的样式 以及  关联ViewPager

        tabSpec = tabHost.newTabSpec(res.getString(R.string.call_me)); //第三个tab栏
        setTabIcon(tabSpec, R.drawable.icon_boutique);
        tabHost.addTab(tabSpec, PersonalCenterFragment.class); //设置第三个tab的样式 以及 关联个人中心页面

        tabHost.setOnTabChangedListener(new TabChangeListener(this)); //设置TabHost切换监听

        new StringBuilder().append(userManager.isGuest()).append(",").append(UserManager.isAutoLogin());
        // For a signed-in user with auto-login, a network starts AutoLoginTask, whose callback
        // syncs the shelf. Without a network, the shelf is refreshed with needBookShelfRefresh
        // false.
        if (!userManager.isGuest() && UserManager.isAutoLogin()) { //根据网络情况及登录状态更新书架信息

            if (UserManager.isAutoLogin() && DeviceUtils.isNetworkAvailable(MainActivity.this)) {
                loadUserInfo(false, false);
            } else if (DeviceUtils.isNetworkAvailable(MainActivity.this) && DeviceUtils.isPptvChannel()) {
                new ReadStatusThread(this).start();
            } else {
                needBookShelfRefresh = false;
                refreshBookShelf(needBookShelfRefresh);
            }
        } else {
            // Guests and users without auto-login get a batch-down sync, followed by either a
            // read-status refresh or a plain shelf refresh.
            bookshelfManager.startSync(SyncAction.BATCH_DOWN);
            if (DeviceUtils.isNetworkAvailable(MainActivity.this) && DeviceUtils.isPptvChannel()) { //刷新书架发起书籍阅读状态更新
                new ReadStatusThread(this).start();
            } else {
                needBookShelfRefresh = false;
                refreshBookShelf(needBookShelfRefresh);
            }
        }

        // A bookId extra opens that book through MSG_BOOK_INFO once the handler runs.
        Intent intent = getIntent();
        if (intent != null) {
            String bookId = intent.getStringExtra("bookId");
            if (!TextUtils.isEmpty(bookId)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_BOOK_INFO;
                msg.obj = bookId;
                handler.sendMessage(msg);
            }
        }

        SNApplication.getConfig(); // 保证首次加载时执行过config的初始化
        ApiClient.syncWebViewCookies();
        isFromGuide = intent.getBooleanExtra("isFromGuide", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_success"); //添加意图过滤器
        // Registered here and unregistered in onDestroy.
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The cache manager's session refresh runs before the receiver is unregistered and before
        // super.onDestroy.
        BookCacheManager bookCache = (BookCacheManager) app.getManager("cache");
        bookCache.onSessionRefresh();
        try {
            if (loginReceiver != null) {
                unregisterReceiver(loginReceiver);
            }
        } catch (IllegalArgumentException e) { // 已经反注册过了或者不是注册过的广播抛出异常
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //如果是回退按钮 （退回至第一个tab栏）（释放管理器）
            BookShelfFragment fragment = (BookShelfFragment) getSupportFragmentManager().findFragmentByTag(
                    getResources().getString(R.string.title_bookshelf)); //获取当前的书架tab栏
            if (fragment != null && fragment.isResumed() && fragment.hideCategoryView()) { //如果书架的分类目录栏是打开的就隐藏起来
                // 如果隐藏分类目录成功则不后退
                return true;
            } else if (tabHost.getCurrentTab() != 0) { // 如果没隐藏分类目录且当前tab不是第一栏，返回并切换到第一栏
                tabHost.setCurrentTab(0);
                return true;
            } else {  //如果没隐藏分类目录且当前tab时第一栏，则判断是否是首次点击回退，首次点击提示再次点击则退出，二次点击则释放管理器退出应用
                if (!exitPending) {
                    exitPending = true;
                    ToastUtil.showToastRes(R.string.msg_click_again_to_exit);
                    // Example: a press at t=0 shows the toast and a second press at 1.5 s exits.
                    // At 2.5 s MSG_RESET_EXIT_PENDING has already cleared the flag, so the toast
                    // shows again.
                    handler.sendEmptyMessageDelayed(MSG_RESET_EXIT_PENDING, 2000);
                    return true;
                }
                // Exiting releases the application's managers before the activity finishes.
                app.releaseManagers();
                finish();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) { //如果是菜单键且当前是书架tab，则在书架显示类目选择
            int tabId = tabHost.getCurrentTab();
            if (tabId == 0) {
                ((BookShelfFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())).showCategories();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        needShareBookList = intent.getBooleanExtra("isNeedToShareBookList", false);
        toBookShelf = intent.getBooleanExtra("to_bookshelf", false);
        toBookStore = intent.getBooleanExtra("to_bookstore", false);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 124) {
            // Only the first result, the write permission, decides whether the font service starts
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent service = new Intent(this, DownloadFontZipService.class);
                startService(service);
            }
        }
        // PermissionHelper sees every request code, including 124.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (1 == tabHost.getCurrentTab()) { //根据当前tab切换状态栏颜色
            setStatusBarColor(R.color.hothalftransparent);
        } else {
            setStatusBarColor(R.color.transparent);
        }

        // Each tab flag is acted on once and then cleared, so a later resume keeps the user's
        // current tab.
        if (toBookShelf) {
            tabHost.setCurrentTab(0);
            toBookShelf = false;
        }

        if (toBookStore) {
            switchToBookStoreTab();
            toBookStore = false;
        }

        // A new TimestampSyncThread starts on every resume.
        new TimestampSyncThread(this).start();

        updateBookShelfFragment(); // 若存在书架，则刷新本地书架
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
