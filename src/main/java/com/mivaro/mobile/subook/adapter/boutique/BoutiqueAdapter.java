/*
 * Shows the boutique page rows, where each of the first three rows is a book section bound in one
 * of three modes, and sends taps to either the book detail or the rank detail screen. setItems
 * supplies the row objects. getView reuses or inflates an item_boutique row, caches its children
 * in a ViewHolder and calls bindSection with type 1, 2 or 3 for positions 0, 1 and 2. bindSection
 * fills an optional lead card plus up to six grid slots, puts a BookTag on each filled slot and a
 * RankTag on the more button, and onClick reads those tags back. Type 1 rows also get a lead card
 * and rank icons, and taps on them report a statistic before the book opens.
 */
package com.mivaro.mobile.subook.adapter.boutique;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = BoutiqueAdapter.class.getSimpleName();

    private BaseActivity activity;

    /**
     * Row objects in list order. getView casts positions 0 to 2 to BookRankSection, so those
     * entries must be sections. The field is null until setItems is called, and getCount throws a
     * NullPointerException before then.
     */
    private List<Object> items;

    public BoutiqueAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens BookDetailActivity for one book and marks that book in shared preferences; onClick
     * uses this for every section type.
     */
    private void openBookDetail(long bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        // 把BookId 传给详情
        intent.putExtra("bookId", String.valueOf(bookId));

        // 以书ID为键写入标记
        SNApplication app = SNApplication.getInstance();
        SharedPreferences.Editor editor = app.getSharedPreferences("snbooksp",
                Context.MODE_PRIVATE).edit();
        String key = String.valueOf(bookId);
        editor.putBoolean(key, true);
        // commit writes to storage before it returns, so the flag is saved before startActivity
        // runs.
        editor.commit();

        activity.startActivity(intent);
    }

    /**
     * Sets a book name, optionally preceded by an inline rank icon chosen by position: 1 to 6 map
     * to ic_2 through ic_7, so position 4 gives ic_5. Only type 1 sections pass showIcon as true,
     * and their grid positions run from 1 to 6, which matches the cases. Any other position leaves
     * drawableId at 0, which getDrawable cannot resolve and would throw
     * Resources.NotFoundException.
     */
    private void setTextWithIcon(TextView textView, String name, boolean showIcon, int position) {
        if (showIcon) {

            int drawableId = 0;
            switch (position) {
            case 1:
                drawableId = R.drawable.ic_2;
                break;
            case 2:
                drawableId = R.drawable.ic_3;
                break;
            case 3:
                drawableId = R.drawable.ic_4;
                break;
            case 4:
                drawableId = R.drawable.ic_5;
                break;
            case 5:
                drawableId = R.drawable.ic_6;
                break;
            case 6:
                drawableId = R.drawable.ic_7;
                break;
            default:
                break;
            }
            // The span set below covers characters 0 to 3, which is the whole placeholder, so the
            // placeholder is drawn as the icon and never as letters.
            SpannableString ss = new SpannableString("pic");
            Drawable draw = activity.getResources().getDrawable(drawableId);
            // 需要设置draw图片区域
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            // ALIGN_BOTTOM puts the icon's bottom on the text line's bottom. The span takes its
            // size from the drawable's bounds set above, and a drawable with empty bounds draws
            // nothing.
            ImageSpan span = new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM);
            // 设置p图片位置
            ss.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // 图标后接书名
            textView.append(name);
        } else {
            textView.setText(name);
        }
    }

    /**
     * Fills one row from a section. When rankOrOnSaleList is 1, summary 0 goes in the lead card
     * and the grid starts at summary 1 with rank icons; any other value hides the lead card and
     * starts the grid at summary 0 without icons. Slots are filled in order while summaries
     * remain, and anything past the sixth grid slot is not shown. A type 1 section needs at least
     * two summaries and the others at least one, because those indexes are read without a check.
     */
    private void bindSection(BookRankSection section, ViewHolder holder, int rankOrOnSaleList) {
        List<BookSummary> summaries = section.getBooks();
        int firstSpecialBookIndex = 0;
        boolean isHaveIcon = false;
        int summarySize = summaries.size();

        // 类型1的栏目单独显示第一本书
        if (rankOrOnSaleList == 1) {
            isHaveIcon = true;
            firstSpecialBookIndex = 1;
            holder.firstBookView.setVisibility(View.VISIBLE);
            // The lead card's tag position is firstSpecialBookIndex - 1, which is 0; onClick uses
            // it to pick the first click statistic.
            holder.firstBookView.setTag(new BookTag(this, rankOrOnSaleList, summaries.get(0),
                    firstSpecialBookIndex - 1));
            ImageLoader.loadImage(activity,
                    LayoutStatsUtils.buildCoverUrl(summaries.get(0).getBookId()),
                    holder.firstBookCover);
            holder.firstBookName.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.firstBookName.setText(summaries.get(0).getTitle());
            holder.firstBookAuthor.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.firstBookAuthor.setText(summaries.get(0).getAuthor());
            holder.firstBookComment.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.firstBookComment.setText(summaries.get(0).getBookIntro());
        } else {
            holder.firstBookView.setVisibility(View.GONE);
        }

        holder.title.setText(section.getName());
        holder.title.setTypeface(SNApplication.getInstance().bookTypeface);
        // Slot 1 is always filled, with summary 0, or with summary 1 for type 1. Its visibility is
        // not changed by this method.
        holder.book1Layout.setTag(new BookTag(this, rankOrOnSaleList,
                summaries.get(firstSpecialBookIndex), firstSpecialBookIndex));
        ImageLoader.loadImage(activity,
                LayoutStatsUtils.buildCoverUrl(summaries.get(firstSpecialBookIndex).getBookId()),
                holder.book1Cover);
        holder.book1Name.setTypeface(SNApplication.getInstance().bookTypeface);
        setTextWithIcon(holder.book1Name, summaries.get(firstSpecialBookIndex).getTitle(),
                isHaveIcon, firstSpecialBookIndex);
        holder.book1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
        holder.book1Author.setText(summaries.get(firstSpecialBookIndex).getAuthor());

        // summaryIndex is the next summary to place and each filled slot advances it, so after the
        // first line it equals the number of summaries used, lead card included.
        int summaryIndex = firstSpecialBookIndex + 1;
        if (summarySize > summaryIndex) {
            holder.book2Layout.setVisibility(View.VISIBLE);
            holder.book2Layout.setTag(new BookTag(this, rankOrOnSaleList,
                    summaries.get(summaryIndex), summaryIndex));
            ImageLoader.loadImage(activity,
                    LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                    holder.book2Cover);
            holder.book2Name.setTypeface(SNApplication.getInstance().bookTypeface);
            setTextWithIcon(holder.book2Name, summaries.get(summaryIndex).getTitle(), isHaveIcon,
                    summaryIndex);
            holder.book2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.book2Author.setText(summaries.get(summaryIndex).getAuthor());

            ++summaryIndex;
            if (summarySize > summaryIndex) {
                holder.book3Layout.setVisibility(View.VISIBLE);
                holder.book3Layout.setTag(new BookTag(this, rankOrOnSaleList, summaries
                        .get(summaryIndex), summaryIndex));
                ImageLoader.loadImage(activity,
                        LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                        holder.book3Cover);
                holder.book3Name.setTypeface(SNApplication.getInstance().bookTypeface);
                setTextWithIcon(holder.book3Name, summaries.get(summaryIndex).getTitle(),
                        isHaveIcon, summaryIndex);
                holder.book3Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.book3Author.setText(summaries.get(summaryIndex).getAuthor());
                summaryIndex++;
            } else {
                holder.book3Layout.setVisibility(View.GONE);
            }

        } else {
            holder.book2Layout.setVisibility(View.GONE);
            holder.book3Layout.setVisibility(View.GONE);
        }

        // The second line shows only while summaries remain. For type 2 with 4 summaries, slots 1
        // to 3 take 0 to 2 and summaryIndex is 3; slot 4 takes 3, then 4 is not below 4, so slots
        // 5 and 6 are hidden. For type 1 with 7 summaries, the lead card takes 0 and slots 1 to 6
        // take 1 to 6. If slot 2 or 3 was left empty, summaryIndex already equals summarySize, so
        // the whole line is hidden.
        if (summarySize > summaryIndex) {
            holder.secondLine.setVisibility(View.VISIBLE);
            holder.book4Layout.setTag(new BookTag(this, rankOrOnSaleList,
                    summaries.get(summaryIndex), summaryIndex));
            ImageLoader.loadImage(activity,
                    LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                    holder.book4Cover);
            holder.book4Name.setTypeface(SNApplication.getInstance().bookTypeface);
            setTextWithIcon(holder.book4Name, summaries.get(summaryIndex).getTitle(), isHaveIcon,
                    summaryIndex);

            holder.book4Author.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.book4Author.setText(summaries.get(summaryIndex).getAuthor());
            ++summaryIndex;
            if (summarySize > summaryIndex) {
                holder.book5Layout.setVisibility(View.VISIBLE);
                holder.book5Layout.setTag(new BookTag(this, rankOrOnSaleList,
                        summaries.get(summaryIndex), summaryIndex));
                ImageLoader.loadImage(activity,
                        LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                        holder.book5Cover);
                holder.thirdBookName5.setTypeface(SNApplication.getInstance().bookTypeface);
                setTextWithIcon(holder.thirdBookName5, summaries.get(summaryIndex).getTitle(),
                        isHaveIcon, summaryIndex);
                holder.thirdBookAuthor5.setTypeface(SNApplication.getInstance().defaultTypeface);
                holder.thirdBookAuthor5.setText(summaries.get(summaryIndex).getAuthor());
                ++summaryIndex;
                if (summarySize > summaryIndex) {
                    holder.book6Layout.setVisibility(View.VISIBLE);
                    holder.book6Layout.setTag(new BookTag(this, rankOrOnSaleList,
                            summaries.get(summaryIndex), summaryIndex));
                    ImageLoader.loadImage(activity,
                            LayoutStatsUtils.buildCoverUrl(summaries.get(summaryIndex).getBookId()),
                            holder.book6Cover);
                    holder.book6Name.setTypeface(SNApplication.getInstance().bookTypeface);
                    setTextWithIcon(holder.book6Name, summaries.get(summaryIndex).getTitle(),
                            isHaveIcon, summaryIndex);
                    holder.book6Author.setTypeface(SNApplication.getInstance().defaultTypeface);
                    holder.book6Author.setText(summaries.get(summaryIndex).getAuthor());
                } else {
                    holder.book6Layout.setVisibility(View.GONE);
                }
            } else {
                holder.book5Layout.setVisibility(View.GONE);
                holder.book6Layout.setVisibility(View.GONE);
            }
        } else {
            holder.secondLine.setVisibility(View.GONE);
        }

        // The more button's RankTag carries the section identity and name, which onClick passes on
        // to RankDetailActivity.
        if (section.isShowMore()) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setTag(new RankTag(this, section.getIdentity(), section.getName()));
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the list reference as given and does not call notifyDataSetChanged.
     */
    public final void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up children only when no recycled row is offered. Every card layout,
        // the lead card and the more button get this adapter as click listener, and the holder is
        // kept in the row's tag for reuse.
        if (null == convertView) {
            convertView = View.inflate(activity, R.layout.item_boutique, null);
            holder = new ViewHolder(this, (byte) 0);

            holder.firstBookView = convertView.findViewById(R.id.item_book_first);
            holder.firstBookView.setOnClickListener(this);
            holder.firstBookCover = (ImageView) convertView
                    .findViewById(R.id.boutique_first_book_cover);
            holder.firstBookName = (TextView) convertView.findViewById(R.id.boutique_first_book_title);
            holder.firstBookAuthor = (TextView) convertView
                    .findViewById(R.id.boutique_first_book_author);
            holder.firstBookComment = (TextView) convertView
                    .findViewById(R.id.boutique_first_book_comment);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.book1Layout = (LinearLayout) convertView.findViewById(R.id.ll_book1);
            holder.book1Layout.setOnClickListener(this);
            holder.book1Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover1);
            holder.book1Name = (TextView) convertView.findViewById(R.id.tv_bookname1);
            holder.book1Author = (TextView) convertView.findViewById(R.id.tv_bookauthor1);
            holder.book2Layout = (LinearLayout) convertView.findViewById(R.id.ll_book2);
            holder.book2Layout.setOnClickListener(this);
            holder.book2Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover2);
            holder.book2Name = (TextView) convertView.findViewById(R.id.tv_bookname2);
            holder.book2Author = (TextView) convertView.findViewById(R.id.tv_bookauthor2);
            holder.book3Layout = (LinearLayout) convertView.findViewById(R.id.ll_book3);
            holder.book3Layout.setOnClickListener(this);
            holder.book3Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover3);
            holder.book3Name = (TextView) convertView.findViewById(R.id.tv_bookname3);
            holder.book3Author = (TextView) convertView.findViewById(R.id.tv_bookauthor3);

            holder.secondLine = (RelativeLayout) convertView.findViewById(R.id.ll_second_line);

            holder.book4Layout = (LinearLayout) convertView.findViewById(R.id.ll_book4);
            holder.book4Layout.setOnClickListener(this);
            holder.book4Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover4);
            holder.book4Name = (TextView) convertView.findViewById(R.id.tv_bookname4);
            holder.book4Author = (TextView) convertView.findViewById(R.id.tv_bookauthor4);
            holder.book5Layout = (LinearLayout) convertView.findViewById(R.id.ll_book5);
            holder.book5Layout.setOnClickListener(this);
            holder.book5Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover5);
            holder.thirdBookName5 = (TextView) convertView.findViewById(R.id.tv_bookname5);
            holder.thirdBookAuthor5 = (TextView) convertView.findViewById(R.id.tv_bookauthor5);
            holder.book6Layout = (LinearLayout) convertView.findViewById(R.id.ll_book6);
            holder.book6Layout.setOnClickListener(this);
            holder.book6Cover = (ImageView) convertView.findViewById(R.id.iv_bookcover6);
            holder.book6Name = (TextView) convertView.findViewById(R.id.tv_bookname6);
            holder.book6Author = (TextView) convertView.findViewById(R.id.tv_bookauthor6);

            holder.moreButton = (Button) convertView.findViewById(R.id.btn_more);
            holder.moreButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row position picks the section mode: 0 gives type 1, 1 gives type 2 and 2 gives type
        // 3. Rows at position 3 or later are returned without being bound.
        switch (position) {
        case 0:
            bindSection((BookRankSection) getItem(position), holder, 1);
            break;
        case 1:
            bindSection((BookRankSection) getItem(position), holder, 2);
            break;
        case 2:
            bindSection((BookRankSection) getItem(position), holder, 3);
            break;
        default:
            break;
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Among the registered views only the more button is a Button, and it carries a RankTag.
        // The rank detail intent gets the section identity as rankId, its name as title, and a
        // fixed rankOrOnSaleList value of 1002.
        if (v instanceof Button) {
            RankTag moreInfo = (RankTag) v.getTag();
            Intent intent = new Intent(activity, RankDetailActivity.class);
            intent.putExtra("rankId", moreInfo.rankId);
            intent.putExtra("title", moreInfo.title);
            intent.putExtra("rankOrOnSaleList", 1002);
            activity.startActivity(intent);
        } else if (v instanceof LinearLayout || v instanceof RelativeLayout) {
            BookTag bookTag = (BookTag) v.getTag();
            switch (bookTag.type) {
            case 2:
                new StringBuilder("BookHandler(): TYPE_EDITOR_RECOMMEND").append(bookTag.book.getTitle());
                openBookDetail(bookTag.book.getBookId());
                break;
            case 3:
                new StringBuilder("BookHandler(): TYPE_SALE_NEW").append(bookTag.book.getTitle());
                openBookDetail(bookTag.book.getBookId());
                break;
            case 1:
                new StringBuilder("BookHandler():TYPE_SALE_RANK").append(bookTag.book.getTitle())
                        .append("bookTag.position=").append(bookTag.position);
                // 按位置上报点击统计
                switch (bookTag.position) {
                // Positions 0 to 3 are the lead card and grid slots 1 to 3 of a type 1 row, and
                // each has its own code. Taps on slots 4 to 6 report nothing but still open the
                // book.
                case 0:
                    LayoutStatsUtils.reportClickNumber("", "230301", "");
                    break;
                case 1:
                    LayoutStatsUtils.reportClickNumber("", "230302", "");
                    break;
                case 2:
                    LayoutStatsUtils.reportClickNumber("", "230303", "");
                    break;
                case 3:
                    LayoutStatsUtils.reportClickNumber("", "230304", "");
                    break;
                default:
                    break;
                }
                openBookDetail(bookTag.book.getBookId());
                break;
            default:
                break;
            }
        }
    }
}
