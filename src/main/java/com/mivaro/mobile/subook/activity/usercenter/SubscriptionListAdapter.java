/*
 * Adapter for SubscriptionManagerActivity's category list, which it reads straight from
 * activity.subscription on every call. Each row has a coloured title that opens the category
 * through CategoryClickListener, a label line, and a status label. The status label's text and
 * icon follow the subscribed flag, and a click on it goes to SubscribeToggleClickListener. The
 * subscribe tasks change that flag and call notifyDataSetChanged, which makes getView redraw the
 * row.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.model2.SubListGroup;
import com.mivaro.mobile.subook.model2.CategoryInfo;

final class SubscriptionListAdapter extends ImageBaseAdapter<SubListGroup> {
    final SubscriptionManagerActivity activity;

    public SubscriptionListAdapter(SubscriptionManagerActivity subscriptionManagerActivity, Context context) {
        super(context);
        this.activity = subscriptionManagerActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Until the activity sets subscription, the count is 0, so the list asks getView for no
        // rows while it is null.
        if (activity.subscription != null) {
            return activity.subscription.getSubList().size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SubscriptionItemHolder holder;
        // Rows are inflated once and then reused; the holder keeps the three TextViews in the
        // view's tag so later calls can skip findViewById.
        if (convertView == null) {
            holder = new SubscriptionItemHolder(this, (byte) 0);
            convertView = layoutInflater.inflate(R.layout.item_subscription_manager, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.subscription_title);
            holder.countView = (TextView)convertView.findViewById(R.id.subscription_comment);
            holder.statusView = (TextView)convertView.findViewById(R.id.subscription_operate);

            convertView.setTag(holder);
        } else {
            holder = (SubscriptionItemHolder)convertView.getTag();
        }

        // The item is looked up on every call because a reused row may now show a different
        // position.
        final CategoryInfo sub = activity.subscription.getSubList().get(position);

        holder.titleView.setText(sub.getCategName());
        holder.titleView.setTypeface(activity.fontPrimary);
        // Colours cycle by position: 0 is red, 1 green and 2 blue, then the pattern repeats; for
        // example, row 4 gives 4 % 3 = 1 and is green.
        switch (position % 3){
            case 0:
                holder.titleView.setBackgroundResource(R.drawable.bookstore_red_label);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.bookstore_bookdetail_red));
                break;
            case 1:
                holder.titleView.setBackgroundResource(R.drawable.bookstore_green_label);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.bookstore_bookdetail_green));
                break;
            case 2:
                holder.titleView.setBackgroundResource(R.drawable.bookstore_blue_label);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.bookstore_bookdetail_blue));
                break;
        }
        // New listeners are created on each bind so they hold this row's item and position rather
        // than those of the row the view was reused from.
        holder.titleView.setOnClickListener(new CategoryClickListener(this, sub));

        holder.countView.setText(sub.getCategLabel());
        holder.countView.setTypeface(activity.fontSecondary);

        holder.statusView.setTypeface(activity.fontPrimary);
        Resources res = activity.getResources();
        // A flag of 0 shows the subscribe icon with green subscribe text; any other value shows
        // the cancel icon with the unsubscribe text.
        if(sub.getSubscribed() == 0){
            Drawable drawable = res.getDrawable(R.drawable.icon_dynamic_subscribe);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.statusView.setCompoundDrawables(null, drawable, null, null);
            holder.statusView.setText("订阅");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.bookstore_bookdetail_green));
        }else{
            Drawable drawable = res.getDrawable(R.drawable.icon_dynamic_subscribe_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.statusView.setCompoundDrawables(null, drawable, null, null);
            holder.statusView.setText("退订");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.bookstore_rank_detail_auther));
        }
        holder.statusView.setOnClickListener(new SubscribeToggleClickListener(this, sub, position));

        return convertView;
    }
}
