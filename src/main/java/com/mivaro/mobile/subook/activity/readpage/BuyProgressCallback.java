/*
 * Lets a purchase step tell its owner when buying starts and finishes.
 */
package com.mivaro.mobile.subook.activity.readpage;

public interface BuyProgressCallback {
    void onBuyStart();

    void onBuyFinish();
}
