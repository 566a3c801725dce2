package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.AttentionActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.ReaderSettings;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * Rows of a follow list. Each entry is held in a ReaderSettings as AttentionLoadTask fills it:
 * bgColor = custNo, lineSpacing = portraitUrl, pageMode = nickName, textColor = motto,
 * fontSize = attentionFlag (1 = followed), nightMode = a recommended ("famous") entry.
 */
public class AttentionAdapter extends BaseAdapter {
    final AttentionActivity activity;
    final List<ReaderSettings> attentions;
    /** True on the user's own list, where the recommended entries come first under a header. */
    final boolean showHeaders;
    final UserManager userAccount;
    private final LayoutInflater inflater;

    public AttentionAdapter(AttentionActivity activity, List<ReaderSettings> attentions, boolean showHeaders) {
        this.activity = activity;
        this.attentions = attentions;
        this.showHeaders = showHeaders;
        this.userAccount = (UserManager) SNApplication.getInstance().getManager("user");
        this.inflater = LayoutInflater.from(activity);
    }

    public final ReaderSettings getAttention(int position) {
        return attentions.get(position);
    }

    /**
     * Reloads the list from its first page, as the reload button does.
     */
    final void loadAttentions() {
        activity.reloadAttentions();
    }

    @Override
    public int getCount() {
        return attentions.size();
    }

    @Override
    public Object getItem(int position) {
        return attentions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_user, parent, false);
            holder = new ListItemHolder(this);
            holder.updateTime = (TextView) convertView.findViewById(R.id.tv_attention_header);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_attention_header);
            holder.title = (TextView) convertView.findViewById(R.id.tv_attention_nickname);
            holder.author = (TextView) convertView.findViewById(R.id.tv_attention_motto);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_attention_operate);
            holder.count = (TextView) convertView.findViewById(R.id.tv_attention_operate);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        ReaderSettings attention = attentions.get(position);
        // The header sits above the first recommended entry and above the first followed one.
        boolean first = position == 0 || attentions.get(position - 1).isNightMode() != attention.isNightMode();
        if (showHeaders && first) {
            holder.updateTime.setText(attention.isNightMode() ? R.string.usercenter_recommend : R.string.attention);
            holder.updateTime.setVisibility(View.VISIBLE);
        } else {
            holder.updateTime.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(activity, attention.getLineSpacing(), holder.cover, R.drawable.icon_header_default);
        holder.title.setText(attention.getPageMode());
        holder.author.setText(attention.getTextColor());
        holder.count.setText(attention.getFontSize() == 0 ? R.string.attention : R.string.attention_success);
        holder.layout.setOnClickListener(new AttentionClickListener(this, attention));
        return convertView;
    }
}
