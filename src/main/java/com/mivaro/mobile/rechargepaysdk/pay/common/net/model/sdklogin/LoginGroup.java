package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

import java.util.ArrayList;

/**
 * Groups LoginCategory entries under a title, between LoginAreaList and LoginCategory; getters
 * return the stored fields as they are.
 */
public final class LoginGroup {
    private ArrayList<LoginCategory> entries;

    private String title;

    public final ArrayList<LoginCategory> getEntries() {
        return entries;
    }

    public final String getTitle() {
        return title;
    }
}
