/*
 * Lists the user's single shelf books whose titles contain a search keyword, followed by one
 * trailing entry that renders with the last-row layout. The constructor snapshots the shelf into
 * allBooks, and each reloadByKeyword call rebuilds the inherited books list from that snapshot and
 * appends a fresh trailing entry. getView binds book rows with title, author, read percent, cover
 * and download state, while onItemAction updates only the download and percent views of a row
 * already on screen. Login handling and the fragment manager require the context to be a
 * BookSearchActivity.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.BookSearchActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter listing the shelf books that match a search keyword
 */
public final class BookSearchAdapter extends StoreBookAdapter {

    /**
     * Search source: the loaded single books without group entries and without the trailing entry;
     * only the constructor fills it, so reloadByKeyword works on that snapshot.
     */
    private List<ShelfBook> allBooks;
    /**
     * Last non-empty keyword given to reloadByKeyword; an empty keyword leaves the previous value.
     */
    String keyword;

    /**
     * Builds books as the user's single books plus a trailing non-group entry, copies it to
     * allBooks, then drops that last entry and any group entries from the copy. The second
     * argument is used directly as the first search keyword, so if it is empty books ends up
     * holding only the trailing entry.
     */
    public BookSearchAdapter(Context context, String bookId) {
        super(context, "", true);
        this.books.clear();
        final String userId = userManager.getUserId();
        this.books.addAll(BookshelfDao.getInstance().listSingleBooks(userId));
        final ShelfBook last = new ShelfBook();
        last.setGroup(false);
        this.books.add(last);
        allBooks = new ArrayList<ShelfBook>();
        allBooks.addAll(books);
        allBooks.remove(allBooks.size() - 1);
        // Removing through the iterator lets entries be dropped during the loop; calling
        // allBooks.remove inside a for-each loop would throw ConcurrentModificationException.
        Iterator<ShelfBook> it = allBooks.iterator();
        while(it.hasNext()) {
            if(it.next().isGroup()) {
                it.remove();
            }
        }
        reloadByKeyword(bookId);
    }

    /**
     * Returns the count of books excepts the last one
     *
     * @return the count of books
     */
    public int getBookCount() {
        // books always ends with one trailing entry, so two matches give a list of size 3 and a
        // count of 2.
        return books.size() - 1;
    }

    /**
     * Returns the book at the position
     */
    public ShelfBook removeAt(int position) {
        // Reads the entry without changing books; getItem relies on this.
        return books.get(position);
    }

    /**
     * Handles a click on the book at the position, unless it is the last item
     */
    public void refreshItem(View view, int position) {
        // Entries with an empty user id, which getItemViewType treats as type 2, are ignored;
        // otherwise the click goes to onItemClick and TextHolder records that an item was clicked.
        ShelfBook book = books.get(position);
        if (!TextUtils.isEmpty(book.getUserId())) {
            onItemClick(view, book);
            TextHolder.setItemClicked(true);
        }
    }

