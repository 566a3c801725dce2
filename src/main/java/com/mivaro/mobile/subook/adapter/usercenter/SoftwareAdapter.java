/*
 * Binds AppInfo items to rows showing an icon, name and description. Rows are reused through a
 * SoftwareViewHolder kept in the view tag. Icons load through loadImage from ImageBaseAdapter.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model2.AppInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public final class SoftwareAdapter extends ImageBaseAdapter<AppInfo>
{

    public SoftwareAdapter(Context context)
    {
        super(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        SoftwareViewHolder softwareviewholder;
        if (view == null)
        {
            softwareviewholder = new SoftwareViewHolder();
            view = layoutInflater.inflate(R.layout.item_my_software, null);
            softwareviewholder.name = (TextView)view.findViewById(R.id.name);
            softwareviewholder.describe = (TextView)view.findViewById(R.id.discribe);
            softwareviewholder.icon = (ImageView)view.findViewById(R.id.icon);
            // The icon is sized only when a row is first inflated, and recycled rows keep the size
            // already set.
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)softwareviewholder.icon.getLayoutParams();
            // The side is 70/480 of the screen width, multiplied before dividing to keep
            // precision. A 1080-pixel screen gives 75600 / 480 = 157 after integer truncation,
            // used for both width and height.
            layoutparams.width = DeviceUtils.getScreenWidth() * 70 / 480;
            layoutparams.height = DeviceUtils.getScreenWidth() * 70 / 480;
            view.setTag(softwareviewholder);
        } else
        {
            softwareviewholder = (SoftwareViewHolder)view.getTag();
        }
        // getItem(position) is called once per field, and all three calls return the same AppInfo.
        loadImage(softwareviewholder.icon, getItem(position).getIconUrl());
        softwareviewholder.name.setText(getItem(position).getAppName());
        softwareviewholder.describe.setText(getItem(position).getAppIntro());
        return view;
    }
}
