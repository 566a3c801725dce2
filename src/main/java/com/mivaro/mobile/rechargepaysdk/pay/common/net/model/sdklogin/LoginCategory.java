package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

import java.util.ArrayList;

/**
 * Middle level of the login area tree: a name plus its LoginOption list, exposed through getters;
 * no code here assigns either field.
 */
public final class LoginCategory {
    private ArrayList<LoginOption> subItems;

    private String name;

    public final ArrayList<LoginOption> getSubItems() {
        return subItems;
    }

    public final String getName() {
        return name;
    }
}
