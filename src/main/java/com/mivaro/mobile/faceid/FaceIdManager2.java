/*
 * Singleton entry point for the face check, with shared state held in static fields. start2 shows
 * the loading overlay when given an Activity, installs a main-thread UiMessageHandler in the
 * static mainHandler, stores the callback and starts a LicenseCheckThread that reports back
 * through that handler. When detection ends, storeResult copies the session id and the named
 * images into static fields, which the getters read until clear() nulls them. Because these fields
 * are static, only one session's data is held at a time. start2 must set mainHandler before
 * LicenseCheckThread uses it.
 */
package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Iterator;

import com.mivaro.mobile.faceid.View.LoadingOverlay;

public final class FaceIdManager2 {

    public static FaceIdManager2 INSTANCE = new FaceIdManager2();
    /**
     * Calls retry() on the held activity, which must be a LivenessActivity or the cast throws;
     * does nothing while activity is null.
     */
    public final void finishLiveness() {

        if(activity != null){
            ((LivenessActivity) activity).retry();
        }

    }

    public final Activity getActivity(){

        return activity;
    }

    protected Activity activity ;

    /**
     * Nulls only the static result fields; mainHandler, activity and callback keep their values.
     */
    public static void clear(){

        action1Image = null;
        action2Image = null;
        action3Image = null;
        bestImage = null;
        envImage = null;
        sessionId=null;

    }


    public static void sendFinishBroadcast(Context context){
        Intent finishIntent = new Intent("com.mivaro.mobile.faceid.LivenessActivity.finish");
        context.sendBroadcast(finishIntent);
    }


    /**
     * Takes field a as the session id, then walks map b and keeps only the five image keys listed
     * below, skipping any other key. A key absent from b leaves that field's earlier value in
     * place, so call clear() between sessions to avoid mixing results.
     */
    public static void storeResult(com.megvii.livenessdetection.a.a_2 detCallbackResult) {


        sessionId = detCallbackResult.a;

        Iterator iterator = detCallbackResult.b.keySet().iterator();
        while (iterator.hasNext()) {

            String key = (String) iterator.next();
            byte[] value = detCallbackResult.b.get(key);

            if (key.equals("image_best")) {

                bestImage = value;
            } else if (key.equals("image_env")) {

                envImage = value;
            } else if (key.equals("image_action1")) {

                action1Image = value;
            } else if (key.equals("image_action2")) {

                action2Image = value;
            } else if (key.equals("image_action3")) {

                action3Image = value;
            }
        }

    }


    static Handler mainHandler;

    private FaceIdManager2(){};


    protected static String sessionId;

    protected static byte[] bestImage;

    protected static byte[] envImage;

    protected static byte[] action1Image;

    protected static byte[] action2Image;

    protected static byte[] action3Image;

    public static byte[] getAction3Image() {
        return action3Image;
    }

    public static byte[] getAction2Image() {
        return action2Image;
    }

    public static byte[] getBestImage() {
        return bestImage;
    }

    public static byte[] getEnvImage() {
        return envImage;
    }

    public static byte[] getAction1Image() {
        return action1Image;
    }

    public static String getSessionId() {
        return sessionId;
    }




    protected FaceIdCallback callback;

    public final void start2(final Context context, FaceIdCallback callback) {


        if(context instanceof Activity){
            LoadingOverlay.getInstance().show((Activity)context);
        }

        // Created before the thread starts, because LicenseCheckThread posts to this static
        // handler as soon as its license setup finishes.
        mainHandler = new UiMessageHandler(this,context.getMainLooper(),context);
        this.callback = callback;

        new LicenseCheckThread(this,context,callback).start();

    }
}
