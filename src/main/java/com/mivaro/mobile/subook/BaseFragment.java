/*
 * Base fragment that keeps one root view per instance and offers the same loading, error and
 * footer helpers as the activity base. createView runs the first time onCreateView is called;
 * later calls detach that same view from its old parent and return it, so a subclass's views
 * survive view destruction. The page helpers are static and inflate with the application context,
 * so they need only the target LinearLayout, not an attached fragment. onCreate fetches the
 * application instance that the footer helper reads, and onDestroy sets the flag behind
 * isDestroyed.
 */
package com.mivaro.mobile.subook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public abstract class BaseFragment extends Fragment {
    private final String typeName = "fragment";

    protected String className;

    /**
     * Null until onCreate.
     */
    public SNApplication app;

    public int loadState = LoadState.INITIAL;

    private boolean destroyed = false;

    public BaseFragment() {
        className = getClass().getSimpleName();
    }

    private View rootView;

    public final void setFooterState(View footerView, int loadState) {
        // Passes an empty notice, so ERROR and EMPTY clear the footer text.
        setFooterStateWithText(footerView, loadState, "");
    }

    /**
     * Same 1-based loadState rule as in BaseActivity. It reads app, so
     * it must not be called before onCreate.
     */
    public final void setFooterStateWithText(View footerView, int loadState, String notice) {
        TextView title = (TextView) footerView.findViewById(R.id.footer_text);
        ProgressBar progressBar = (ProgressBar) footerView
                .findViewById(R.id.footer_progress);
        Button refresh = (Button) footerView.findViewById(R.id.error_refresh);

        // Strings come from app's resources rather than the fragment's context; every case hides
        // the refresh button, and only LOADING shows progress.
        switch (loadState) {
            case LoadState.HAS_MORE:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(app.getResources().getString(R.string.load_more));
                break;
            case LoadState.LOADING:
                progressBar.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                title.setText(app
                        .getResources()
                        .getString(R.string.pull_to_refresh_refreshing_label));
                break;
            case LoadState.NO_MORE:
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                title.setText(app.getResources().getString(R.string.load_full));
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
        this.loadState = loadState;
    }

    /**
     * Static, so it runs without a fragment instance: it inflates with the application context and
     * replaces all of rootView's children.
     */
    public final static void showLoading(LinearLayout rootView) {
        View view = LayoutInflater.from(
                SNApplication.getInstance().getApplicationContext()).inflate(
                R.layout.fragment_loading, null);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    /**
     * Unlike the activity version, a null listener hides the retry button, and a non-null one
     * shows it in the book typeface. imageBackground 0 keeps the layout's own image.
     */
    public static void showLoadError(LinearLayout rootView, View.OnClickListener listener, String errorText, int imageBackground) {
        View view = LayoutInflater.from(SNApplication.getInstance().getApplicationContext())
                .inflate(R.layout.fragment_load_error, null);

        ImageView errorImg = (ImageView) view.findViewById(R.id.error_img);
        if (0 != imageBackground) {
            errorImg.setBackgroundResource(imageBackground);
        }

        Button reloadBtn = (Button) view.findViewById(R.id.reload_btn);

        if (listener != null) {
            reloadBtn.setVisibility(View.VISIBLE);
            reloadBtn.setTypeface(SNApplication.getInstance().bookTypeface);
            reloadBtn.setOnClickListener(listener);
        } else {
            reloadBtn.setVisibility(View.GONE);
        }

        TextView tipText = (TextView) view.findViewById(R.id.error_tip);
        tipText.setText(errorText);
        tipText.setTypeface(SNApplication.getInstance().defaultTypeface);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    /**
     * Uses the no-network text and the wifi image; a null listener gives a page with no retry
     * button.
     */
    public static void showNoNetworkError(LinearLayout rootView, View.OnClickListener listener) {
        showLoadError(rootView, listener, SNApplication.getInstance().getApplicationContext()
                .getResources().getString(R.string.no_networkerror),
                R.drawable.icon_wifi_logo);
    }

    public static void showNeedLogin(LinearLayout rootView, View.OnClickListener listener, String errorText) {
        View view = LayoutInflater.from(SNApplication.getInstance().getApplicationContext())
                .inflate(R.layout.view_error_need_login, null);

        Button reloadBtn = (Button) view.findViewById(R.id.login_btn);
        reloadBtn.setOnClickListener(listener);
        reloadBtn.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView tipText = (TextView) view.findViewById(R.id.error_tip);
        tipText.setText(errorText);
        tipText.setTypeface(SNApplication.getInstance().defaultTypeface);
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public static void showNetworkError(LinearLayout rootView, View.OnClickListener listener) {
        // Passes 0, keeping the layout's default image.
        showLoadError(rootView, listener, SNApplication.getInstance().getApplicationContext()
                .getResources().getString(R.string.networkerror),
                0);
    }

    /**
     * The network check uses the application context; starting the same Thread twice throws
     * IllegalThreadStateException.
     */
    public static void executeThreadIfOnline(LinearLayout rootView, View.OnClickListener listener, Thread thread) {
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
            showLoading(rootView);
            thread.start();
        } else {
            showNoNetworkError(rootView, listener);
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String.format("onActivityCreated %s", className);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = SNApplication.getInstance();
        // Reset so that isDestroyed reads false again whenever onCreate runs.
        destroyed = false;
        String.format("onCreate %s", className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        String.format("onDestroy %s", className);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        String.format("onDestroyView %s", className);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        String.format("onDetach %s", className);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.baidu.mobstat.f.b(this);
        String.format("onPause %s", className);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.baidu.mobstat.f.a(this);
        String.format("onResume %s", className);
    }

    @Override
    public void onStart() {
        super.onStart();
        String.format("onStart %s", className);
    }

    @Override
    public void onStop() {
        super.onStop();
        String.format("onStop %s", className);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 复用已创建的根视图
        if (null == rootView) {
            rootView = createView(inflater, container);
        } else {
            // A view can have only one parent; returning it still attached to the previous
            // container would make the new container's addView throw IllegalStateException.
            ViewGroup v = (ViewGroup) rootView.getParent();
            if (null != v) {
                v.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Called at most once per fragment instance, by the first onCreateView; its result is kept for
     * the instance's lifetime.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * fragment刷新方法，子类根据需要重写
     */
    public void refresh() {
        String.format("refresh %s", className);
    }
}
