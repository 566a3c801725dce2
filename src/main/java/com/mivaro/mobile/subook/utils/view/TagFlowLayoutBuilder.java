/*
 * Lays out keyword tags as colored TextViews in centered, full-width rows inside a container,
 * wrapping by measured text width with no limit on rows. The constructor records the screen width.
 * fillTags clears the container and rebuilds it, tagging each view with its list index so one
 * shared click listener can tell the tags apart.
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

import java.util.ArrayList;

public final class TagFlowLayoutBuilder {

   private Activity activity;
   /**
    * Zero until fillTags opens its first row, when it is loaded from resources; the wrap check
    * runs only once a row exists, so it always sees the loaded value.
    */
   private int itemMargin;
   private LinearLayout container;
   /**
    * Full display width in pixels; rows wrap against this minus itemMargin on both sides.
    */
   private int screenWidth;


   public TagFlowLayoutBuilder(Activity activity, LinearLayout layout) {
      this.activity = activity;
      this.container = layout;
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      this.screenWidth = metrics.widthPixels;
   }

   /**
    * Tag关键字
    */
   public final void fillTags(ArrayList<String> list, View.OnClickListener listener) {
      this.container.removeAllViews();
      // Shared by every row; its side margins are rewritten with the same value each time a row
      // opens.
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
      LinearLayout row = null;
      int size = list.size();
      int index = 0;
      float rowWidth = 0.0F;

      while(index < size) {
         String text = list.get(index);
         LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
         tagParams.leftMargin = 30;
         tagParams.rightMargin = 30;
         tagParams.topMargin = 10;
         tagParams.bottomMargin = 10;
         TextView tagView = new TextView(this.activity);
         tagView.setTextSize(16.0F);
         tagView.setText(text);
         tagView.setSingleLine(true);
         tagView.setLayoutParams(tagParams);
         tagView.setGravity(Gravity.CENTER_VERTICAL);
         tagView.setPadding(0, 10, 0, 10);
         tagView.setFocusableInTouchMode(false);
         tagView.setTypeface(SNApplication.getInstance().bookTypeface);
         // Overrides the CENTER_VERTICAL gravity set above.
         tagView.setGravity(Gravity.CENTER);
         tagView.setOnClickListener(listener);
         tagView.setTag(index);
         switch(index % 3) {
         case 0:
            tagView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_store_title_text_color2));
            break;
         case 1:
            tagView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_store_sec_text_color));
            break;
         case 2:
            tagView.setTextColor(this.activity.getResources().getColor(R.color.bookstore_store_title_text_color3));
         }

         // The 60 covers the 30-pixel left and right margins; horizontal padding is zero.
         float tagWidth = 60.0F + tagView.getPaint().measureText(text);
         float newWidth = rowWidth + tagWidth;
         // Example: screen 720 and itemMargin 24 give a limit of 672; tags whose text measures 200
         // are 260 wide, so two fit (520) and the third (780) starts a new row.
         if(row != null && !(newWidth > (float)(this.screenWidth - this.itemMargin * 2))) {
            rowWidth = newWidth;
         } else {
            // start a new row when the tag does not fit
            row = new LinearLayout(this.activity);
            this.itemMargin = (int)this.activity.getResources().getDimension(R.dimen.bookstore_module_margin_three);
            rowParams.leftMargin = this.itemMargin;
            rowParams.rightMargin = this.itemMargin;
            row.setLayoutParams(rowParams);
            row.setGravity(Gravity.CENTER);
            this.container.addView(row);
            rowWidth = tagWidth;
         }

         row.addView(tagView);
         ++index;
      }
   }
}
