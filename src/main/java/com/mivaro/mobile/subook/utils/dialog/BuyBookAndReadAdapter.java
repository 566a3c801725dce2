/*
 * Supplies the rows of the buy-and-read list. There is a fixed title row, one row per option in
 * the BatchChapter, and a last row built from the dialog's static price. getView chooses the row
 * kind from the position and formats the text through the dialog's string resources. It then
 * colours the count figure and the price part with red spans. Every row uses one layout, and its
 * TextView is cached in a ViewHolder kept as the view's tag.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.model.reader.BatchChapterItem;

final class BuyBookAndReadAdapter extends BaseAdapter {
    private Context context;
    private BatchChapter bookList;
    final BuyBookAndReadDialog dialog;

    public BuyBookAndReadAdapter(BuyBookAndReadDialog dialog,Context context, BatchChapter bookList) {
        this.dialog = dialog;
        this.context = context;
        this.bookList = bookList;
    }


    // one title row, one row per chapter option and one batch row
    @Override
    public int getCount() {
        // Example: a chapter list of 3 gives 5 rows at positions 0 to 4, and position 4 is the
        // batch row.
        return bookList.getChapterList().size()+2;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the position alone in getView, so no item object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh view is inflated and tagged with a holder, so findViewById runs only once per
        // view; a recycled view takes its holder back from the tag.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_buybook_and_read_text,null);
            holder=new ViewHolder(dialog);
            holder.titleView=(TextView)convertView.findViewById(R.id.category_more_tv);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if(position==0){
            holder.titleView.setText(dialog.getString(R.string.bookstore_buyandread_title));
        }else if(position<getCount()-1){
            // Position 1 maps to chapter index 0, because position 0 is the title row.
            BatchChapterItem item=bookList.getChapterList().get(position-1);
            String keyString = dialog.getString(R.string.bookstore_buyandread_content, item.getChapterCount(), item.getPoint(), item.getPrice());
            holder.titleView.setText(keyString);
            SpannableStringBuilder builder = new SpannableStringBuilder(keyString);
            // The span starts at character 3, so the format must put the chapter count right after
            // three leading characters. Its end adds the digit count: 20 chapters colours
            // characters 3 and 4.
            builder.setSpan(new ForegroundColorSpan(dialog.getResources().getColor(R.color.bookstore_bookdetail_red)), 3, 3+String.valueOf(item.getChapterCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int indexPrice=keyString.indexOf("￥");
            // Colours from the currency sign up to, but not including, the last character of the
            // string.
            builder.setSpan(new ForegroundColorSpan(dialog.getResources().getColor(R.color.bookstore_bookdetail_red)), indexPrice, keyString.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(builder);
        }else{
            // The first argument is the price times 100, truncated to an int: a price of 1.5 gives
            // 150.
            String keyString = dialog.getString(R.string.bookstore_buyandread_batch, (int)(BuyBookAndReadDialog.price*100), BuyBookAndReadDialog.price);
            SpannableStringBuilder builder = new SpannableStringBuilder(keyString);
            // Colours that figure from character 7, over as many characters as it has digits.
            builder.setSpan(new ForegroundColorSpan(dialog.getResources().getColor(R.color.bookstore_bookdetail_red)), 7, 7+String.valueOf((int)(BuyBookAndReadDialog.price*100)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int indexPrice=keyString.indexOf("￥");
            // The price span stops four characters before the end, so the trailing characters keep
            // the default colour.
            builder.setSpan(new ForegroundColorSpan(dialog.getResources().getColor(R.color.bookstore_bookdetail_red)), indexPrice, keyString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(builder);
        }
        holder.titleView.setTypeface(SNApplication.getInstance().bookTypeface);
        return convertView;
    }



}
