/*
 * Holds the views of one BookSearchAdapter row and is tied to its owning adapter. The
 * package-visible constructor ignores its byte argument and delegates to the private one.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

final class BookViewHolder
{
  final BookSearchAdapter owner;
  ImageView coverView;
  TextView titleView;
  TextView authorView;
  TextView priceView;
  TextView statusView;
  ImageView deleteView;
  ImageView checkView;
  ImageView badgeView;
  NumberCircleProgressBar progressBar;

  private BookViewHolder(BookSearchAdapter owner)
  {
    this.owner = owner;
  }

  BookViewHolder(BookSearchAdapter owner, byte dummy)
  {
    this(owner);
  }
}
