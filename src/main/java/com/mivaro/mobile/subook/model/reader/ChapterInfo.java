/*
 * Describes one chapter of a book: id, name, URL, number, slice count, price, and flags for
 * bought, checked and epub, plus a stored mark position. An instance can be filled from a JSON
 * object, or built empty and filled through setters. The JSON constructor reads keys only when
 * present and stops at the first value that can't be converted, silently leaving the rest at their
 * defaults. The checked flag, mark position and epub flag never come from JSON; only setChecked,
 * setMarkPos and markEpub set them.
 */
package com.mivaro.mobile.subook.model.reader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int chapterId;
    private String chapterName;
    private String chapterUrl;
    private int chapterNo;
    private int sliceNums;
    /**
     * Stored as a float; the JSON constructor reads a double and narrows it, so a price such as
     * 0.1 is held as the nearest float value.
     */
    private float chapterPrice;
    private boolean bought;
    private boolean checked;
    private long markPos;
    /**
     * Only markEpub changes it, and only to true; toString reports it as isEpub.
     */
    private boolean epub;
    public ChapterInfo() {
        
    }

    public ChapterInfo(JSONObject jsonObject) {
        try {
            if (jsonObject.has("chapterId")) {
                chapterId = jsonObject.getInt("chapterId");
            }
            if (jsonObject.has("chapterName")) {
                chapterName = jsonObject.getString("chapterName");
            }
            if (jsonObject.has("chapterNo")) {
                chapterNo = jsonObject.getInt("chapterNo");
            }
            if (jsonObject.has("sliceNums")) {
                sliceNums = jsonObject.getInt("sliceNums");
            }
            if (jsonObject.has("chapterPrice")) {
                chapterPrice = (float) jsonObject.getDouble("chapterPrice");
            }
            if (jsonObject.has("chapterUrl")) {
                chapterUrl = jsonObject.getString("chapterUrl");
            }
            // The server sends a number here: only 1 means bought, and any other number, such as 0
            // or 2, sets false. When the key is absent the flag keeps its current value, which is
            // false for a new object.
            if (jsonObject.has("isBought")) {
                final int bn = jsonObject.getInt("isBought");
                if (bn == 1) {
                    bought = true;
                } else {
                    bought = false;
                }
            }
        } catch (JSONException e) {
        }
    }

    public final int getChapterId() {
        return chapterId;
    }

    public final void setChapterPrice(float chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public final void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public final void setMarkPos(long markPos) {
        this.markPos = markPos;
    }

    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public final void setBought(boolean bought) {
        this.bought = bought;
    }

    public final String getChapterName() {
        return chapterName;
    }

    public final void setSliceNums(int sliceNums) {
        this.sliceNums = sliceNums;
    }

    public final void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public final int getChapterNo() {
        return chapterNo;
    }

    public final float getChapterPrice() {
        return chapterPrice;
    }

    public final boolean isBought() {
        return bought;
    }

    public final int getSliceNums() {
        return sliceNums;
    }

    public final String getChapterUrl() {
        return chapterUrl;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final long getMarkPos() {
        return markPos;
    }

    public final void markEpub() {
        epub = true;
    }

    @Override
    public final String toString() {
        // The label starts with "SuChapter" and not the class name, so a search of the logs must
        // use that text.
        final StringBuilder sb = new StringBuilder("SuChapter [");
        sb.append("chapterId=");
        sb.append(chapterId);
        sb.append(", chapterName=");
        sb.append(chapterName);
        sb.append(", chapterUrl=");
        sb.append(chapterUrl);
        sb.append(", chapterNo=");
        sb.append(chapterNo);
        sb.append(", sliceNums=");
        sb.append(sliceNums);
        sb.append(", chapterPrice=");
        sb.append(chapterPrice);
        sb.append(", isBought=");
        sb.append(bought);
        sb.append(", isChecked=");
        sb.append(checked);
        sb.append(", markPos=");
        sb.append(markPos);
        sb.append(", isEpub=");
        sb.append(epub);
        sb.append("]");
        return sb.toString();
    }

}
