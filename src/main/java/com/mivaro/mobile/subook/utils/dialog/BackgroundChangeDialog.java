/*
 * Builds the background-picker content once in the constructor and shows it as a float dialog
 * later. The grid and album listeners read this object's dialog and listener fields to close it
 * and report the choice.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public final class BackgroundChangeDialog {
    private Context context;
    private View contentView;
    /**
     * Null until show() runs; AlbumClickListener dismisses through it.
     */
    FloatDialog dialog;
    /**
     * Receives both the album request and the chosen built-in drawable ID.
     */
    BackgroundChangeListener listener;

    public BackgroundChangeDialog(Context context, BackgroundChangeListener listener) {
        this.context = context;
        this.listener = listener;
        // Inflated without a parent; the float dialog hosts it once shown.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_change_background, null, false);
        GridView localImgGallery = (GridView) contentView.findViewById(R.id.local_img_gallery);
        BackgroundAdapter adapter = new BackgroundAdapter(this, context);
        localImgGallery.setAdapter(adapter);
        TextView fromAlbum = (TextView) contentView.findViewById(R.id.from_album);
        fromAlbum.setTypeface(SNApplication.getInstance().bookTypeface);
        localImgGallery.setOnItemClickListener(new BackgroundItemClickListener(this, adapter));
        fromAlbum.setOnClickListener(new AlbumClickListener(this));
    }

    public void show() {
        // The context must be a FragmentActivity for this cast, and the returned dialog is kept so
        // a listener can dismiss it.
        dialog = FloatDialog.showFloatDialogWithoutListener(((FragmentActivity) context).getSupportFragmentManager(), contentView, "UserCenterBackgroundChangeDialog");
    }

}
