/*
 * Shows the user's own book comments as list rows and handles the actions on them. The cover opens
 * the book detail, the read button opens the book, the comment area opens the comment detail, and
 * a long press on the comment text shows a popup for copying it. One popup, one clipboard handle
 * and the currently selected text view are shared across all rows; showCopyPopup and hideCopyPopup
 * keep them in step, and the copy listener reads them. openBook uses the local bookshelf record
 * and the download state to decide whether the book can be read on the device or whether its
 * detail web page opens instead.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ProductComment;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * 我的评论列表适配器.
 */
public class CommentListAdapter extends BaseAdapter {
    private static final String TAG = CommentListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    FragmentActivity activity;
    private List<ProductComment> comments;
    UserManager user;
    private View copyView;
    private Button copyButton;
    ClipboardManager clipboard;
    private PopupWindow copyPopup;
    /**
     * This is the comment text view currently highlighted for copying, or null when none is;
     * showCopyPopup sets it and hideCopyPopup clears it.
     */
    TextView selectedTextView;

    public CommentListAdapter(FragmentActivity activity,
            List<ProductComment> comments) {
        super();
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.comments = comments;
        this.user = (UserManager) SNApplication.getInstance().getManager(
                Context.USER_SERVICE);

        // The popup view, its copy button and the popup window are built once here and reused for
        // every row.
        this.copyView = LayoutInflater.from(activity).inflate(
                R.layout.pop_copy, null);
        this.copyButton = (Button) this.copyView.findViewById(R.id.btn_copy);
        this.copyButton.setOnClickListener(new CommentCopyClickListener(this));
        this.clipboard = (ClipboardManager) activity
                .getSystemService(FragmentActivity.CLIPBOARD_SERVICE);

        this.copyPopup = new PopupWindow(this.copyView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens a book from the comment list. It looks the book up on the given user's shelf and opens
     * the reader only when the book is judged available on the device; otherwise it opens the
     * book's detail web page. A book that is not on the shelf always goes to the detail page.
     */
    public static void openBook(Context context, String userId, long bookId) {
        boolean locallyAvailable = false;
        DownloadManager downloadManager = (DownloadManager) SNApplication
                .getInstance().getManager("download");
        SNApplication.getInstance().getManager("bookshelf");
        ShelfBook book = BookshelfManager.findBookById(userId, bookId);
        Intent intent;

        if (book != null) {
            int percent = downloadManager.getProgress(book.getDownloadUrl());
            // Any progress from 0 to 100 inclusive counts as an active download; for example 50
            // marks the book as downloading, while a value outside that range does not.
            boolean downloading = (percent >= 0 && percent <= 100);
            boolean deleted = (book.getActionFlag() == ActionFlag.DELETE.code);
            // Local books and downloaded EPUB files depend on the file check. SUE files need it
            // too unless they are recommended, in which case they stay unavailable. SU files count
            // as available when the book status is 0 or more, and any other file type counts as
            // available.
            if (book.getReadTypeCode() == ReadType.LOCAL.code) {
                locallyAvailable = BookFileUtils.isBookLocallyAvailable(book,
                        downloadManager);
            } else {
                if (book.getFileType() == FileType.EPUB.code
                        && book.getReadTypeCode() == ReadType.DOWNLOAD.code) {
                    // EPUB文件, 已下载.
                    locallyAvailable = BookFileUtils.isBookLocallyAvailable(
                            book, downloadManager);
                } else if (book.getFileType() == FileType.SUE.code) {
                    if (book.getReadTypeCode() != ReadType.RECOMMEND.code) {
                        // SUE文件, 非推荐.
                        locallyAvailable = BookFileUtils
                                .isBookLocallyAvailable(book, downloadManager);
                    }
                } else if (book.getFileType() == FileType.SU.code) {
                    // SU文件
                    if (book.getBook().getStatus() >= 0) {
                        locallyAvailable = true;
                    }
                } else {
                    locallyAvailable = true;
                }
            }
            // A running download or a delete flag overrides every result above; for example, a
            // local book whose file exists but whose progress is 50 still goes to the detail page.
            if (downloading || deleted) {
                locallyAvailable = false;
            }
        }
        if (locallyAvailable) {
            intent = new Intent(context, PageActivity.class);
            intent.putExtra("subook", book);
        } else {
            // 资源不可用时, 跳转到详情界面.
            intent = new Intent(context, BookDetailWebActivity.class);
            intent.putExtra("url",
                    EnvConfig.bookDetailUrl(String.valueOf(bookId)));
        }

        context.startActivity(intent);
    }

    /**
     * Highlights the given comment text view and shows the copy popup centred horizontally above
     * it. The popup's y is the view's top on screen minus scaleToScreen(100, 1), so with a top of
     * 600 and an offset of 150 the popup is placed at 450.
     */
    @SuppressLint("ResourceAsColor")
    public final void showCopyPopup(TextView tv) {
        // Any previous selection is cleared first so that only one text view stays highlighted at
        // a time.
        if (selectedTextView != null) {
            hideCopyPopup();
        }
        selectedTextView = tv;
        selectedTextView.setBackgroundColor(activity.getResources().getColor(
                R.color.black));

        int[] location = new int[2];
        selectedTextView.getLocationOnScreen(location);
        copyPopup.showAtLocation((View) selectedTextView.getParent(),
                Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, location[1]
                        - LayoutStatsUtils.scaleToScreen(100, 1));
    }

    /**
     * Dismisses the popup if it is showing and removes the highlight from the selected view; it
     * returns true only when a showing popup was dismissed, so a call with no popup open returns
     * false.
     */
    @SuppressLint("ResourceAsColor")
    public final boolean hideCopyPopup() {
        boolean ret = false;

        if (copyPopup != null && copyPopup.isShowing()) {
            copyPopup.dismiss();
            ret = true;
        }
        if (selectedTextView != null) {
            // Colour 0 is fully transparent, which removes the black highlight set in
            // showCopyPopup.
            selectedTextView.setBackgroundColor(0);
            selectedTextView = null;
            com.sina.weibo.sdk.b.a_2.a(TAG, "hideCopyPopWindow() : mSelectedTV != null!");
        } else {
            com.sina.weibo.sdk.b.a_2.a(TAG, "hideCopyPopWindow() : mSelectedTV == null!");
        }

        return ret;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        // Views are looked up and given fonts, and the content view gets its long-press listener,
        // only when a row is first inflated. That listener is bound to the holder, so it always
        // copies whatever comment the recycled row now shows.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_my_comment, null);
            viewHolder = new CommentViewHolder();
            viewHolder.cover = (ImageView) convertView
                    .findViewById(R.id.book_cover);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.book_name);
            viewHolder.name.setTypeface(SNApplication.getInstance().bookTypeface);
            viewHolder.author = (TextView) convertView
                    .findViewById(R.id.book_author);
            viewHolder.author.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.book_comment_time);
            viewHolder.time.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.readButton = (Button) convertView
                    .findViewById(R.id.btn_reader);
            viewHolder.readButton.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_comment);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.book_comment_content);
            viewHolder.content.setTypeface(SNApplication.getInstance().defaultTypeface);
            viewHolder.content
                    .setOnLongClickListener(new CommentLongClickListener(this,
                            viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        ProductComment comment = (ProductComment) getItem(position);
        ImageLoader.loadImage(this.activity, LayoutStatsUtils
                .buildCoverUrl(comment.getProductId()), viewHolder.cover);
        // The cover, the read button and the comment area get new listeners on each bind because
        // each captures this row's comment.
        viewHolder.cover.setOnClickListener(new BookIdClickListener(this,
                comment));
        viewHolder.name.setText(comment.getProductName());
        viewHolder.author.setText(comment.getAuthor());
        viewHolder.time.setText(DateUtil.formatMinute(comment.getCreateTime()));
        viewHolder.readButton
                .setOnClickListener(new CommentReadClickListener(this, comment));
        viewHolder.commentLayout
                .setOnClickListener(new CommentDetailClickListener(this,
                        comment));
        viewHolder.ratingBar.setRating(Float.valueOf(comment.getScore()));
        // The comment text is inserted into the content_comment format string rather than shown as
        // it is.
        viewHolder.content.setText(this.activity.getResources().getString(
                R.string.content_comment, comment.getContent()));

        return convertView;
    }
}
