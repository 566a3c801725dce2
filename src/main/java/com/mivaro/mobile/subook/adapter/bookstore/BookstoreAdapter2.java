package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.RankDetailActivity;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/** 书城adapter */
public class BookstoreAdapter2 extends BaseAdapter implements View.OnClickListener {
    
    /**
     * Unused here; the StringBuilder calls below build log text but never print it.
     */
    private static final String TAG = BookstoreAdapter2.class.getSimpleName();
    /**
     * Package-visible so BannerClickListener can start activities from the same host.
     */
    BaseActivity activity;
    /**
     * Fixed slots: 0, 1 and 3 hold BookRankSection grids, 2 holds a BookRankSection list, and 4
     * holds a List<HomeItem> of ads; any slot may be null.
     */
    private List<Object> items;
    
    public BookstoreAdapter2(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The list is kept as given, not copied. Call this before the adapter is attached, because
     * getCount reads it straight away.
     */
    public final void setItems(List<Object> items2) {
        this.items = items2;
    }
    
    /**
     * Throws if setItems was never called. Rows past index 4 render as an inflated but unbound
     * layout.
     */
    public int getCount() {
        new StringBuilder("getCount(): count = ").append(this.items.size());
        return items.size();
    }
    
    public Object getItem(int position) {
        return items.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Every position uses the same layout. Each branch switches the three blocks (ad block, book
     * grid, book list) on or off, because a recycled view can arrive in any state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookstoreSectionHolder holder = null;
        // All listeners are attached once, at inflation. onClick later reads the per-row data from
        // each view's tag, which getView refreshes on every bind.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_publish, null);
            holder = new BookstoreSectionHolder(this, (byte) 0);
            // Ad block shown only for position 4.
            holder.rowLayout1 = (LinearLayout) convertView.findViewById(R.id.item_ad);// 封面刊）
            holder.rowCover1 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_first);// 封面刊第一张图片）
            holder.rowCover2 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_second);// 封面刊第二张图片）
            holder.rowLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_publish_ad_second);// 下排广告图区域（可选显）
            holder.rowCover3 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_third);// 封面刊第三张图片）
            holder.rowCover4 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_fourth);// 封面刊第四张图片）
            // Grid block used by positions 0, 1 and 3 through bindBookRow.
            holder.rowLayout3 = (LinearLayout) convertView.findViewById(R.id.item_bookgrid);// 图书网格制定图书（可选显）
            holder.rowTitle1 = (TextView) convertView.findViewById(R.id.tv_title);// 网格名称
            holder.rowLayout4 = (LinearLayout) convertView.findViewById(R.id.ll_book1);// the first recommended book
            // onClick treats any LinearLayout as a book entry, so every book cell needs a BookTag
            // before it can be clicked.
            holder.rowLayout4.setOnClickListener(this);
            holder.rowCover5 = (ImageView) convertView.findViewById(R.id.iv_bookcover1);// 图书#1封面
            holder.rowTitle2 = (TextView) convertView.findViewById(R.id.tv_bookname1);// 图书#1名称
            holder.rowTitle3 = (TextView) convertView.findViewById(R.id.tv_bookauthor1);// 图书#1作者
            holder.rowLayout5 = (LinearLayout) convertView.findViewById(R.id.ll_book2);// the second recommended book
            holder.rowLayout5.setOnClickListener(this);
            holder.rowCover6 = (ImageView) convertView.findViewById(R.id.iv_bookcover2);// 图书#2封面
            holder.rowTitle4 = (TextView) convertView.findViewById(R.id.tv_bookname2);// 图书#2名称
            holder.rowTitle5 = (TextView) convertView.findViewById(R.id.tv_bookauthor2);// 图书#2作者
            holder.rowLayout6 = (LinearLayout) convertView.findViewById(R.id.ll_book3);// the third recommended book
            holder.rowLayout6.setOnClickListener(this);
            holder.rowCover7 = (ImageView) convertView.findViewById(R.id.iv_bookcover3);// 图书#3封面
            holder.rowTitle6 = (TextView) convertView.findViewById(R.id.tv_bookname3);// 图书#3名称
            holder.rowTitle7 = (TextView) convertView.findViewById(R.id.tv_bookauthor3);// 图书#3作者
            // Second grid row (books #4 to #6); shown only when the section has more than 3 books.
            holder.bannerLayout = (RelativeLayout) convertView.findViewById(R.id.ll_second_line);
            holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.ll_book4);// the fourth recommended book
            holder.footerLayout.setOnClickListener(this);
            holder.footerCover = (ImageView) convertView.findViewById(R.id.iv_bookcover4);// 图书#4封面
            holder.footerTitle1 = (TextView) convertView.findViewById(R.id.tv_bookname4);// 图书#4名称
            holder.footerTitle2 = (TextView) convertView.findViewById(R.id.tv_bookauthor4);// 图书#4作者
            holder.sec1Layout = (LinearLayout) convertView.findViewById(R.id.ll_book5);// the fifth recommended book
            holder.sec1Layout.setOnClickListener(this);
            holder.sec1Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover5);// 图书#5封面
            holder.sec1Title = (TextView) convertView.findViewById(R.id.tv_bookname5);// 图书#5名称
            holder.sec1Author = (TextView) convertView.findViewById(R.id.tv_bookauthor5);// 图书#5作者
            holder.sec2Layout = (LinearLayout) convertView.findViewById(R.id.ll_book6);// the sixth recommended book
            holder.sec2Layout.setOnClickListener(this);
            holder.sec2Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover6);// 图书#6封面
            holder.sec2Title = (TextView) convertView.findViewById(R.id.tv_bookname6);// 图书#6名称
            holder.sec2Author = (TextView) convertView.findViewById(R.id.tv_bookauthor6);// 图书#6作者
            // Grid "more" button. onClick treats any Button as carrying a ButtonTag.
            holder.sec2Button = (Button) convertView.findViewById(R.id.btn_more);// 更多
            holder.sec2Button.setOnClickListener(this);
            holder.sec2Divider = convertView.findViewById(R.id.view_divider);
            // List block used only by position 2.
            holder.sec3Layout = (LinearLayout) convertView.findViewById(R.id.item_booklist);// 图书列表（可选显）
            holder.sec3Title = (TextView) convertView.findViewById(R.id.tv_headline);// 标题
            holder.sec4Layout = (LinearLayout) convertView.findViewById(R.id.ll_book_first);
            holder.sec4Layout.setOnClickListener(this);
            holder.sec4Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_first);// 图书#1封面
            holder.sec4Title1 = (TextView) convertView.findViewById(R.id.tv_bookname_first);// 图书#1名称
            holder.sec4Title2 = (TextView) convertView.findViewById(R.id.tv_bookauthor_first);// 图书#1作者
            holder.sec4Title3 = (TextView) convertView.findViewById(R.id.tv_bookintroduce_first);// 图书#1描述
            holder.sec4Layout2 = (LinearLayout) convertView.findViewById(R.id.ll_book_second);
            holder.sec4Layout2.setOnClickListener(this);
            holder.sec5Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_second);// 图书#2封面
            holder.sec5Title1 = (TextView) convertView.findViewById(R.id.tv_bookname_second);// 图书#2名称
            holder.sec5Title2 = (TextView) convertView.findViewById(R.id.tv_bookauthor_second);// 图书#2作者
            holder.sec5Title3 = (TextView) convertView.findViewById(R.id.tv_bookintroduce_second);// 图书#2描述
            holder.sec6Layout = (LinearLayout) convertView.findViewById(R.id.ll_book_third);
            holder.sec6Layout.setOnClickListener(this);
            holder.sec6Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_third);// 图书#3封面
            holder.sec6Title1 = (TextView) convertView.findViewById(R.id.tv_bookname_third);// 图书#3名称
            holder.sec6Title2 = (TextView) convertView.findViewById(R.id.tv_bookauthor_third);// 图书#3作者
            holder.sec6Title3 = (TextView) convertView.findViewById(R.id.tv_bookintroduce_third);// 图书#3描述
            // "More" button of the list block; tagged with type 4 on bind.
            holder.sec6Button = (Button) convertView.findViewById(R.id.btn_bigger);
            holder.sec6Button.setOnClickListener(this);
            holder.sec6Divider = convertView.findViewById(R.id.view_space);
            // The holder travels with the view, so a recycled convertView skips all the lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (BookstoreSectionHolder) convertView.getTag();
        }
        // The third argument to bindBookRow becomes the click type: 2 recommend, 3 rank, 5 new
        // books. onClick and the "more" button both branch on it.
        if (position == 0) {
            // As in the other slots, a null here hides all three blocks.
            if (getItem(0) != null) {
                bindBookRow((BookRankSection) getItem(0), holder, 2);
            } else {
                holder.rowLayout1.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (getItem(1) != null) {
                bindBookRow((BookRankSection) getItem(1), holder, 3);
            } else {
                holder.rowLayout1.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (getItem(2) != null) {
                // Needs at least one book; get(0) is read without a size check.
                BookRankSection sec = (BookRankSection) getItem(2);
                //框架样式设置，显示rank布局，隐藏其他布局
                holder.rowLayout1.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
                // List style: one to three books with intro text. All three are tagged type 4 for
                // click reporting.
                holder.sec3Layout.setVisibility(View.VISIBLE);
                //数据显示
                holder.sec3Title.setText(sec.getName());
                holder.sec3Title.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.sec4Layout.setTag(new BookTag(this, 4, sec.getBooks().get(0), 0));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(0).getBookId()),
                        holder.sec4Cover);
                holder.sec4Title1.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.sec4Title1.setText(sec.getBooks().get(0).getTitle());
                holder.sec4Title2.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.sec4Title2.setText(sec.getBooks().get(0).getAuthor());
                holder.sec4Title3.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.sec4Title3.setText(sec.getBooks().get(0).getBookIntro());
                // Each further entry is shown only when the list is long enough. The GONE branches
                // clear entries left over from a recycled view.
                if (sec.getBooks().size() > 1) {
                    holder.sec4Layout2.setVisibility(View.VISIBLE);
                    holder.sec4Layout2.setTag(new BookTag(this, 4, sec.getBooks().get(1), 1));
                    ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(1).getBookId()),
                            holder.sec5Cover);
                    holder.sec5Title1.setTypeface(SNApplication.getInstance().bookTypeface);
                    holder.sec5Title1.setText(sec.getBooks().get(1).getTitle());
                    holder.sec5Title2.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.sec5Title2.setText(sec.getBooks().get(1).getAuthor());
                    holder.sec5Title3.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.sec5Title3.setText(sec.getBooks().get(1).getBookIntro());
                    if (sec.getBooks().size() > 2) {
                        holder.sec6Layout.setVisibility(View.VISIBLE);
                        holder.sec6Layout.setTag(new BookTag(this, 4, sec.getBooks().get(2), 2));
                        ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(2).getBookId()),
                                holder.sec6Cover);
                        holder.sec6Title1.setTypeface(SNApplication.getInstance().bookTypeface);
                        holder.sec6Title1.setText(sec.getBooks().get(2).getTitle());
                        holder.sec6Title2.setTypeface(SNApplication.getInstance().defaultTypeface);
                        holder.sec6Title2.setText(sec.getBooks().get(2).getAuthor());
                        holder.sec6Title3.setTypeface(SNApplication.getInstance().defaultTypeface);
                        holder.sec6Title3.setText(sec.getBooks().get(2).getBookIntro());
                    } else {
                        holder.sec6Layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.sec4Layout2.setVisibility(View.GONE);
                    holder.sec6Layout.setVisibility(View.GONE);
                }
                // The list's "more" button is always shown at this position.
                holder.sec6Button.setVisibility(View.VISIBLE);
                holder.sec6Button.setTag(new ButtonTag(this, 4, sec.getName()));
            } else {
                holder.rowLayout1.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            if (getItem(3) != null) {
                bindBookRow((BookRankSection) getItem(3), holder, 5);
            } else {
                holder.rowLayout1.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
            }
        } else if (position == 4) {
            if (getItem(4) != null) {
                // Needs at least two ads, because indexes 0 and 1 are read without a check.
                @SuppressWarnings("unchecked") List<HomeItem> ads = (List<HomeItem>) getItem(4);
                holder.rowLayout1.setVisibility(View.VISIBLE);
                // Each cover first gets a white background and then a transparent one later in
                // this branch; the later call decides what is shown.
                holder.rowLayout1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.rowCover1.setOnClickListener(new BannerClickListener(this, 0, ads.get(0)));
                holder.rowCover1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                ImageLoader.loadRoundedImage(activity, ads.get(0).getImagePath(), holder.rowCover1);
                holder.rowCover2.setOnClickListener(new BannerClickListener(this, 1, ads.get(1)));
                holder.rowCover2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                ImageLoader.loadRoundedImage(activity, ads.get(1).getImagePath(), holder.rowCover2);
                holder.rowCover1.setPadding(0, 0, 0, 0);
                holder.rowCover1.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                holder.rowCover2.setPadding(0, 0, 0, 0);
                holder.rowCover2.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                // The lower ad row needs four entries. With exactly three ads, the third one is
                // never displayed.
                if (ads.size() > 3) {
                    holder.rowLayout2.setVisibility(View.VISIBLE);
                    holder.rowCover3.setOnClickListener(new BannerClickListener(this, 2, ads.get(2)));
                    holder.rowCover3.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    ImageLoader.loadRoundedImage(activity, ads.get(2).getImagePath(), holder.rowCover3);
                    holder.rowCover4.setOnClickListener(new BannerClickListener(this, 3, ads.get(3)));
                    holder.rowCover4.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    ImageLoader.loadRoundedImage(activity, ads.get(3).getImagePath(), holder.rowCover4);
                    holder.rowCover3.setPadding(0, 0, 0, 0);
                    holder.rowCover3.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    holder.rowCover4.setPadding(0, 0, 0, 0);
                    holder.rowCover4.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                } else {
                    holder.rowLayout2.setVisibility(View.GONE);
                }
                holder.rowLayout3.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
            } else {
                holder.rowLayout1.setVisibility(View.GONE);
                holder.sec3Layout.setVisibility(View.GONE);
                holder.rowLayout3.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    /**
     * Dispatch is by view class: LinearLayout means a book cell with a BookTag, Button means a
     * "more" button with a ButtonTag. A new clickable of either class must carry the matching tag,
     * or the cast fails.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            BookTag tag = (BookTag) v.getTag();
            // Each type opens the same book detail screen but reports under its own prefix (1205
            // to 1208), combined with the book's index in the section by
            // NameSuffixUtil.appendIndex.
            switch (tag.type) {
                case 2:
                    new StringBuilder("BookHandler():TYPE_RECOMMEND").append(tag.book.getTitle());
                    openBookDetail(tag.book.getBookId());
                    LayoutStatsUtils
                            .reportClickNumber("", NameSuffixUtil.appendIndex("1205",
                                    tag.index), "");
                    break;
                case 3:
                    new StringBuilder("BookHandler(): TYPE_RANK").append(tag.book.getTitle());
                    openBookDetail(tag.book.getBookId());
                    LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1206",
                            tag.index), "");
                    break;
                case 4:
                    new StringBuilder("BookHandler(): TYPE_SPECIAL").append(tag.book.getTitle());
                    openBookDetail(tag.book.getBookId());
                    LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex(
                            "1207", tag.index), "");
                    break;
                case 5:
                    new StringBuilder("BookHandler(): TYPE_NEWBOOK").append(tag.book.getTitle());
                    openBookDetail(tag.book.getBookId());
                    LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1208",
                            tag.index), "");
                    break;
                default:
                    break;
            }
        } else if (v instanceof Button) {
            ButtonTag tag = (ButtonTag) v.getTag();
            // Types 3 and 5 pass a String "rankId", while type 4 passes an int "rankOrOnSaleList".
            // RankDetailActivity has to read each one under its own key and type.
            if (tag.type == 3) {
                Intent intent = new Intent(activity, RankDetailActivity.class);
                intent.putExtra("rankId", "10003");
                intent.putExtra("title", tag.title);
                activity.startActivity(intent);
                LayoutStatsUtils.reportClickNumber("", "120607", "");
            } else if (tag.type == 5) {
                Intent intent = new Intent(activity, RankDetailActivity.class);
                intent.putExtra("rankId", "10004");
                intent.putExtra("title", tag.title);
                activity.startActivity(intent);
                LayoutStatsUtils.reportClickNumber("", "120804", "");
            } else if (tag.type == 4) {
                Intent intent = new Intent(activity, RankDetailActivity.class);
                intent.putExtra("rankOrOnSaleList", 1001);
                intent.putExtra("title", tag.title);
                activity.startActivity(intent);
                LayoutStatsUtils.reportClickNumber("", "120704", "");
            }
        }
        
    }
    
    /**
     * Shows the grid block for a section of up to six books, three per row. The position argument
     * is also the click type stored in every BookTag and ButtonTag. The section must hold at least
     * one book.
     */
    private void bindBookRow(BookRankSection sec, BookstoreSectionHolder holder, int position) {
        //框架样式设置，显示图书网格布局，隐藏其他布局
        holder.rowLayout1.setVisibility(View.GONE);
        holder.sec3Layout.setVisibility(View.GONE);
        holder.rowLayout3.setVisibility(View.VISIBLE);
        //数据显示
        holder.rowTitle1.setText(sec.getName());
        holder.rowTitle1.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.rowLayout4.setTag(new BookTag(this, position, sec.getBooks().get(0), 0));
        ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(0).getBookId()),
                holder.rowCover5);
        holder.rowTitle2.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.rowTitle2.setText(sec.getBooks().get(0).getTitle());
        holder.rowTitle3.setTypeface(SNApplication.getInstance().defaultTypeface);
        holder.rowTitle3.setText(sec.getBooks().get(0).getAuthor());
        // Books beyond the list are hidden, not cleared. A view recycled from a longer section
        // keeps stale tags only on hidden cells.
        if (sec.getBooks().size() > 1) {
            holder.rowLayout5.setVisibility(View.VISIBLE);
            holder.rowLayout5.setTag(new BookTag(this, position, sec.getBooks().get(1), 1));
            ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(1).getBookId()),
                    holder.rowCover6);
            holder.rowTitle4.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.rowTitle4.setText(sec.getBooks().get(1).getTitle());
            holder.rowTitle5.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.rowTitle5.setText(sec.getBooks().get(1).getAuthor());
            if (sec.getBooks().size() > 2) {
                holder.rowLayout6.setVisibility(View.VISIBLE);
                holder.rowLayout6.setTag(new BookTag(this, position, sec.getBooks().get(2), 2));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(2).getBookId()),
                        holder.rowCover7);
                holder.rowTitle6.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.rowTitle6.setText(sec.getBooks().get(2).getTitle());
                holder.rowTitle7.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.rowTitle7.setText(sec.getBooks().get(2).getAuthor());
            } else {
                holder.rowLayout6.setVisibility(View.GONE);
            }
        } else {
            holder.rowLayout5.setVisibility(View.GONE);
            holder.rowLayout6.setVisibility(View.GONE);
        }
        // The second row appears only from the fourth book; e.g. 5 books shows #1 to #5 and hides
        // #6.
        if (sec.getBooks().size() > 3) {
            holder.bannerLayout.setVisibility(View.VISIBLE);
            holder.footerLayout.setTag(new BookTag(this, position, sec.getBooks().get(3), 3));
            ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(3).getBookId()),
                    holder.footerCover);
            holder.footerTitle1.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.footerTitle1.setText(sec.getBooks().get(3).getTitle());
            holder.footerTitle2.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.footerTitle2.setText(sec.getBooks().get(3).getAuthor());
            if (sec.getBooks().size() > 4) {
                holder.sec1Layout.setVisibility(View.VISIBLE);
                holder.sec1Layout.setTag(new BookTag(this, position, sec.getBooks().get(4), 4));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(4).getBookId()),
                        holder.sec1Cover);
                holder.sec1Title.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.sec1Title.setText(sec.getBooks().get(4).getTitle());
                holder.sec1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.sec1Author.setText(sec.getBooks().get(4).getAuthor());
                if (sec.getBooks().size() > 5) {
                    holder.sec2Layout.setVisibility(View.VISIBLE);
                    holder.sec2Layout.setTag(new BookTag(this, position, sec.getBooks().get(5), 5));
                    ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(5).getBookId()),
                            holder.sec2Cover);
                    holder.sec2Title.setTypeface(SNApplication.getInstance().bookTypeface);
                    holder.sec2Title.setText(sec.getBooks().get(5).getTitle());
                    holder.sec2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.sec2Author.setText(sec.getBooks().get(5).getAuthor());
                } else {
                    holder.sec2Layout.setVisibility(View.GONE);
                }
            } else {
                holder.sec1Layout.setVisibility(View.GONE);
                holder.sec2Layout.setVisibility(View.GONE);
            }
        } else {
            holder.bannerLayout.setVisibility(View.GONE);
        }
        // Type 2, the recommend section, has no "more" target in onClick, so its button is hidden.
        if (position == 2) {
            holder.sec2Button.setVisibility(View.GONE);
        } else {
            holder.sec2Button.setVisibility(View.VISIBLE);
            holder.sec2Button.setTag(new ButtonTag(this, position, sec.getName()));
        }
        
    }
    
    /**
     * The id is sent as a String extra, matching how BannerClickListener passes "bookId".
     */
    private void openBookDetail(long id) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookId", String.valueOf(id));
        activity.startActivity(intent);
    }
    
}
