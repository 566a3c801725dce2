package com.mivaro.mobile.subook.model.gift;

/**
 * One row of the gift list: type 1 is a day header (text holds the date), type 2 a gift of that
 * day (text holds the time). index points back into the list the entry was built from.
 */
public final class GiftEntry {
    private final String text;
    private final int type;
    private final String title;
    private final String description;
    private final int index;

    public GiftEntry(String text, int type, String title, String description, int index) {
        this.text = text;
        this.type = type;
        this.title = title;
        this.description = description;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }
}
