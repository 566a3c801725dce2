package com.mivaro.mobile.subook.model.gift;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A gift the user received by activating a gift code. Shown grouped by day in the gift screen, so dateTime reads
 * "yyyy-MM-dd HH:mm".
 */
public final class GiftCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String dateTime;

    public GiftCode(JSONObject json) {
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.dateTime = json.optString("createTime");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }
}
