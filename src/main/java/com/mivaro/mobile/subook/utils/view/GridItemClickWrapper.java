/*
 * Sits between GridViewWithHeaderAndFooter and its user's click and long-click listeners,
 * converting adapter positions so that header cells are skipped and the first data item reports
 * position 0.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickWrapper implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

   final GridViewWithHeaderAndFooter gridView;

   private GridItemClickWrapper(GridViewWithHeaderAndFooter gridView) {
      this.gridView = gridView;
   }

   /**
    * The byte argument is not read; this constructor only delegates to the private one.
    */
   GridItemClickWrapper(GridViewWithHeaderAndFooter gridView, byte marker) {
      this(gridView);
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.gridView.onItemClickListener != null) {
         // skip the cells taken by the header rows
         int adjusted = position - this.gridView.getHeaderViewCount() * this.gridView.getColumnCount();
         // Example: one header and 3 columns give an offset of 3, so positions 0 to 2 are header
         // cells and are ignored, and position 5 is reported as 2.
         if(adjusted >= 0) {
            this.gridView.onItemClickListener.onItemClick(parent, view, adjusted, id);
         }
      }
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.gridView.onItemLongClickListener != null) {
         int adjusted = position - this.gridView.getHeaderViewCount() * this.gridView.getColumnCount();
         if(adjusted >= 0) {
            this.gridView.onItemLongClickListener.onItemLongClick(parent, view, adjusted, id);
         }
      }

      // Returns true even when nothing was forwarded, so long presses on header cells are consumed
      // too.
      return true;
   }
}
