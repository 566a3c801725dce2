package com.mivaro.service.ebuy.service.statistics;

/**
 * Stand-in for the e-buy SDK's click statistics (com.mivaro.service.ebuy.service.statistics.StatisticsTools), which is not in the tree and no registry serves.
 * The SDK reports the click to its own statistics service, which this build does not have.
 */
public class StatisticsTools {

    public static void setClickEvent(String clickCode) {
    }
}
