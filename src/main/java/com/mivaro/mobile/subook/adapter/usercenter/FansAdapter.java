package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.usercenter.FansActivity;
import com.mivaro.mobile.subook.model2.FeedbackInfo;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.LinkedList;

/**
 * Rows of a fan list. Each fan is held in a FeedbackInfo as FansLoadTask fills it:
 * title = custNo, content = userId, contact = portraitUrl, imageUrl = nickName, time = motto,
 * status = attentionFlag (0 once the user follows the fan back, as FansActivity stores it).
 */
public class FansAdapter extends BaseAdapter {
    final FansActivity activity;
    final LinkedList<FeedbackInfo> fans;
    private final LayoutInflater inflater;

    public FansAdapter(FansActivity activity, LinkedList<FeedbackInfo> fans) {
        this.activity = activity;
        this.fans = fans;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_user, parent, false);
        }
        FeedbackInfo fan = fans.get(position);
        convertView.findViewById(R.id.tv_attention_header).setVisibility(View.GONE);
        ImageLoader.loadImage(activity, fan.getContact(), (ImageView) convertView.findViewById(R.id.iv_attention_header),
                R.drawable.icon_header_default);
        ((TextView) convertView.findViewById(R.id.tv_attention_nickname)).setText(fan.getImageUrl());
        ((TextView) convertView.findViewById(R.id.tv_attention_motto)).setText(fan.getTime());
        ((TextView) convertView.findViewById(R.id.tv_attention_operate)).setText(fan.getStatus() == 1 ? R.string.attention_success : R.string.attention);
        ((LinearLayout) convertView.findViewById(R.id.ll_attention_operate)).setClickable(false);
        return convertView;
    }
}
