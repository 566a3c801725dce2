/*
 * Holds one chapter entry of a BatchChapter, read from JSON: a chapter number, a chapter count, a
 * price and a point value. A key that is missing leaves its field at zero. A value of the wrong
 * type stops parsing at that point, prints the stack trace and leaves the remaining fields at
 * zero.
 */
package com.mivaro.mobile.subook.model.reader;

import org.json.JSONObject;

public final class BatchChapterItem {
    
    /**
     * Set before any parsing, so it holds the given batch even when a later field fails.
     */
    final BatchChapter batch;
    private int chapterNo;
    private int chapterCount;
    private double price;
    private int point;
    
    public BatchChapterItem(BatchChapter batch, JSONObject jsonObject) {
        this.batch = batch;
        try {
            if (jsonObject.has("chapterNo")) {
                chapterNo = jsonObject.getInt("chapterNo");
            }
            if (jsonObject.has("chapterCount")) {
                chapterCount = jsonObject.getInt("chapterCount");
            }
            if (jsonObject.has("price")) {
                price = jsonObject.getDouble("price");
            }
            if (jsonObject.has("point")) {
                point = jsonObject.getInt("point");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final int getChapterNo() {
        return chapterNo;
    }
    
    public final int getChapterCount() {
        return chapterCount;
    }
    
    public final double getPrice() {
        return price;
    }
    
    public final int getPoint() {
        return point;
    }

}
