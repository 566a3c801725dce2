/*
 * A serializable value object describing one book, read and written through plain accessors with
 * no checks or defaults. Setters exist only for id, status, name, cover and publisher. Nothing in
 * the class writes subtitle, author, category, description or path, so a new instance returns null
 * from those getters.
 */
package com.mivaro.mobile.subook.model;

import java.io.Serializable;

/**
 * The book info
 */
public final class BookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * The status is a bare int with no range check, and it stays 0 until setStatus is called.
     */
    private int status;

    private String cover;

    private String name;

    private String subtitle;

    private String author;

    private String category;

    private String publisher;

    private String description;

    private String path;

    public String getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String bookName) {
        this.name = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setCover(String coverPath) {
        this.cover = coverPath;
    }

    public String getCover() {
        return cover;
    }

    public void setPublisher(String pub) {
        publisher = pub;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPath() {
        return path;
    }
}
