package com.xiaomi.mipush.sdk;

import android.os.Bundle;

/**
 * Stand-in for Xiaomi push's message (com.xiaomi.mipush.sdk.MiPushMessage), which no registry
 * serves: the members the push module reads.
 */
public class MiPushMessage {

    private int passThrough;

    private String content;

    /** 1 for a pass-through message, 0 for a notification. */
    public int getPassThrough() {
        return passThrough;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("passThrough", passThrough);
        bundle.putString("content", content);
        return bundle;
    }

    @Override
    public String toString() {
        return "passThrough=" + passThrough + ", content=" + content;
    }
}
