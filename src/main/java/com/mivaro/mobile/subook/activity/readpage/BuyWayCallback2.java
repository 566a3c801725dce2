package com.mivaro.mobile.subook.activity.readpage;

/**
 * Purchase progress notifications; onBuyStart comes before onBuyFinish.
 */
public interface BuyWayCallback2 {
    void onBuyStart();

    void onBuyFinish();
}
