/*
 * Caches the views of one inflated item_boutique row, so BoutiqueAdapter.getView looks up each
 * child once per inflation and reaches it through the row's tag afterwards. Slots 1 to 3 form the
 * first grid line and slots 4 to 6 sit inside secondLine. The firstBook views make up the separate
 * lead card.
 */
package com.mivaro.mobile.subook.adapter.boutique;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    LinearLayout book1Layout;
    ImageView book1Cover;
    TextView book1Name;
    TextView book1Author;

    LinearLayout book2Layout;
    ImageView book2Cover;
    TextView book2Name;
    TextView book2Author;

    LinearLayout book3Layout;
    ImageView book3Cover;
    TextView book3Name;
    TextView book3Author;

    LinearLayout book4Layout;
    ImageView book4Cover;
    TextView book4Name;
    TextView book4Author;

    LinearLayout book5Layout;
    ImageView book5Cover;
    TextView thirdBookName5;
    TextView thirdBookAuthor5;

    LinearLayout book6Layout;
    ImageView book6Cover;
    TextView book6Name;
    TextView book6Author;
    final BoutiqueAdapter owner;

    View firstBookView;
    ImageView firstBookCover;
    TextView firstBookName;
    TextView firstBookAuthor;
    TextView firstBookComment;

    RelativeLayout secondLine;
    TextView title;
    Button moreButton;

    private ViewHolder(BoutiqueAdapter owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ViewHolder(BoutiqueAdapter owner, byte unused) {
        this(owner);
    }

}
