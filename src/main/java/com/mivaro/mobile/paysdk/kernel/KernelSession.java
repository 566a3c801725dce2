package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The kernel's page session: the activities the kernel opened and the page now shown.
 */
public final class KernelSession {
    private static final KernelSession instance = new KernelSession();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private boolean active;
    private String currentPage;

    private KernelSession() {
    }

    public static KernelSession getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        active = true;
    }

    /**
     * Closes every kernel activity still open and ends the session.
     */
    public synchronized void reset() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        currentPage = null;
        active = false;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void setCurrentPage(String page) {
        currentPage = page;
    }
}
