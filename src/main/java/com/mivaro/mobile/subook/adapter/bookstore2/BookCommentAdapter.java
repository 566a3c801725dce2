package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.BookComment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Reader comments (critics) of one book: portrait, name, score, text, praise and reply counts.
 * A long press on the text offers a copy popup; a tap on the row opens the comment detail.
 */
public class BookCommentAdapter extends ImageBaseAdapter<BookComment> {
    protected final long bookId;
    private final PopupWindow copyPopup;
    private final ClipboardManager clipboard;
    TextView selectedTextView;

    public BookCommentAdapter(Context context, long bookId) {
        super(context);
        this.bookId = bookId;
        View copyView = layoutInflater.inflate(R.layout.pop_copy, null);
        Button copyButton = (Button) copyView.findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTextView != null) {
                    clipboard.setText(selectedTextView.getText().toString());
                }
                dismissPopup();
            }
        });
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.copyPopup = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens the detail screen (with its replies) of one comment.
     */
    public void openDetail(BookComment bookComment) {
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("comment_id", bookComment.getCommentId());
        context.startActivity(intent);
    }

    final void showCopyPopup(TextView textView) {
        if (selectedTextView != null) {
            dismissPopup();
        }
        selectedTextView = textView;
        selectedTextView.setBackgroundColor(context.getResources().getColor(R.color.black));
        int[] location = new int[2];
        selectedTextView.getLocationOnScreen(location);
        copyPopup.showAtLocation((View) selectedTextView.getParent(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                location[1] - LayoutStatsUtils.scaleToScreen(100, 1));
    }

    /**
     * Returns true only when a showing popup was dismissed, so a touch that closes it does nothing
     * else.
     */
    public final boolean dismissPopup() {
        boolean dismissed = false;
        if (copyPopup.isShowing()) {
            copyPopup.dismiss();
            dismissed = true;
        }
        if (selectedTextView != null) {
            selectedTextView.setBackgroundColor(0);
            selectedTextView = null;
        }
        return dismissed;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_book_comment, null);
            holder = new CommentHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_comment_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.name.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.score = (RatingBar) convertView.findViewById(R.id.rb_comment_score);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.content.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_comment_praise);
            holder.reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        final BookComment comment = getItem(position);
        loadImage(holder.portrait, comment.getPortraitUrl());
        holder.name.setText(comment.getEvaluationPerson());
        holder.time.setText(comment.getEvaluationTime());
        try {
            holder.score.setRating(Float.valueOf(comment.getScore()));
        } catch (NumberFormatException e) {
            holder.score.setRating(0);
        }
        holder.content.setText(comment.getEvaluationContents());
        final TextView content = holder.content;
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopup(content);
                return true;
            }
        });
        holder.praise.setText(String.valueOf(comment.getPraiseCount()));
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommentPraiseTask(BookCommentAdapter.this, comment).execute();
            }
        });
        holder.reply.setText(String.valueOf(comment.getReplyCount()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissPopup()) {
                    openDetail(comment);
                }
            }
        });
        return convertView;
    }

    static final class CommentHolder {
        ImageView portrait;
        TextView name;
        TextView time;
        RatingBar score;
        TextView content;
        TextView praise;
        TextView reply;
    }

    /**
     * Praises one comment; on success the count goes up by one locally.
     */
    static final class CommentPraiseTask extends AsyncTask<Void, Void, ApiResponse> {
        private final BookCommentAdapter adapter;
        private final BookComment comment;

        CommentPraiseTask(BookCommentAdapter adapter, BookComment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {
            try {
                return SNApplication.getConfig().praiseComment(adapter.bookId, comment.getCommentId());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            if (response == null) {
                ToastUtil.showToastRes(R.string.networkerror);
            } else if (response.getResult() == 0) {
                comment.setPraiseCount(comment.getPraiseCount() + 1);
                adapter.notifyDataSetChanged();
                ToastUtil.showToastRes(R.string.praise_success_tip);
            } else {
                ToastUtil.showToastText(response.getMessage());
            }
        }
    }
}