    /**
     * On update progress
     */
    @Override
    public void onItemAction(ShelfBook book, View itemLayout, String key) {
        // The holder comes from the tag set in getView; with no tag the cast yields null and
        // nothing is updated.
        BookViewHolder holderSingle = (BookViewHolder) itemLayout.getTag();
        new StringBuilder("mira:: onUpdateProgress holderSingle = ").append(holderSingle);
        // Any negative value, including the -1 kept when the key is null, takes the read-percent
        // branch below.
        int progress = -1;
        if (key != null) {
            progress = downloadManager.getProgress(key);
        }
        if (holderSingle != null) {
            if (progress >= 0) {
                holderSingle.progressBar.setProgress(progress);
                // A known progress with an active download shows the circular bar; with the
                // download stopped the check view is shown instead and the bar hidden.
                if (downloadManager.isUrlDownloading(key)) {
                    holderSingle.deleteView.setVisibility(View.GONE);
                    holderSingle.checkView.setVisibility(View.GONE);
                    holderSingle.progressBar.setVisibility(View.VISIBLE);
                } else { //继续下载
                    holderSingle.deleteView.setVisibility(View.GONE);
                    holderSingle.checkView.setVisibility(View.VISIBLE);
                    holderSingle.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Without download progress all three controls are hidden; the status text changes
                // only for a positive read percent, e.g. 12.5 formats as "12.50" and gets a
                // percent sign after the string resource, while 0 leaves the previous text.
                holderSingle.deleteView.setVisibility(View.GONE);
                holderSingle.checkView.setVisibility(View.GONE);
                holderSingle.progressBar.setVisibility(View.GONE);

                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                if (book.getReadPercent() > 0) {
                    String percent = context.getString(R.string.read_complete_progress, decimalFormat.format
                            (book.getReadPercent())) + "%";
                    holderSingle.statusView.setText(percent);
                }
            }
        }
    }

    @Override
    protected void showTab(boolean isReaded) {
        // Both branches cast the context to BookSearchActivity, so this adapter must be created
        // with that activity. A true flag starts AutoLoginTask with no task parameters; false
        // opens LoginActivity.
        if (isReaded) {
            BookSearchActivity activity = (BookSearchActivity) context;
            final AutoLoginTask autoLoginTask = new AutoLoginTask(activity, true, true,
                    null);
            autoLoginTask.execute(new TaskParams[]{});
        } else {
            BookSearchActivity activity = (BookSearchActivity) context;
            final Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected FragmentManager getFragmentManager() {
        // Same cast requirement as showTab.
        BookSearchActivity activity = (BookSearchActivity) context;
        return activity.getSupportFragmentManager();
    }

    @Override
    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.removeAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a group entry, 2 a non-group entry with an empty user id, 0 a regular book.
        // Groups are filtered out of allBooks and books is always rebuilt from allBooks, so after
        // construction type 1 does not reach getView.
        ShelfBook book = books.get(position);
        if(book.isGroup()) {
            return 1;
        } else {
            if(TextUtils.isEmpty(book.getUserId())) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return so the list recycles each type's
        // views separately.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShelfBook book = books.get(position);

        BookViewHolder holderSingle = null;
        TextHolder textHolder = null;

        // Every layout inflated here is expected to be a BookItemView; on a recycled view the
        // holder is read back from its tag, and the list only hands back views of the same type.
        BookItemView itemView = (BookItemView) convertView;
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    holderSingle = new BookViewHolder(this, (byte) 0);
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_dragtype_list_single, parent,
                            false);
                    itemView = (BookItemView) convertView;

                    holderSingle.coverView = (ImageView) itemView.findViewById(R.id.iv_book_cover);
                    holderSingle.authorView = (TextView) itemView.findViewById(R.id.tv_book_cname);
                    holderSingle.titleView = (TextView) itemView.findViewById(R.id.tv_book_name);
                    holderSingle.priceView = (TextView) itemView.findViewById(R.id.tv_book_author);
                    holderSingle.statusView = (TextView) itemView.findViewById(R.id.tv_book_readstatus);
                    holderSingle.badgeView = (ImageView) itemView.findViewById(R.id.iv_book_serialize_num);

                    holderSingle.deleteView = (ImageView) itemView.findViewById(R.id.iv_book_download_list);
                    holderSingle.checkView = (ImageView) itemView.findViewById(R.id.iv_book_pause_list);
                    holderSingle.progressBar = (NumberCircleProgressBar) itemView.findViewById(R.id
                    .bookshelf_download_progressBar_list);

                    convertView.setTag(holderSingle);
                    break;
                case 2:
                    textHolder = new TextHolder(this, (byte) 0);
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_dragtype_list_last, parent,
                                    false);

                    itemView = (BookItemView) convertView;
                    textHolder.label = (TextView) itemView.findViewById(R.id.iv_book_add_more);
                    textHolder.label.setOnClickListener(new SearchWebClickListener(this));
                            convertView.setTag(textHolder);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    holderSingle = (BookViewHolder) convertView.getTag();
                    break;
                case 2:
                    textHolder = (TextHolder) convertView.getTag();
                    break;
            }
        }

