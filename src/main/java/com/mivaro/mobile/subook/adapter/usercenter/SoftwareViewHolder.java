/*
 * Caches the icon, name and description views of one row in SoftwareAdapter.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.TextView;

final class SoftwareViewHolder
{
    ImageView icon;

    TextView name;

    TextView describe;

    SoftwareViewHolder()
    {
    }

}
