package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.comment.Evaluation;

/**
 * Replies under one book comment: portrait, name, time and text of each reply.
 */
public final class BookReviewAdapter extends ImageBaseAdapter<Evaluation> {

    public BookReviewAdapter(Context context) {
        super(context);
    }

    /**
     * Appends one reply, such as the one the user has just submitted.
     */
    public final void add(Evaluation evaluation) {
        items.add(evaluation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_book_review, null);
            holder = new ReviewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_review_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_review_name);
            holder.name.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.time = (TextView) convertView.findViewById(R.id.tv_review_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_review_content);
            holder.content.setTypeface(SNApplication.getInstance().defaultTypeface);
            convertView.setTag(holder);
        } else {
            holder = (ReviewHolder) convertView.getTag();
        }
        Evaluation evaluation = getItem(position);
        loadImage(holder.portrait, evaluation.getPortraitUrl());
        holder.name.setText(evaluation.getEvaluationPerson());
        holder.time.setText(evaluation.getEvaluationTime());
        holder.content.setText(evaluation.getEvaluationContents());
        return convertView;
    }

    static final class ReviewHolder {
        ImageView portrait;
        TextView name;
        TextView time;
        TextView content;
    }
}
