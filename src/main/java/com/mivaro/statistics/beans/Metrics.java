/*
 * Holds a page's first paint, DOM ready and load complete times with a source string, bound at
 * construction to the PageRecord that owns it. PageRecord.toString reads these package-private
 * fields directly. The float times start at 0, which that method prints as an empty field.
 */
package com.mivaro.statistics.beans;

public final class Metrics {

    float firstPaintTime;

    float domReadyTime;

    String source;
    final PageRecord owner;

    float loadCompleteTime;

    public Metrics(PageRecord owner){
        this.owner = owner;
    }

    public final float getFirstPaintTime() {
        return this.firstPaintTime;
    }

    public final void setFirstPaintTime(float firstPaintTime) {
        this.firstPaintTime = firstPaintTime;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final float getDomReadyTime() {
        return domReadyTime;
    }

    public final void setDomReadyTime(float domReadyTime) {
        this.domReadyTime = domReadyTime;
    }

    public final String getSource() {
        return source;
    }

    public final void setLoadCompleteTime(float loadCompleteTime) {
        this.loadCompleteTime = loadCompleteTime;
    }

    public final float getLoadCompleteTime() {
        return loadCompleteTime;
    }
}
