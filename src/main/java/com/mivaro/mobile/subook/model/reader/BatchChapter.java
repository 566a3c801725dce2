/*
 * Parses a JSON object into a batch of chapters: a unit price, a point amount, one current chapter
 * item and an optional list of chapter items. Each nested item is built with a reference to the
 * BatchChapter that is still being constructed, so the items are created while this object is only
 * partly filled. Parsing stops at the first field that fails and leaves all later fields at their
 * defaults; the error is only printed.
 */
package com.mivaro.mobile.subook.model.reader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchChapter {
    
    private double unitPrice;
    private int pointAmount;
    private BatchChapterItem curChapter;
    /**
     * Stays null when the JSON has no "chapterList" key, so callers of getChapterList must check
     * for null and not only for an empty list.
     */
    private ArrayList<BatchChapterItem> chapterList = null; 

    public BatchChapter(JSONObject jsonObject) {
        new StringBuilder("BatchChapter=").append(jsonObject.toString());
        try {
            if (jsonObject.has("unitPrice")) {
                unitPrice = jsonObject.getDouble("unitPrice");
            }
            if (jsonObject.has("pointAmount")) {
                pointAmount = jsonObject.getInt("pointAmount");
            }
            if (jsonObject.has("curChapter")) {
                curChapter = new BatchChapterItem(this, jsonObject.getJSONObject("curChapter"));
            }
            if (jsonObject.has("chapterList")) {
                JSONArray array = jsonObject.getJSONArray("chapterList");
                int len = array.length();
                chapterList = new ArrayList<BatchChapterItem>(len);
                for (int i = 0; i < len; ++i) {
                    chapterList.add(new BatchChapterItem(this, array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final double getUnitPrice() {
        return unitPrice;
    }

    public final int getPointAmount() {
        return pointAmount;
    }

    public final BatchChapterItem getCurChapter() {
        return curChapter;
    }

    public final ArrayList<BatchChapterItem> getChapterList() {
        return chapterList;
    }

}
