/*
 * Holds an AuthWapActivity so AuthChromeClient.onJsPrompt can reach it.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

final class ActivityHolder {
    final AuthWapActivity activity;

    ActivityHolder(AuthWapActivity activity) {
        this.activity = activity;
    }
}
