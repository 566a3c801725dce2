package com.mivaro.mobile.subook.adapter.bookstore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for one bookstore list row; fields are grouped per section layout and are filled by
 * the adapter, not here.
 */
final class BookstoreSectionHolder {

    // section 1
    LinearLayout sec1Layout;

    ImageView sec1Cover;
    TextView sec1Title;
    TextView sec1Author;

    // section 2
    LinearLayout sec2Layout;

    ImageView sec2Cover;
    TextView sec2Title;
    TextView sec2Author;
    Button sec2Button;
    View sec2Divider;

    // section 3
    LinearLayout sec3Layout;

    TextView sec3Title;

    // section 4

    LinearLayout sec4Layout;

    ImageView sec4Cover;
    TextView sec4Title1;
    TextView sec4Title2;
    TextView sec4Title3;

    // section 5

    LinearLayout sec4Layout2;

    ImageView sec5Cover;
    TextView sec5Title1;
    TextView sec5Title2;
    TextView sec5Title3;

    // section 6

    LinearLayout sec6Layout;

    ImageView sec6Cover;
    TextView sec6Title1;
    TextView sec6Title2;
    TextView sec6Title3;
    Button sec6Button;
    View sec6Divider;

    // section row

    LinearLayout rowLayout1;
    ImageView rowCover1;
    ImageView rowCover2;

    LinearLayout rowLayout2;
    ImageView rowCover3;
    ImageView rowCover4;

    LinearLayout rowLayout3;
    TextView rowTitle1;

    LinearLayout rowLayout4;
    ImageView rowCover5;
    TextView rowTitle2;
    TextView rowTitle3;

    LinearLayout rowLayout5;
    ImageView rowCover6;
    TextView rowTitle4;
    TextView rowTitle5;

    LinearLayout rowLayout6;
    ImageView rowCover7;
    TextView rowTitle6;
    TextView rowTitle7;

    // section banner

    RelativeLayout bannerLayout;
    // section footer

    LinearLayout footerLayout;
    ImageView footerCover;
    TextView footerTitle1;
    TextView footerTitle2;

    /**
     * The owning adapter, fixed at construction; the holder never reads it.
     */
    final BookstoreAdapter2 adapter;

    private BookstoreSectionHolder(BookstoreAdapter2 adapter) {
        this.adapter = adapter;
    }

    // Package-visible entry point for the adapter; the extra argument is ignored.
    BookstoreSectionHolder(BookstoreAdapter2 adapter, byte unused) {
        // The byte argument is never read; it only selects this constructor over the private one.
        this(adapter);
    }

}
