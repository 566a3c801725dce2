package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.auth.AuthGuideActivity;
import com.mivaro.mobile.paysdk.kernel.wap.AuthWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.NewAuthWapActivity;

/**
 * Runs the kernel's real-name pages for a cashier: the guide page, the auth web pages and the
 * advanced auth, and hands their outcome (a PageCode) to the cashier's KernelCallback.
 */
public final class RealNameAuthSession {
    private static final RealNameAuthSession instance = new RealNameAuthSession();

    private KernelCallback callback;
    private String channelId;
    private boolean active;

    private RealNameAuthSession() {
    }

    public static RealNameAuthSession getInstance() {
        return instance;
    }

    /**
     * Opens the real-name guide page over the cashier with the server's message. The page
     * answers the cashier through onActivityResult (request 1) and the callback.
     *
     * @param isNewAuth   the guide leads to the new (advanced) real-name auth
     * @param isVerifying an auth is already under review: the guide only shows it and closes
     */
    public void openWapPage(Activity activity, String tipMsg, String url, String channelId,
                            boolean isNewAuth, boolean isVerifying, KernelCallback callback) {
        this.callback = callback;
        this.channelId = channelId;
        active = true;
        KernelSession.getInstance().start();
        Intent intent = new Intent(activity, AuthGuideActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        intent.putExtra("url", url);
        intent.putExtra("isNewAuth", isNewAuth);
        intent.putExtra("isVerifying", isVerifying);
        activity.startActivityForResult(intent, 1);
    }

    public void startRealAuth(Activity activity, String url) {
        activity.startActivityForResult(new Intent(activity, AuthWapActivity.class).putExtra("url", url), 1);
    }

    public void startNewRealAuth(Activity activity, String url) {
        activity.startActivityForResult(new Intent(activity, NewAuthWapActivity.class).putExtra("url", url), 1);
    }

    /**
     * Hands the outcome to the cashier once and ends the session.
     */
    public void notifyResult(int pageCode) {
        KernelCallback target = callback;
        finishSession();
        if (target != null) {
            target.onAction(pageCode);
        }
    }

    /**
     * Closes the kernel pages still open. The advanced auth goes on outside them, so the session
     * and the cashier's callback stay for its outcome.
     */
    public void reset() {
        KernelSession.getInstance().reset();
        KernelSession.getInstance().start();
    }

    public boolean isActive() {
        return active;
    }

    public void finishSession() {
        callback = null;
        active = false;
    }

    public String getChannelId() {
        return channelId;
    }
}
