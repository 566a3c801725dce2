/*
 * Base class for the app's activities: it sets up the window and per-activity helpers, and offers
 * shared loading, error and footer screens. onCreate wires the application instance, a message
 * handler and a permission helper, resets the resource configuration, tints the status bar on
 * KitKat and newer, and clears dark status bar icons by ROM-specific means before registering the
 * activity with the application; onDestroy unregisters it. The content helpers swap a caller's
 * LinearLayout between a loading view and error views, and the execute...IfOnline methods pick one
 * by network state before starting work. A night-mode overlay is added through the WindowManager
 * only while the window is attached, and is removed on detach or when night mode turns off.
 */
package com.mivaro.mobile.subook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.PermissionRequester;
import com.mivaro.mobile.subook.utils.RomDetector;
import com.mivaro.mobile.subook.utils.RomType;
import com.mivaro.statistics.StatisticsProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    private final String typeName = "activity";

    /**
     * Created in onCreate with this activity, so it is null before then.
     */
    public Handler handler;

    protected String className = getClass().getSimpleName();

    public SNApplication app;

    /**
     * Last state passed to setFooterStateWithText; starts at LoadState.INITIAL.
     */
    public int loadState = LoadState.INITIAL;

    Activity activity;
    PermissionRequester activityTracker;

    /**
     * Backs isDestroyed: set true in onDestroy and false at the end of onCreate.
     */
    private boolean destroyed = false;
    private boolean resumeHandled = false;
    /**
     * Set in onSaveInstanceState and reported by isStateSaved.
     */
    protected boolean stateSaved = false;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; updateDimOverlay adds its mask
     * only while this holds.
     */
    private boolean attached = false;

    /**
     * Created in onCreate only on KitKat and newer, so it stays null on older devices; both tint
     * setters check the SDK level before they use it.
     */
    private StatusBarTintManager statusBarTint;

    private WindowManager windowManager;
    /**
     * Non-null exactly while the mask view is added to windowManager; it is cleared after each
     * removeView, so the same mask is never added twice.
     */
    private FrameLayout nightModeMask;

    /**
     * The argument is a resource id handed to setTintResource. Below KitKat the color is ignored,
     * and the window is instead allowed to lay out beyond the screen decorations with
     * FLAG_LAYOUT_NO_LIMITS.
     */
    public final void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarTint.setTintResource(color);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 需要特殊处理statusBar的界面，执行此方法
     */
    protected final void applyToolbarNightColor() {
        // Does nothing below KitKat, where statusBarTint was never created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarTint.setTintColor(getResources().getColor(R.color.toolbar_bg_color_night));
        }
    }

    /**
     * Only this title setter tolerates a layout with no SecondaryTitleFragment at
     * fragment_top_title; the other title methods cast and call it directly and throw
     * NullPointerException when it is absent.
     */
    public final void setTitle(String title) {
        SecondaryTitleFragment fragment = (SecondaryTitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_top_title);
        if (fragment != null) {
            fragment.setTitle(title);
        }
    }

    public final void setTitleResId(int title) {
        ((SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title))
                .setTitleRes(title);
    }

    public final void setTitleText(String sText) {
        ((SecondaryTitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_top_title)).setSearchText(sText);
    }

    public final void setTitleButton(int id, View.OnClickListener listener) {
        ((SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title))
                .setRightIcon(id, listener);
    }

    public final void setTitleResButton(int id, View.OnClickListener listener) {
        ((SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title)).setRightText(id,
                listener);
    }

    public final void setTitleListener(View.OnClickListener listener) {
        ((SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title))
                .setBackListener(listener);
    }

    public final void setTitleEditListeners(View.OnFocusChangeListener onFocusChangeListener, TextWatcher textWatcher) {
        ((SecondaryTitleFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_top_title))
                .setSearchListeners(onFocusChangeListener, textWatcher);
    }

    public final void setTitleBarListener(View.OnClickListener listener) {
        ((SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title))
                .setClearListener(listener);
    }

    /**
     * Passes an empty notice, so the ERROR and EMPTY cases clear the footer text.
     */
    public final void setFooterState(View footerView, int loadState) {
        setFooterStateWithText(footerView, loadState, "");
    }

    /**
     * loadState is 1-based (LoadState) and picks the case directly; another value changes no
     * view. Cases 4 and 5 show the caller's notice; footer_view is looked up but not used.
     */
    public final void setFooterStateWithText(View footerView, int loadState, String notice) {
        View textView = footerView.findViewById(R.id.footer_view);
        TextView title = (TextView) footerView.findViewById(R.id.footer_text);
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        Button refresh = (Button) footerView.findViewById(R.id.error_refresh);

        // HAS_MORE, LOADING and NO_MORE show fixed strings, while ERROR and EMPTY show notice;
        // only LOADING shows the progress bar, and every case hides the refresh button.
        switch (loadState) {
            case LoadState.HAS_MORE:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(getString(R.string.load_more));
                break;
            case LoadState.LOADING:
                progressBar.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                title.setText(getString(R.string.pull_to_refresh_refreshing_label));
                break;
            case LoadState.NO_MORE:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(getString(R.string.load_full));
                break;
            case LoadState.ERROR:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(notice);
                break;
            case LoadState.EMPTY:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(notice);
                break;
        }
        // Stored whatever the value, after the views have been updated.
        this.loadState = loadState;
    }

    /**
     * Replaces all of rootView's children with a freshly inflated loading view; inflating with a
     * null parent means the layout's own root layout params are not applied.
     */
    public final void showLoading(LinearLayout rootView) {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_loading, null);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    /**
     * imageBackground 0 keeps the layout's own error image; any other value becomes the image
     * background. The retry button always gets the listener but is visible only when
     * isAppearRetryBtn is true.
     */
    public final void showLoadErrorView(LinearLayout rootView, View.OnClickListener listener, String notice,
            int imageBackground, boolean isAppearRetryBtn) {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_load_error, null);

        ImageView errorImg = ((ImageView) view.findViewById(R.id.error_img));
        if (0 != imageBackground) {
            errorImg.setBackgroundResource(imageBackground);
        }

        Button reloadBtn = (Button) view.findViewById(R.id.reload_btn);
        reloadBtn.setOnClickListener(listener);
        if (isAppearRetryBtn) {
            reloadBtn.setVisibility(View.VISIBLE);
        } else {
            reloadBtn.setVisibility(View.GONE);
        }
        TextView tipText = (TextView) view.findViewById(R.id.error_tip);
        tipText.setText(notice);
        // The tip text uses the application singleton's default typeface, read on each call.
        tipText.setTypeface(SNApplication.getInstance().defaultTypeface);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    /**
     * Always shows the retry button.
     */
    private void showRetryError(LinearLayout rootView, View.OnClickListener listener, String errorText, int imageBackground) {
        showLoadErrorView(rootView, listener, errorText, imageBackground, true);
    }

    /**
     * Passes 0, so the layout's default error image stays.
     */
    public final void showErrorText(LinearLayout rootView, View.OnClickListener listener, String errorText) {
        showRetryError(rootView, listener, errorText, 0);
    }

    /**
     * Uses the no-network string and the wifi image, with a visible retry button.
     */
    public final void showNoNetworkError(LinearLayout rootView, View.OnClickListener listener) {
        showRetryError(rootView, listener, getResources().getString(R.string.no_networkerror),
                R.drawable.icon_wifi_logo);
    }

    /**
     * Same replace-the-content pattern as showLoadErrorView, but with the login layout; the
     * listener goes to login_btn.
     */
    public final void showNeedLogin(LinearLayout rootView, View.OnClickListener listener, String errorText) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_error_need_login, null);

        View reloadBtn = view.findViewById(R.id.login_btn);
        reloadBtn.setOnClickListener(listener);
        TextView tipText = (TextView) view.findViewById(R.id.error_tip);
        tipText.setText(errorText);
        tipText.setTypeface(SNApplication.getInstance().defaultTypeface);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public final void showNetworkError(LinearLayout rootView, View.OnClickListener listener) {
        // Goes through showErrorText, so the default image and a visible retry button are used.
        showErrorText(rootView, listener, getResources().getString(R.string.networkerror));
    }

    /**
     * When DeviceUtils reports a network, shows the loading view and then starts the task.
     * Otherwise it shows the no-network page, whose retry button calls listener, and the task
     * never runs. An AsyncTask executes only once, so passing the same task to a second call
     * throws IllegalStateException.
     */
    public final void executeTaskIfOnline(LinearLayout rootView, View.OnClickListener listener,
            AsyncTask<Void, Void, ApiResponse> task) {
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(rootView);
            task.execute();
        } else {
            showNoNetworkError(rootView, listener);
        }
    }

    /**
     * Same as executeTaskIfOnline, with params forwarded to execute.
     */
    public final void executeStringTaskIfOnline(LinearLayout rootView, View.OnClickListener listener,
            AsyncTask<String, Void, ApiResponse> task, String... params) {
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(rootView);
            task.execute(params);
        } else {
            showNoNetworkError(rootView, listener);
        }
    }

    /**
     * Same check for a plain Thread; starting the same Thread object a second time throws
     * IllegalThreadStateException.
     */
    public final void executeThreadIfOnline(LinearLayout rootView, View.OnClickListener listener, Thread task) {
        if (DeviceUtils.isNetworkAvailable(this)) {
            showLoading(rootView);
            task.start();
        } else {
            showNoNetworkError(rootView, listener);
        }
    }

    /**
     * Inflates the footer that setFooterState and setFooterStateWithText later update. The retry
     * listener is attached to error_refresh, which those methods hide in every case.
     */
    public final View createListFooter(View.OnClickListener retryListener) {
        View footerView = View.inflate(this, R.layout.view_listview_footer, null);
        TextView title = (TextView) footerView.findViewById(R.id.footer_text);
        title.setTypeface(SNApplication.getInstance().defaultTypeface);
        Button refresh = (Button) footerView.findViewById(R.id.error_refresh);
        refresh.setOnClickListener(retryListener);
        return footerView;

    }

    /**
     * Empty by default, for subclasses to override; the handler field is built with this activity
     * in onCreate.
     */
    public void handleMessage(Message message) {

    }

    /**
     * The flag takes effect only because the changed attributes are written back with
     * setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void enableTranslucentStatus() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(layoutParams);
    }

    /**
     * Night mode is any nonzero preference value. When it is on, a half-transparent black
     * FrameLayout is added as a full-screen application panel over this window, but only while
     * attached and only if no mask exists yet, so repeated calls leave one mask. When it is off,
     * an existing mask is removed.
     */
    public final void updateDimOverlay() {
        boolean nightMode = SNApplication.getPreferences().getNightMode() != 0;
        if (windowManager == null) {
            // Fetched once and kept, so the same manager removes the mask it added.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        if (nightMode) {
            if (attached && nightModeMask == null) {
                nightModeMask = new FrameLayout(this);
                nightModeMask.setBackgroundResource(R.color.sdk_black_alpha50);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.RGBA_8888);
                // This assignment replaces the FLAG_FULLSCREEN passed to the constructor; the
                // remaining flags make the mask neither focusable nor touchable, so input reaches
                // the activity underneath.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                windowManager.addView(nightModeMask, params);
            }
        } else if (nightModeMask != null) {
            windowManager.removeView(nightModeMask);
            nightModeMask = null;
        }
    }

    public final void hideTitleBar() {
        ((SecondaryTitleFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_top_title)).showSearchAction();
    }

    public final void showTitleBar() {
        ((SecondaryTitleFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_top_title)).showRightContainer();
    }

    public final boolean isStateSaved() {
        return stateSaved;
    }

    @Override
    protected void finalize() throws Throwable {
        String.format("finalize %s", className);
        super.finalize();
    }

    /**
     * Returns this class's own flag rather than the framework's state: it is true only after
     * onDestroy has run.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String.format("onCreate %s", className);

        activity = this;
        // The permission helper is used again on every onResume.
        activityTracker = new PermissionRequester(this);
        app = SNApplication.getInstance();
        handler = new ActivityMessageHandler(this);
        if (savedInstanceState != null) {
            stateSaved = false;
        }
        Resources resources = this.getResources();
        // A default Configuration has, among other fields, a font scale of 1; applying it to this
        // activity's Resources keeps text from being scaled by the system font-size setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            enableTranslucentStatus();
            statusBarTint = new StatusBarTintManager(this);
            statusBarTint.setup();
            statusBarTint.setTintResource(R.drawable.bg_toptitle_menu2);
        }

        // 在MIUI和魅族上取消状态栏深色图标模式
        if (RomType.MIUI == RomDetector.getRomType()) {
            Window window = getWindow();
            if (null != window) {
                Class<? extends Window> clazz = window.getClass();
                try {

                    // Before MIUI 9, the dark-icon mode is a MIUI window extra flag: it is found
                    // by reflection and passed to the window's setExtraFlags with 0 as the first
                    // argument. From 9 on, and on Android M or newer, clearing all system UI flags
                    // removes the light status bar flag instead. Any reflection failure is
                    // printed, and the window keeps its current look.
                    int miuiVersCode = RomDetector.getMiuiVersionCode();
                    if (miuiVersCode < 9) {
                        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                        Field f = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                        int darkModeFlag = f.getInt(layoutParams);
                        Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                        setExtraFlags.invoke(window, 0, darkModeFlag);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (RomType.FLYME == RomDetector.getRomType()) {
            Window window = getWindow();
            if (null != window) {
                try {
                    // Clears the dark-icon bit in the Flyme meizuFlags field of the window
                    // attributes. For example, flags 0b0110 with bit 0b0010 become 0b0100. The
                    // attributes are then written back so the change applies.
                    WindowManager.LayoutParams params = window.getAttributes();
                    Class<?> layoutClass = WindowManager.LayoutParams.class;
                    Field darkFlag = layoutClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = layoutClass.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(params);
                    value &= ~bit;
                    meizuFlags.setInt(params, value);
                    window.setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI visibility flag on
            // the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        destroyed = false;
        // Registered last, after the window setup, so an activity joins the application's list
        // only once onCreate reaches this point.
        SNApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes the entry that onCreate added to the application's list.
        SNApplication.getInstance().removeActivity(this);
        String.format("onDestroy %s", className);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String.format("onStart %s", className);
    }

    @Override
    protected void onStop() {
        super.onStop();
        String.format("onStop %s", className);
        // Checks whether this process is still in the foreground, and stores the result in
        // app.enabled.
        ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        // A null list leaves foreground false. The loop does not stop early, but any matching
        // entry is enough to set it true.
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        boolean foreground = false;
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == android.os.Process.myPid()
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                }
            }
        }
        app.enabled = foreground;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String.format("onRestart %s", className);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, with a callback built from this activity.
        activityTracker.requestPhoneStatePermission(activity, new ActivityStatsCallback(this));

        // PageActivity is left out of this refresh, but it still gets one from onAttachedToWindow,
        // which calls updateDimOverlay for every subclass.
        if (!(this instanceof PageActivity)) {
            updateDimOverlay();
        }
        String.format("onResume %s", className);
        resumeHandled = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.f.b(this);
        StatisticsProcessor.onPause(this);
        String.format("onPause %s", className);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String.format("onNewIntent %s", className);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after the superclass has saved state; fragment transaction commits after
        // onSaveInstanceState throw IllegalStateException, and isStateSaved reports this flag.
        stateSaved = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // attached must be true before updateDimOverlay runs, or it skips adding the mask.
        attached = true;
        updateDimOverlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes the mask together with the activity window; nulling it lets the next attach add
        // a fresh one.
        if (nightModeMask != null) {
            windowManager.removeView(nightModeMask);
            nightModeMask = null;
        }
        attached = false;
    }
}
