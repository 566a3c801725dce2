/*
 * Holds an e-book's descriptive metadata as plain strings, plus two lists of Chapter entries
 * (chapters and sections) and a list of tags. Only some fields have accessors: language, date,
 * author, publisher and summary can be set here but not read back.
 */
package com.mivaro.mobile.subook.core.epub;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书信息<br>
 * 
 */
public final class BookInfo {
    private String              title;
    private String              author;
    private String              publisher;
    private String              language;
    private String              date;
    private String              category;
    private String              genre;
    private String              summary;
    /**
     * These three lists start empty, never null. Chapters and sections have no setter, so callers
     * fill them by adding to the live list that the getter returns.
     */
    private List<Chapter>       chapters = new ArrayList<Chapter>();
    private List<Chapter>       sections = new ArrayList<Chapter>();
    private List<String>        tags     = new ArrayList<String>();

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here.
     * Passing null makes getTags return null instead of an empty list.
     */
    public final void setTags(final List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the internal list, not a copy: adding or removing entries through it changes this
     * book directly.
     */
    public final List<Chapter> getChapters() {
        return chapters;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final List<Chapter> getSections() {
        return sections;
    }

    public final void setAuthor(final String author) {
        this.author = author;
    }

    public final String getCategory() {
        return category;
    }

    public final void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setLanguage(final String language) {
        this.language = language;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final List<String> getTags() {
        return tags;
    }

    public final void setCategory(final String category) {
        this.category = category;
    }

    public final void setGenre(final String genre) {
        this.genre = genre;
    }
}
