/*
 * Supplies the four built-in background drawables to the background grid, each drawn as a square
 * ImageView sized from the screen height.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.Arrays;

final class BackgroundAdapter extends ImageBaseAdapter<Integer> {
    final BackgroundChangeDialog dialog;
    private final Integer[] backgrounds = new Integer[]{
            R.drawable.bg_dynamic_person_header,
            R.drawable.bg_mycenter2, R.drawable.bg_mycenter3, R.drawable.bg_mycenter4};
    /**
     * The side is 90/800 of the screen height, multiplied first so integer division loses less: a
     * 1600-pixel-tall screen gives 1600*90/800 = 180 pixels.
     */
    private int itemSize = DeviceUtils.getScreenHeight() * 90 / 800;

    public BackgroundAdapter(BackgroundChangeDialog backgroundChangeDialog, Context context) {
        super(context);
        dialog = backgroundChangeDialog;
        // Loads the fixed drawable IDs into the inherited items list, whose order gives the grid
        // positions.
        items.addAll(Arrays.asList(backgrounds));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built for every position; convertView is not reused.
        ImageView view = new ImageView(context);
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(items.get(position));
        return view;
    }
}
