/*
 * Fragment counterpart of the activity base: onCreate, after the base fragment setup, fills
 * presenter from createPresenter only when it is still null, so an existing presenter is kept.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

public abstract class SdkMvpFragment<P>
        extends BaseFragment {
    protected P presenter;

    protected abstract P createPresenter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
    }
}
