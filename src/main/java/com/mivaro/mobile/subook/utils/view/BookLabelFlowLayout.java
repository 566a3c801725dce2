/*
 * Lays out book labels as colored TextViews in horizontal rows inside a container, wrapping by
 * measured text width and stopping after two rows. The constructor reads the screen width and the
 * spacing dimensions once. fillLabels clears the container and rebuilds every row, tagging each
 * label with its list index so one shared click listener can tell the labels apart.
 */
package com.mivaro.mobile.subook.utils.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.BookLabel;

import java.util.ArrayList;

public final class BookLabelFlowLayout {

   private Activity activity;
   private LinearLayout container;
   private int labelPaddingLeft;
   private int labelMarginLeft;
   private int marginLeft;
   private int labelPaddingTop;
   /**
    * Full display width in pixels, read at construction; rows wrap against this minus marginLeft
    * on both sides, not against the container's actual width.
    */
   private int screenWidth;


   public BookLabelFlowLayout(Activity activity, LinearLayout layout) {
      this.activity = activity;
      this.container = layout;
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      this.screenWidth = metrics.widthPixels;
      this.labelPaddingLeft = this.activity.getResources().getDimensionPixelSize(R.dimen.bookstore_bookdetails_label_padding_left);
      this.labelMarginLeft = this.activity.getResources().getDimensionPixelSize(R.dimen.bookstore_bookdetails_label_margin_left);
      this.marginLeft = this.activity.getResources().getDimensionPixelSize(R.dimen.bookstore_bookdetails_margin_left);
      this.labelPaddingTop = this.activity.getResources().getDimensionPixelSize(R.dimen.bookstore_bookdetails_label_padding_top);
   }

   /**
    * 标签
    */
   public final void fillLabels(ArrayList<BookLabel> list, View.OnClickListener listener) {
      this.container.removeAllViews();
      // One LayoutParams instance is shared by every row, so its top and bottom margins apply to
      // all rows.
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);
      rowParams.topMargin = this.labelPaddingTop;
      rowParams.bottomMargin = this.labelPaddingTop;
      int size = list.size();
      float rowWidth = 0.0F;
      LinearLayout row = null;
      int rowCount = 0;
      boolean full = false;

      for(int index = 0; index < size; ++index) {
         String name = list.get(index).getName();
         LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
         labelParams.leftMargin = this.labelMarginLeft;
         TextView labelView = new TextView(this.activity);
         labelView.setTextSize(16.0F);
         labelView.setText(name);
         labelView.setTypeface(SNApplication.getInstance().bookTypeface);
         labelView.setSingleLine(true);
         labelView.setLayoutParams(labelParams);
         // Colors cycle red, green, blue by index, so labels 0, 3 and 6 are red.
         switch(index % 3) {
         case 0:
            labelView.setBackgroundResource(R.drawable.bookstore_red_label);
            labelView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_bookdetail_red));
            break;
         case 1:
            labelView.setBackgroundResource(R.drawable.bookstore_green_label);
            labelView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_bookdetail_green));
            break;
         case 2:
            labelView.setBackgroundResource(R.drawable.bookstore_blue_label);
            labelView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_bookdetail_blue));
         }

         labelView.setPadding(labelPaddingLeft, 10, labelPaddingLeft, 10);
         labelView.setGravity(Gravity.CENTER);
         labelView.setFocusableInTouchMode(false);
         labelView.setOnClickListener(listener);
         labelView.setTag(index);
         // Estimated width is the text measured with the 16sp size and typeface set above, plus
         // left and right padding; the left margin is added separately on the next line.
         float labelWidth = labelView.getPaint().measureText(name) + labelPaddingLeft * 2;
         rowWidth = rowWidth + labelWidth + this.labelMarginLeft;
         // Example: screen 720 and marginLeft 20 give a limit of 680; with labelMarginLeft 10 and
         // labels 300 wide, the first label opens a row (rowWidth 300), the second reaches 610 and
         // fits, and the third reaches 920 and opens the second row.
         if(row == null || rowWidth > this.screenWidth - this.marginLeft * 2) {
            // The first label of a row gets no left margin, which is why rowWidth restarts at
            // labelWidth without labelMarginLeft.
            LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(-2, -2);
            firstParams.leftMargin = 0;
            labelView.setLayoutParams(firstParams);
            // at most two rows of labels are shown
            if(rowCount < 2) {
               row = new LinearLayout(this.activity);
               row.setLayoutParams(rowParams);
               row.setGravity(Gravity.LEFT);
               row.setPadding(0, 0, 0, 0);
               this.container.addView(row);
               ++rowCount;
               rowWidth = labelWidth;
            } else {
               // A third row would be needed, so this label and every later one are dropped.
               full = true;
               rowWidth = labelWidth;
            }
         }

         if(full) {
            break;
         }

         row.addView(labelView);
      }

   }
}
