/*
 * Top of the login area tree, holding a public, mutable list of LoginGroup.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

import java.util.ArrayList;

public class LoginAreaList {
    public ArrayList<LoginGroup> areas;
}
