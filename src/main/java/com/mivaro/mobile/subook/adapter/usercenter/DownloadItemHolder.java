/*
 * Holds the views of one purchase row. PurchaseClickListener reads the button's Integer tag to
 * choose between reading and downloading, and ReadButtonClickListener clicks that button. The byte
 * constructor only delegates.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DownloadItemHolder {
    ImageView cover;
    Button button;
    TextView name;
    TextView author;
    TextView time;
    TextView intro;
    LinearLayout layout;

    DownloadItemHolder() {
    }

    DownloadItemHolder(byte b) {
        this();
    }
}
