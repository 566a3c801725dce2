package com.mivaro.mobile.faceid.util;

import android.app.Activity;
import android.widget.Toast;

import com.mivaro.mobile.faceid.FaceIdManager2;

/**
 * Short messages over the liveness screen.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static void show(String message) {
        Activity activity = FaceIdManager2.INSTANCE.getActivity();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
