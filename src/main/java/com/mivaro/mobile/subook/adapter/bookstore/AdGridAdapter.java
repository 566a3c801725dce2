package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.book.HomeItem;

import java.util.List;

/**
 * Ad pictures of the native store home; the top strip shows large pictures, the bottom strip
 * small ones.
 */
public final class AdGridAdapter extends ImageBaseAdapter<HomeItem> {
    private final List<HomeItem> ads;
    private final boolean top;

    public AdGridAdapter(Context context, List<HomeItem> ads, boolean top) {
        super(context);
        this.ads = ads;
        this.top = top;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public HomeItem getItem(int position) {
        return ads.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bookstore_ad, null);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_bookstore_ad);
        int height = (int) ((top ? 90 : 60) * context.getResources().getDisplayMetrics().density);
        picture.setMinimumHeight(height);
        loadImage(picture, ads.get(position).getImagePath());
        return convertView;
    }
}
