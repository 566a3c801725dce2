/*
 * Fragment base that defers loading until its view exists and a true user-visible hint has
 * arrived. onViewCreated and setUserVisibleHint(true) each set a flag and call loadIfReady, which
 * runs lazyLoad once both are set, in either order, and then clears both. A later load therefore
 * needs both a new view and a new true hint, and onDestroyView clears both flags as well. The root
 * view comes from createView once and is reused, as in BaseFragment.
 */
package com.mivaro.mobile.subook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.subook.activity.dynamic.LoadState;

public abstract class LazyBaseFragment extends Fragment {
    private final String typeName = "fragment";

    protected SNApplication app;
    protected int loadState = LoadState.INITIAL;

    private View rootView;

    private boolean destroyed = false;

    protected String className;

    public LazyBaseFragment() {
        className = getClass().getSimpleName();
    }

    private boolean viewCreated;

    private boolean userVisible;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint only clears userVisible; it never undoes a load that has already run.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            userVisible = true;
            loadIfReady();
        } else {
            userVisible = false;
        }
    }

    /**
     * For example, a true hint that arrives before the view exists runs nothing; onViewCreated
     * then finds both flags set, calls lazyLoad and clears them. Because both flags are cleared
     * after the call, a repeated hint on the same view does not load again.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible) {
            lazyLoad();
            viewCreated = false;
            userVisible = false;
        }
    }

    /**
     * Called from whichever of onViewCreated or setUserVisibleHint completes the pair.
     */
    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String.format("onActivityCreated %s", className);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = SNApplication.getInstance();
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

        // Cleared so that a view which is gone cannot satisfy loadIfReady.
        viewCreated = false;
        userVisible = false;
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
            // Detached from its old container before reuse, since a view can have only one parent.
            ViewGroup v = (ViewGroup) rootView.getParent();
            if (null != v) {
                v.removeView(rootView);
            }
        }
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

}
