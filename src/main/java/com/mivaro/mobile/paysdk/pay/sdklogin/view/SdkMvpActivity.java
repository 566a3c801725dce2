/*
 * Base activity that fills presenter from the subclass's createPresenter during onCreate, after
 * the base setup, only when no presenter is set yet.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

public abstract class SdkMvpActivity<P>
        extends BaseActivity {
    protected P presenter;

    protected abstract P createPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
    }
}
