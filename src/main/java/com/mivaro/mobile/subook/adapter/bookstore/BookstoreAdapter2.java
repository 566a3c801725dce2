/*
 * Adapter for the bookstore home list, which has five fixed slots read from a list the caller
 * supplies. Slots 0, 1 and 3 hold book sections shown as a grid of up to six books, slot 2 holds a
 * section shown as a list of up to three books with intros, and slot 4 holds ads shown as two or
 * four images. Every row inflates the same layout, which contains all three blocks, and getView
 * shows one block and hides the other two. Book cells and "more" buttons carry BookTag and
 * ButtonTag objects that onClick reads to open a screen and report a click; ad images get their
 * own BannerClickListener.
 */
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
    
    private static final String TAG = BookstoreAdapter2.class.getSimpleName();
    /**
     * Package-visible so the listeners and tags in this package can start screens from it; it is
     * also the context for inflation and image loading.
     */
    BaseActivity activity;
    /**
     * Slot contents by position: indexes 0 to 3 hold a BookRankSection or null, and index 4 holds
     * a List<HomeItem> or null. getView casts each slot to these types, so any other type in a
     * slot throws ClassCastException.
     */
    private List<Object> items;
    
    /**
     * items stays null until setItems is called.
     */
    public BookstoreAdapter2(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Must be called before the list first asks for getCount, because getCount reads items.size()
     * with no null check; the list view is not notified of the change here.
     */
    public final void setItems(List<Object> items) {
        this.items = items;
    }
    
    /**
     * Counts null slots too, so a null slot still yields a row, with all three blocks hidden.
     */
    public int getCount() {
        new StringBuilder("getCount(): count = ").append(this.items.size());
        return items.size();
    }
    
    /**
     * Returns the raw slot, which may be null; getView tests for null before it casts.
     */
    public Object getItem(int position) {
        return items.get(position);
    }
    
    /**
     * The position serves as the id, so with fixed slots each slot keeps the same id across
     * rebinds.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Builds or reuses a row and binds the slot at this position. A new row inflates item_publish,
     * looks up every child once into a BookstoreSectionHolder stored as the view's tag, and
     * registers this adapter as click listener on the nine book cells and both more buttons. A
     * recycled row reuses that holder instead. Because a recycled row keeps the visibility and
     * tags of whatever slot it last showed, each branch below sets the visibility of all three
     * blocks.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookstoreSectionHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_publish, null);
            holder = new BookstoreSectionHolder(this, (byte) 0);
            holder.adLayout = (LinearLayout) convertView.findViewById(R.id.item_ad);// 封面刊）
            holder.adImage1 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_first);// 封面刊第一张图片）
            holder.adImage2 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_second);// 封面刊第二张图片）
            holder.adSecondRow = (LinearLayout) convertView.findViewById(R.id.ll_publish_ad_second);// 下排广告图区域（可选显）
            holder.adImage3 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_third);// 封面刊第三张图片）
            holder.adImage4 = (ImageView) convertView.findViewById(R.id.iv_publish_ad_fourth);// 封面刊第四张图片）
            holder.gridLayout = (LinearLayout) convertView.findViewById(R.id.item_bookgrid);// 图书网格制定图书（可选显）
            holder.gridTitle = (TextView) convertView.findViewById(R.id.tv_title);// 网格名称
            holder.gridBook1Layout = (LinearLayout) convertView.findViewById(R.id.ll_book1);// the first recommended book
            // Registered once per inflated row; the tag set at bind time decides what a later
            // click does.
            holder.gridBook1Layout.setOnClickListener(this);
            holder.gridBook1Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover1);// 图书#1封面
            holder.gridBook1Title = (TextView) convertView.findViewById(R.id.tv_bookname1);// 图书#1名称
            holder.gridBook1Author = (TextView) convertView.findViewById(R.id.tv_bookauthor1);// 图书#1作者
            holder.gridBook2Layout = (LinearLayout) convertView.findViewById(R.id.ll_book2);// the second recommended book
            holder.gridBook2Layout.setOnClickListener(this);
            holder.gridBook2Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover2);// 图书#2封面
            holder.gridBook2Title = (TextView) convertView.findViewById(R.id.tv_bookname2);// 图书#2名称
            holder.gridBook2Author = (TextView) convertView.findViewById(R.id.tv_bookauthor2);// 图书#2作者
            holder.gridBook3Layout = (LinearLayout) convertView.findViewById(R.id.ll_book3);// the third recommended book
            holder.gridBook3Layout.setOnClickListener(this);
            holder.gridBook3Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover3);// 图书#3封面
            holder.gridBook3Title = (TextView) convertView.findViewById(R.id.tv_bookname3);// 图书#3名称
            holder.gridBook3Author = (TextView) convertView.findViewById(R.id.tv_bookauthor3);// 图书#3作者
            // Second grid row, holding books 4 to 6; bindBookRow hides it as a whole when a
            // section has three books or fewer.
            holder.gridSecondRow = (RelativeLayout) convertView.findViewById(R.id.ll_second_line);
            holder.gridBook4Layout = (LinearLayout) convertView.findViewById(R.id.ll_book4);// the fourth recommended book
            holder.gridBook4Layout.setOnClickListener(this);
            holder.gridBook4Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover4);// 图书#4封面
            holder.gridBook4Title = (TextView) convertView.findViewById(R.id.tv_bookname4);// 图书#4名称
            holder.gridBook4Author = (TextView) convertView.findViewById(R.id.tv_bookauthor4);// 图书#4作者
            holder.gridBook5Layout = (LinearLayout) convertView.findViewById(R.id.ll_book5);// the fifth recommended book
            holder.gridBook5Layout.setOnClickListener(this);
            holder.gridBook5Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover5);// 图书#5封面
            holder.gridBook5Title = (TextView) convertView.findViewById(R.id.tv_bookname5);// 图书#5名称
            holder.gridBook5Author = (TextView) convertView.findViewById(R.id.tv_bookauthor5);// 图书#5作者
            holder.gridBook6Layout = (LinearLayout) convertView.findViewById(R.id.ll_book6);// the sixth recommended book
            holder.gridBook6Layout.setOnClickListener(this);
            holder.gridBook6Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover6);// 图书#6封面
            holder.gridBook6Title = (TextView) convertView.findViewById(R.id.tv_bookname6);// 图书#6名称
            holder.gridBook6Author = (TextView) convertView.findViewById(R.id.tv_bookauthor6);// 图书#6作者
            holder.gridMoreButton = (Button) convertView.findViewById(R.id.btn_more);// 更多
            holder.gridMoreButton.setOnClickListener(this);
            holder.gridDivider = convertView.findViewById(R.id.view_divider);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.item_booklist);// 图书列表（可选显）
            holder.listTitle = (TextView) convertView.findViewById(R.id.tv_headline);// 标题
            holder.listBook1Layout = (LinearLayout) convertView.findViewById(R.id.ll_book_first);
            holder.listBook1Layout.setOnClickListener(this);
            holder.listBook1Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_first);// 图书#1封面
            holder.listBook1Title = (TextView) convertView.findViewById(R.id.tv_bookname_first);// 图书#1名称
            holder.listBook1Author = (TextView) convertView.findViewById(R.id.tv_bookauthor_first);// 图书#1作者
            holder.listBook1Intro = (TextView) convertView.findViewById(R.id.tv_bookintroduce_first);// 图书#1描述
            holder.listBook2Layout = (LinearLayout) convertView.findViewById(R.id.ll_book_second);
            holder.listBook2Layout.setOnClickListener(this);
            holder.listBook2Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_second);// 图书#2封面
            holder.listBook2Title = (TextView) convertView.findViewById(R.id.tv_bookname_second);// 图书#2名称
            holder.listBook2Author = (TextView) convertView.findViewById(R.id.tv_bookauthor_second);// 图书#2作者
            holder.listBook2Intro = (TextView) convertView.findViewById(R.id.tv_bookintroduce_second);// 图书#2描述
            holder.listBook3Layout = (LinearLayout) convertView.findViewById(R.id.ll_book_third);
            holder.listBook3Layout.setOnClickListener(this);
            holder.listBook3Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover_third);// 图书#3封面
            holder.listBook3Title = (TextView) convertView.findViewById(R.id.tv_bookname_third);// 图书#3名称
            holder.listBook3Author = (TextView) convertView.findViewById(R.id.tv_bookauthor_third);// 图书#3作者
            holder.listBook3Intro = (TextView) convertView.findViewById(R.id.tv_bookintroduce_third);// 图书#3描述
            holder.listMoreButton = (Button) convertView.findViewById(R.id.btn_bigger);
            holder.listMoreButton.setOnClickListener(this);
            holder.listDivider = convertView.findViewById(R.id.view_space);
            // Storing the holder lets a recycled convertView skip every findViewById lookup above.
            convertView.setTag(holder);
        } else {
            holder = (BookstoreSectionHolder) convertView.getTag();
        }
        // Slot 0 is a grid section with type code 2, which hides its more button and reports book
        // clicks under 1205.
        if (position == 0) {
            // As in the other slots, a null here hides all three blocks.
            if (getItem(0) != null) {
                bindBookRow((BookRankSection) getItem(0), holder, 2);
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (getItem(1) != null) {
                bindBookRow((BookRankSection) getItem(1), holder, 3);
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (getItem(2) != null) {
                BookRankSection sec = (BookRankSection) getItem(2);
                //框架样式设置，显示rank布局，隐藏其他布局
                holder.adLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                //数据显示
                holder.listTitle.setText(sec.getName());
                holder.listTitle.setTypeface(SNApplication.getInstance().bookTypeface);
                // The first book is bound without a size check, so the section must hold at least
                // one book or get(0) throws; books after the third are never shown.
                holder.listBook1Layout.setTag(new BookTag(this, 4, sec.getBooks().get(0), 0));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(0).getBookId()),
                        holder.listBook1Cover);
                holder.listBook1Title.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.listBook1Title.setText(sec.getBooks().get(0).getTitle());
                holder.listBook1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.listBook1Author.setText(sec.getBooks().get(0).getAuthor());
                holder.listBook1Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.listBook1Intro.setText(sec.getBooks().get(0).getBookIntro());
                // Books 2 and 3 are shown only when present and hidden otherwise, so a recycled
                // row drops cells left by an earlier, longer section; for example, two books show
                // cells 1 and 2 and hide cell 3.
                if (sec.getBooks().size() > 1) {
                    holder.listBook2Layout.setVisibility(View.VISIBLE);
                    holder.listBook2Layout.setTag(new BookTag(this, 4, sec.getBooks().get(1), 1));
                    ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(1).getBookId()),
                            holder.listBook2Cover);
                    holder.listBook2Title.setTypeface(SNApplication.getInstance().bookTypeface);
                    holder.listBook2Title.setText(sec.getBooks().get(1).getTitle());
                    holder.listBook2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.listBook2Author.setText(sec.getBooks().get(1).getAuthor());
                    holder.listBook2Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.listBook2Intro.setText(sec.getBooks().get(1).getBookIntro());
                    if (sec.getBooks().size() > 2) {
                        holder.listBook3Layout.setVisibility(View.VISIBLE);
                        holder.listBook3Layout.setTag(new BookTag(this, 4, sec.getBooks().get(2), 2));
                        ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(2).getBookId()),
                                holder.listBook3Cover);
                        holder.listBook3Title.setTypeface(SNApplication.getInstance().bookTypeface);
                        holder.listBook3Title.setText(sec.getBooks().get(2).getTitle());
                        holder.listBook3Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                        holder.listBook3Author.setText(sec.getBooks().get(2).getAuthor());
                        holder.listBook3Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
                        holder.listBook3Intro.setText(sec.getBooks().get(2).getBookIntro());
                    } else {
                        holder.listBook3Layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.listBook2Layout.setVisibility(View.GONE);
                    holder.listBook3Layout.setVisibility(View.GONE);
                }
                holder.listMoreButton.setVisibility(View.VISIBLE);
                // Type 4 makes the more button open the ranking screen with the int extra
                // rankOrOnSaleList set to 1001, using this section's name as the title.
                holder.listMoreButton.setTag(new ButtonTag(this, 4, sec.getName()));
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            if (getItem(3) != null) {
                bindBookRow((BookRankSection) getItem(3), holder, 5);
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        } else if (position == 4) {
            if (getItem(4) != null) {
                // Unchecked cast: the slot must be a list of HomeItem with at least two entries,
                // since the first two images are bound without a size check.
                @SuppressWarnings("unchecked") List<HomeItem> ads = (List<HomeItem>) getItem(4);
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                // Each ad image gets a new listener holding its slot index and item, which
                // replaces the listener from any earlier bind of this row.
                holder.adImage1.setOnClickListener(new BannerClickListener(this, 0, ads.get(0)));
                holder.adImage1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                ImageLoader.loadRoundedImage(activity, ads.get(0).getImagePath(), holder.adImage1);
                holder.adImage2.setOnClickListener(new BannerClickListener(this, 1, ads.get(1)));
                holder.adImage2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                ImageLoader.loadRoundedImage(activity, ads.get(1).getImagePath(), holder.adImage2);
                // After the image loads are requested, each image is left with no padding and a
                // transparent background.
                holder.adImage1.setPadding(0, 0, 0, 0);
                holder.adImage1.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                holder.adImage2.setPadding(0, 0, 0, 0);
                holder.adImage2.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                // The lower row needs four ads. With exactly three, size > 3 fails, so the row is
                // hidden and ads.get(2) is never bound.
                if (ads.size() > 3) {
                    holder.adSecondRow.setVisibility(View.VISIBLE);
                    holder.adImage3.setOnClickListener(new BannerClickListener(this, 2, ads.get(2)));
                    holder.adImage3.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    ImageLoader.loadRoundedImage(activity, ads.get(2).getImagePath(), holder.adImage3);
                    holder.adImage4.setOnClickListener(new BannerClickListener(this, 3, ads.get(3)));
                    holder.adImage4.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    ImageLoader.loadRoundedImage(activity, ads.get(3).getImagePath(), holder.adImage4);
                    holder.adImage3.setPadding(0, 0, 0, 0);
                    holder.adImage3.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    holder.adImage4.setPadding(0, 0, 0, 0);
                    holder.adImage4.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                } else {
                    holder.adSecondRow.setVisibility(View.GONE);
                }
                holder.gridLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
            } else {
                holder.adLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    /**
     * Shared handler for the book cells and more buttons registered in getView. Views are told
     * apart by class, so a LinearLayout must carry a BookTag and a Button must carry a ButtonTag,
     * or the cast throws. A book tap opens the book's detail page, then reports a code picked by
     * the tag's type with the book's index appended: types 2, 3, 4 and 5 map to 1205, 1206, 1207
     * and 1208, and any other type does nothing. A more-button tap opens RankDetailActivity for
     * types 3, 4 and 5 and reports a fixed code.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            BookTag tag = (BookTag) v.getTag();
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
                    // For example, a tap on the third book of slot 1 has type 3 and index 2, so
                    // appendIndex receives "1206" and 2.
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
            // Type 2 never arrives here, because bindBookRow hides the more button for that
            // section and a hidden view gets no taps.
            ButtonTag tag = (ButtonTag) v.getTag();
            // Types 3 and 5 pick a ranking by string id and report 120607 and 120804; type 4
            // passes a different extra instead.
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
                // This extra is an int, unlike the string rankId extras above, so the receiver has
                // to read it with getIntExtra.
                intent.putExtra("rankOrOnSaleList", 1001);
                intent.putExtra("title", tag.title);
                activity.startActivity(intent);
                LayoutStatsUtils.reportClickNumber("", "120704", "");
            }
        }
        
    }
    
    /**
     * Shows the grid block and fills it from a section. Books 1 to 3 form the first row and books
     * 4 to 6 the second, and each cell is shown only when the section has that many books. The
     * position parameter carries the section's type code from getView (2, 3 or 5), not the list
     * position. It is stored in every BookTag and ButtonTag, and a value of 2 hides the more
     * button.
     */
    private void bindBookRow(BookRankSection sec, BookstoreSectionHolder holder, int position) {
        //框架样式设置，显示图书网格布局，隐藏其他布局
        holder.adLayout.setVisibility(View.GONE);
        holder.listLayout.setVisibility(View.GONE);
        holder.gridLayout.setVisibility(View.VISIBLE);
        //数据显示
        holder.gridTitle.setText(sec.getName());
        holder.gridTitle.setTypeface(SNApplication.getInstance().bookTypeface);
        // Book 1 is always bound, so an empty section throws IndexOutOfBoundsException at get(0).
        holder.gridBook1Layout.setTag(new BookTag(this, position, sec.getBooks().get(0), 0));
        ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(0).getBookId()),
                holder.gridBook1Cover);
        holder.gridBook1Title.setTypeface(SNApplication.getInstance().bookTypeface);
        holder.gridBook1Title.setText(sec.getBooks().get(0).getTitle());
        holder.gridBook1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
        holder.gridBook1Author.setText(sec.getBooks().get(0).getAuthor());
        // Nested checks show exactly as many cells as there are books; for example, with 5 books
        // the first row shows all three, the second row is visible with cells 4 and 5, and cell 6
        // is hidden.
        if (sec.getBooks().size() > 1) {
            holder.gridBook2Layout.setVisibility(View.VISIBLE);
            holder.gridBook2Layout.setTag(new BookTag(this, position, sec.getBooks().get(1), 1));
            ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(1).getBookId()),
                    holder.gridBook2Cover);
            holder.gridBook2Title.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.gridBook2Title.setText(sec.getBooks().get(1).getTitle());
            holder.gridBook2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.gridBook2Author.setText(sec.getBooks().get(1).getAuthor());
            if (sec.getBooks().size() > 2) {
                holder.gridBook3Layout.setVisibility(View.VISIBLE);
                holder.gridBook3Layout.setTag(new BookTag(this, position, sec.getBooks().get(2), 2));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(2).getBookId()),
                        holder.gridBook3Cover);
                holder.gridBook3Title.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.gridBook3Title.setText(sec.getBooks().get(2).getTitle());
                holder.gridBook3Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.gridBook3Author.setText(sec.getBooks().get(2).getAuthor());
            } else {
                holder.gridBook3Layout.setVisibility(View.GONE);
            }
        } else {
            holder.gridBook2Layout.setVisibility(View.GONE);
            holder.gridBook3Layout.setVisibility(View.GONE);
        }
        // Visibility of the second row depends only on having a fourth book, so with three or
        // fewer books the whole row, including any cells 4 to 6 left by a recycled row, is hidden.
        if (sec.getBooks().size() > 3) {
            holder.gridSecondRow.setVisibility(View.VISIBLE);
            holder.gridBook4Layout.setTag(new BookTag(this, position, sec.getBooks().get(3), 3));
            ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(3).getBookId()),
                    holder.gridBook4Cover);
            holder.gridBook4Title.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.gridBook4Title.setText(sec.getBooks().get(3).getTitle());
            holder.gridBook4Author.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.gridBook4Author.setText(sec.getBooks().get(3).getAuthor());
            if (sec.getBooks().size() > 4) {
                holder.gridBook5Layout.setVisibility(View.VISIBLE);
                holder.gridBook5Layout.setTag(new BookTag(this, position, sec.getBooks().get(4), 4));
                ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(4).getBookId()),
                        holder.gridBook5Cover);
                holder.gridBook5Title.setTypeface(SNApplication.getInstance().bookTypeface);
                holder.gridBook5Title.setText(sec.getBooks().get(4).getTitle());
                holder.gridBook5Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.gridBook5Author.setText(sec.getBooks().get(4).getAuthor());
                if (sec.getBooks().size() > 5) {
                    holder.gridBook6Layout.setVisibility(View.VISIBLE);
                    holder.gridBook6Layout.setTag(new BookTag(this, position, sec.getBooks().get(5), 5));
                    ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(sec.getBooks().get(5).getBookId()),
                            holder.gridBook6Cover);
                    holder.gridBook6Title.setTypeface(SNApplication.getInstance().bookTypeface);
                    holder.gridBook6Title.setText(sec.getBooks().get(5).getTitle());
                    holder.gridBook6Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.gridBook6Author.setText(sec.getBooks().get(5).getAuthor());
                } else {
                    holder.gridBook6Layout.setVisibility(View.GONE);
                }
            } else {
                holder.gridBook5Layout.setVisibility(View.GONE);
                holder.gridBook6Layout.setVisibility(View.GONE);
            }
        } else {
            holder.gridSecondRow.setVisibility(View.GONE);
        }
        // Type 2 (slot 0) gets no more button; the other types tag the button so onClick can
        // choose the ranking.
        if (position == 2) {
            holder.gridMoreButton.setVisibility(View.GONE);
        } else {
            holder.gridMoreButton.setVisibility(View.VISIBLE);
            holder.gridMoreButton.setTag(new ButtonTag(this, position, sec.getName()));
        }
        
    }
    
    /**
     * Starts the detail screen with the id as a string extra; for example, id 1024 becomes "1024".
     * Every book-cell branch of onClick uses it.
     */
    private void openBookDetail(long id) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("bookId", String.valueOf(id));
        activity.startActivity(intent);
    }
    
}
