/*
 * Plain container of view references for one bookstore section item. It keeps a final reference to
 * the BookstoreAdapter2 it was built for. The fields fall into three groups. The first is an ad
 * block of four images over two rows. The second is a titled grid of six books, each with cover,
 * title and author, split across two rows and closed by a more button and a divider. The third is
 * a titled list of three books that add an intro text and end with their own more button and
 * divider. The class has no behaviour of its own.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookstoreSectionHolder {

    // grid book 5
    LinearLayout gridBook5Layout;

    ImageView gridBook5Cover;
    TextView gridBook5Title;
    TextView gridBook5Author;

    // grid book 6 and the grid's more button
    LinearLayout gridBook6Layout;

    ImageView gridBook6Cover;
    TextView gridBook6Title;
    TextView gridBook6Author;
    Button gridMoreButton;
    View gridDivider;

    // list block
    LinearLayout listLayout;

    TextView listTitle;

    // list book 1

    LinearLayout listBook1Layout;

    ImageView listBook1Cover;
    TextView listBook1Title;
    TextView listBook1Author;
    TextView listBook1Intro;

    // list book 2

    LinearLayout listBook2Layout;

    ImageView listBook2Cover;
    TextView listBook2Title;
    TextView listBook2Author;
    TextView listBook2Intro;

    // list book 3 and the list's more button

    LinearLayout listBook3Layout;

    ImageView listBook3Cover;
    TextView listBook3Title;
    TextView listBook3Author;
    TextView listBook3Intro;
    Button listMoreButton;
    View listDivider;

    // ad block and grid books 1 to 3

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

    // second grid row

    RelativeLayout gridSecondRow;
    // grid book 4

    LinearLayout gridBook4Layout;
    ImageView gridBook4Cover;
    TextView gridBook4Title;
    TextView gridBook4Author;

    /**
     * Owning adapter, fixed at construction; nothing in this class reads it.
     */
    final BookstoreAdapter2 adapter;

    /**
     * Private, so code outside this class can build a holder only through the two-argument
     * constructor below.
     */
    private BookstoreSectionHolder(BookstoreAdapter2 adapter) {
        this.adapter = adapter;
    }

    // Package-visible entry point for the adapter; the extra argument is ignored.
    BookstoreSectionHolder(BookstoreAdapter2 adapter, byte unused) {
        this(adapter);
    }

}