        itemView.setBookItem(book);
        switch (viewType) {
            case 0:
                LayoutStatsUtils.setViewSizeUniform(holderSingle.coverView, 162, 216);

                String cname = book.getBook().getTitle();
                if (TextUtils.isEmpty(book.getBook().getCoverUrl())) {
                    holderSingle.authorView.setText(cname);
                    holderSingle.authorView.setVisibility(View.VISIBLE);
                } else {
                    holderSingle.authorView.setVisibility(View.GONE);
                }

                holderSingle.titleView.setTypeface(SNApplication.getInstance().bookTypeface);
                holderSingle.titleView.setText(cname);

                // Two decimals are kept, e.g. 33.333 becomes "33.33" followed by a percent sign; a
                // read percent of exactly 0 is replaced by a fixed unread label.
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String percent = context.getString(R.string.read_complete_progress, decimalFormat.format
                        (book.getReadPercent())) + "%";
                if (book.getReadPercent() == 0) {
                    percent = "未读";
                }

                String auther = book.getBook().getAuthor();
                String authorText;
                // The literal text "null" is treated like a missing author and shows a fixed
                // unknown-author label.
                if (!TextUtils.isEmpty(auther) && !auther.equals("null")) {
                    authorText = auther;
                } else {
                    authorText = "未知";
                }

                holderSingle.priceView.setText(authorText);
                holderSingle.priceView.setTypeface(SNApplication.getInstance().defaultTypeface);

                holderSingle.statusView.setTypeface(SNApplication.getInstance().defaultTypeface);
                holderSingle.statusView.setText(percent);

                bindCover(itemView, book, position);

                // Download controls apply only to SUE or EPUB files or books with OVER status;
                // other books hide the check and delete views and make the bar INVISIBLE, which
                // keeps its space, unlike the GONE used in the other branches.
                if (book.getBook().getFileType() == FileType.SUE.code || book.getBook().getFileType() == FileType.EPUB.code ||
                        book.getBook().getStatus() == BookStatus.OVER.code) {
                    String key = book.getDownloadUrl();
                    String filePath = book.getBook().getLocalPath();
                    int progress = downloadManager.getProgress(key);

                    // 可更新的可下载图书
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(filePath)) {
                        if (progress >= 0) {
                            holderSingle.progressBar.setProgress(progress);
                            if (downloadManager.isUrlDownloading(key)) {
                                holderSingle.deleteView.setVisibility(View.GONE);
                                holderSingle.checkView.setVisibility(View.GONE);
                                holderSingle.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                holderSingle.deleteView.setVisibility(View.GONE);
                                holderSingle.checkView.setVisibility(View.VISIBLE);
                                holderSingle.progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            holderSingle.deleteView.setVisibility(View.GONE);
                            holderSingle.checkView.setVisibility(View.GONE);
                            holderSingle.progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(filePath)) { // 不可更新的可下载图书
                            holderSingle.deleteView.setVisibility(View.GONE);
                            holderSingle.checkView.setVisibility(View.GONE);
                            holderSingle.progressBar.setVisibility(View.GONE);
                        } else {
                            if (book.getBook().getFileType() > FileType.SU.code) {
                                holderSingle.deleteView.setVisibility(View.VISIBLE);
                                holderSingle.checkView.setVisibility(View.GONE);
                                holderSingle.progressBar.setVisibility(View.GONE);
                            } else {
                                holderSingle.deleteView.setVisibility(View.GONE);
                                holderSingle.checkView.setVisibility(View.GONE);
                                holderSingle.progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    holderSingle.deleteView.setVisibility(View.GONE);
                    holderSingle.checkView.setVisibility(View.GONE);
                    holderSingle.progressBar.setVisibility(View.INVISIBLE);
                            }

                // The badge depends on the number of updated chapters through the inherited
                // setViewVisible.
                int count = book.getUpdateChapterNum();
                setViewVisible(holderSingle.badgeView, count);
                break;
            case 2:
                // These rows only get the book typeface here; their click handler was attached
                // once when the view was inflated.
                textHolder.label.setTypeface(SNApplication.getInstance().bookTypeface);
                break;
            default:
                break;
        }

        return convertView;
    }


    public void reloadByKeyword(String keyWord) {
        // Matching is a case-sensitive substring test on the title via String.contains, so "Sea"
        // matches "The Sea" but not "sea". Both branches clear books, append a fresh empty
        // ShelfBook last and notify the list.
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyword = keyWord;
            List<ShelfBook> keywordBooks = new ArrayList<ShelfBook>();
            for (ShelfBook book : allBooks) {
                if (book.getBook().getTitle().contains(keyWord)) {
                    keywordBooks.add(book);
                }
            }
            books.clear();
            books.addAll(keywordBooks);
            books.add(new ShelfBook());
            notifyDataSetChanged();
        } else {
            books.clear();
            books.add(new ShelfBook());
            notifyDataSetChanged();
        }
    }

}
