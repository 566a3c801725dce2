/*
 * Holds references to the views of one bookstore row for BookstoreAdapter: a grid section,
 * attention buttons, a list section and an ad section, with their layouts, titles, authors,
 * intros, covers, buttons and dividers. Only the adapter reference is final. Every view field is
 * package-private and mutable, and it stays null until other code in the package assigns it.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BookViewHolder {
    final BookstoreAdapter adapter;
    TextView gridBook5Title;
    TextView gridBook5Author;
    TextView gridBook5Intro;
    LinearLayout attentionLayout;
    Button attentionButton1;
    Button attentionButton2;
    Button attentionButton3;
    Button attentionButton4;
    Button gridMoreButton;
    View gridDivider;
    LinearLayout listLayout;
    TextView listTitle;
    LinearLayout listBook1Layout;
    ImageView listBook1Cover;
    TextView listBook1Title;
    TextView listBook1Author;
    TextView listBook1Intro;
    LinearLayout listBook2Layout;
    TextView listBook2Title;
    TextView listBook2Author;
    TextView listBook2Intro;
    LinearLayout listBook3Layout;
    TextView listBook3Title;
    TextView listBook3Author;
    TextView listBook4Intro;
    LinearLayout listBook4Layout;
    TextView listBook4Title;
    TextView listBook4Author;
    TextView listBook3Intro;
    View listDivider;
    LinearLayout adLayout;
    ImageView adImage1;
    ImageView adImage2;
    LinearLayout adSecondRow;
    ImageView adImage3;
    ImageView adImage4;
    LinearLayout gridLayout;
    TextView gridTitle;
    LinearLayout gridBook1Layout;
    ImageView gridBook1Cover;
    TextView gridBook1Title;
    TextView gridBook1Author;
    LinearLayout gridBook2Layout;
    ImageView gridBook2Cover;
    TextView gridBook2Title;
    TextView gridBook2Author;
    LinearLayout gridBook3Layout;
    ImageView gridBook3Cover;
    TextView gridBook3Title;
    TextView gridBook3Author;
    LinearLayout gridBook4Layout;
    TextView gridBook4Title;
    TextView gridBook4Author;
    TextView gridBook4Intro;
    LinearLayout gridBook5Layout;

    /**
     * Private, so code outside this class builds instances through the two-argument constructor
     * below.
     */
    private BookViewHolder(BookstoreAdapter bookstoreAdapter) {
        this.adapter = bookstoreAdapter;
    }

    /**
     * The byte argument is ignored. This overload only delegates to the private constructor, so
     * every view field starts null.
     */
    BookViewHolder(BookstoreAdapter bookstoreAdapter, byte b) {
        this(bookstoreAdapter);
    }
}
