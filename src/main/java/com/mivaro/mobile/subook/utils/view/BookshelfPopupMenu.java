/*
 * Shows the bookshelf drop-down menu and routes taps on its seven entries to a
 * BookshelfMenuListener. The constructor inflates the layout and applies the default typeface. It
 * also marks either the list or the grid view type as current with a check icon and a highlight
 * color. showAt anchors the popup below a view, dismiss closes it, and onClick maps each entry's
 * view id to one listener method.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public final class BookshelfPopupMenu implements View.OnClickListener {

   private PopupWindow popupWindow;
   private Context context;
   private BookshelfMenuListener listener;
   private TextView searchText;
   private TextView managerText;
   private TextView wifiImportText;
   private TextView localImportText;
   private TextView shareText;
   private TextView gridTypeText;
   private TextView listTypeText;


   public BookshelfPopupMenu(Context context, boolean isListType, BookshelfMenuListener listener) {
      this.context = context;
      View contentView = LayoutInflater.from(this.context).inflate(R.layout.view_bookshelf_popupwindow, (ViewGroup)null);
      // Wrap-content size and focusable, so the popup takes key and touch focus while it is shown.
      this.popupWindow = new PopupWindow(contentView, -2, -2, true);
      // On older platform versions, PopupWindow dismisses on an outside touch only when a
      // background is set, so an empty drawable is supplied.
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      this.searchText = (TextView)contentView.findViewById(R.id.booksearchTv);
      this.managerText = (TextView)contentView.findViewById(R.id.bookmanagerTv);
      this.wifiImportText = (TextView)contentView.findViewById(R.id.wifiimportTv);
      this.localImportText = (TextView)contentView.findViewById(R.id.localimportTv);
      this.shareText = (TextView)contentView.findViewById(R.id.shareShelfTv);
      this.gridTypeText = (TextView)contentView.findViewById(R.id.gridtypeTv);
      this.listTypeText = (TextView)contentView.findViewById(R.id.listtypeTv);
      applyFont(this.searchText);
      applyFont(this.managerText);
      applyFont(this.wifiImportText);
      applyFont(this.localImportText);
      applyFont(this.shareText);
      applyFont(this.gridTypeText);
      applyFont(this.listTypeText);
      Drawable selectedMark = this.context.getResources().getDrawable(R.drawable.icon_bookshelf_showtype_selected);
      Drawable emptyMark = this.context.getResources().getDrawable(R.drawable.icon_bookshelf_popupwindow_emptymark);
      // setCompoundDrawables draws with each drawable's existing bounds, so the bounds are set to
      // the minimum size first; without this the icons would have zero size.
      selectedMark.setBounds(0, 0, selectedMark.getMinimumWidth(), selectedMark.getMinimumHeight());
      emptyMark.setBounds(0, 0, emptyMark.getMinimumWidth(), emptyMark.getMinimumHeight());
      // The current type gets the selected color and the check icon; the other type gets white
      // text and the empty mark.
      if(isListType) {
         this.listTypeText.setTextColor(this.context.getResources().getColor(R.color.text_bookshel_popupwindow_type_selected));
         this.gridTypeText.setTextColor(this.context.getResources().getColor(R.color.white));
         this.listTypeText.setCompoundDrawables(selectedMark, (Drawable)null, (Drawable)null, (Drawable)null);
         this.gridTypeText.setCompoundDrawables(emptyMark, (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         this.gridTypeText.setTextColor(this.context.getResources().getColor(R.color.text_bookshel_popupwindow_type_selected));
         this.listTypeText.setTextColor(this.context.getResources().getColor(R.color.white));
         this.gridTypeText.setCompoundDrawables(selectedMark, (Drawable)null, (Drawable)null, (Drawable)null);
         this.listTypeText.setCompoundDrawables(emptyMark, (Drawable)null, (Drawable)null, (Drawable)null);
      }

      if(listener != null) {
         this.listener = listener;
      }

      this.searchText.setOnClickListener(this);
      this.managerText.setOnClickListener(this);
      this.wifiImportText.setOnClickListener(this);
      this.localImportText.setOnClickListener(this);
      this.shareText.setOnClickListener(this);
      this.gridTypeText.setOnClickListener(this);
      this.listTypeText.setOnClickListener(this);
   }

   private static void applyFont(TextView textView) {
      textView.setTypeface(SNApplication.getInstance().defaultTypeface);
   }

   public final void dismiss() {
      this.popupWindow.dismiss();
   }

   public final void showAt(View anchor) {
      // Drops below the anchor, shifted left by the bookstore_module_margin_eight dimension in
      // pixels, with no vertical offset.
      this.popupWindow.showAsDropDown(anchor, -((int)this.context.getResources().getDimension(R.dimen.bookstore_module_margin_eight)), 0);
      // The focus and outside-touch flags change after the popup is showing, so update() is needed
      // to apply them to it.
      this.popupWindow.setFocusable(true);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.update();
   }

   @Override
   public final void onClick(View clicked) {
      // Dispatches by view id, and an id outside these seven does nothing; the popup is not
      // dismissed here, so the listener decides whether to call dismiss.
      switch(clicked.getId()) {
      case R.id.bookmanagerTv:
         this.listener.onManageBooks();
         break;
      case R.id.booksearchTv:
         this.listener.onSearchBooks();
         break;
      case R.id.gridtypeTv:
         this.listener.onGridType();
         break;
      case R.id.listtypeTv:
         this.listener.onListType();
         break;
      case R.id.localimportTv:
         this.listener.onLocalImport();
         break;
      case R.id.shareShelfTv:
         this.listener.onShareShelf();
         break;
      case R.id.wifiimportTv:
         this.listener.onWifiImport();
      }

   }
}
