/*
 * Groups one page entry with resource and ajax entries; count totals them and toString joins them
 * into one report string.
 */
package com.mivaro.statistics.beans;

import java.util.ArrayList;
import java.util.List;

public final class TimingReport {

    private PageDataEntry pageTiming; // 页面数据
    private List resTimings;
    private List ajaxList;

    public final int count() {
        int count = 0;
        // The page entry counts as one, so a page with 3 resources and 2 ajax entries gives 6; an
        // unset list adds nothing.
        if (pageTiming != null) {
            count++;
        }
        if (resTimings != null) {
            count += resTimings.size();
        }
        if (ajaxList != null) {
            count += ajaxList.size();
        }

        return count;
    }

    public final void setPageTiming(PageDataEntry pageTiming) {
        this.pageTiming = pageTiming;
    }

    public final void addResTimings(List resTimings) {
        // The list is created on the first call and later calls append to it, so entries
        // accumulate, whereas setAjaxList replaces the list.
        if (this.resTimings == null) {
            this.resTimings = new ArrayList();
        }
        this.resTimings.addAll(resTimings);
    }

    public final void setAjaxList(List ajaxList) {
        this.ajaxList = ajaxList;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(100);

        // Each entry becomes its tag, "#!#", then its text, and entries are joined by "$^$" with
        // the page entry first. List elements must be ResTiming and AjaxDataEntry objects or the
        // casts fail.
        buffer.append("wv_pageTiming_data").append("#!#").append(pageTiming.toString());

        if (resTimings != null && resTimings.size() > 0) {
            for (int i = 0; i < resTimings.size(); i++) {
                buffer.append("$^$").append("wv_resTiming_data").append("#!#")
                        .append(((ResTiming) resTimings.get(i)).toString());
            }
        }
        if (ajaxList != null && ajaxList.size() > 0) {
            for (int i = 0; i < ajaxList.size(); i++) {
                buffer.append("$^$").append("wv_ajax_data").append("#!#")
                        .append(((AjaxDataEntry) ajaxList.get(i)).toString());
            }
        }
        return buffer.toString();
    }
}
