package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

/**
 * Leaf of the login area tree, exposing one label through a getter; nothing in the class sets it.
 */
public final class LoginOption {
    /**
     * 选项名
     */
    private String label;


    /**
     * 获取选项名
     *
     * @return 选项名
     */
    public final String getLabel() {
        return label;
    }

}
