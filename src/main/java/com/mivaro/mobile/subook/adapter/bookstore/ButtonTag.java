/*
 * Carries a section's type code and name to its "more" button, so onClick can pick the ranking
 * screen and pass the title.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

/**
 * 按钮点击对象的
 */
final class ButtonTag {
    
    final BookstoreAdapter2 adapter;
    String title;
    int type;
    
    public ButtonTag(BookstoreAdapter2 adapter, int type, String title) {
        this.adapter = adapter;
        this.type = type;
        this.title = title;
    }
}
