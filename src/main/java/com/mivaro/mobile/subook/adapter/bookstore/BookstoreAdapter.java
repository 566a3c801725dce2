/*
 * Backs a bookstore list view with five fixed rows. Rows 0 to 3 are cast to BookRankSection and
 * row 4 to a list of HomeItem promotions, all taken by position from the untyped list given to
 * setItems. getView inflates one layout that holds an ad block, a grid block and a list block, and
 * caches their children in a BookViewHolder. For each of positions 0 to 4 it then shows at most
 * one block, and bindSection fills the grid block for rows 1 to 3. Each bound row and button gets
 * a tag (BookClickInfo, AttentionTag or the section name), and onClick reads that tag to choose
 * the screen to open and the click id to report.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.CategoryDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.RankDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.book.AreaInfo;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public class BookstoreAdapter extends BaseAdapter implements View.OnClickListener{
	private static final String TAG = BookstoreAdapter.class.getSimpleName();
	/**
	 * Used as the Context for inflating rows, building intents, reading colours and loading
	 * images, and it starts every screen that this adapter and its static banner handlers open.
	 */
	BaseActivity activity;
	/**
	 * Mixed-type rows indexed by list position: getView casts entries 0 to 3 to BookRankSection
	 * and entry 4 to List<HomeItem>, and any entry may be null to hide its row. Stays null until
	 * setItems is called.
	 */
	private List<Object> items;

	/**
	 * 图书商城适配器类
	 */
	public BookstoreAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Passes the numeric id as a String extra, e.g. 1024 becomes "1024"; all four book-row cases
	 * in onClick open books through here.
	 */
	private void openBookDetail(long bookId) {
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("bookId", String.valueOf(bookId));
		activity.startActivity(intent);
	}

	/**
	 * 顶部广告位点击：按类型跳转专题、图书详情或内部链接
	 */
	static void topBannerHandler(BookstoreAdapter adapter, int position, HomeItem banner) {
		// Reports the click before dispatching, so the click is counted even when the target type
		// is not 1, 2 or 6 and nothing opens. Type 1 opens a special-subject page with the column
		// and template ids as strings, type 2 opens a book detail page, and type 6 opens an in-app
		// page for the banner's link URL titled with its display name.
		LayoutStatsUtils.reportClickNumber("",
				NameSuffixUtil.appendIndex("1301", position), "");
		switch (banner.getTargetType()) {
		case 1: {
			Intent intent = new Intent(adapter.activity, SpecialSubjectActivity.class);
			intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
			intent.putExtra("title", banner.getName());
			intent.putExtra("templId", String.valueOf(banner.getTemplId()));
			adapter.activity.startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(adapter.activity, BookDetailActivity.class);
			intent.putExtra("bookId", String.valueOf(banner.getTargetId()));
			adapter.activity.startActivity(intent);
			break;
		}
		case 6: {
			Intent intent = new Intent(adapter.activity, InnerLinkActivity.class);
			intent.putExtra("url", banner.getLinkUrl());
			intent.putExtra("title", banner.getDisplayName());
			adapter.activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 专题广告位点击：跳转专题页
	 */
	static void subjectBannerHandler(BookstoreAdapter adapter, int position, HomeItem banner) {
		// Opens the special-subject page with the same extras as type 1 in topBannerHandler,
		// whatever the banner's target type, and reports afterwards under prefix 1306 instead of
		// 1301.
		Intent intent = new Intent(adapter.activity, SpecialSubjectActivity.class);
		intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
		intent.putExtra("title", banner.getName());
		intent.putExtra("templId", String.valueOf(banner.getTemplId()));
		adapter.activity.startActivity(intent);
		LayoutStatsUtils.reportClickNumber("",
				NameSuffixUtil.appendIndex("1306", position), "");
	}

	/**
	 * Replaces the row source by reference; a bound list view redraws only after
	 * notifyDataSetChanged is called.
	 */
	public final void setItems(List<Object> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Throws a NullPointerException if setItems has not been called yet, so the list must be
		// set before the adapter is attached.
		int count = items.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw entry, which may be null; getView treats a null entry as a row with all
		// three blocks hidden.
		return items.get(position);
	}

	/**
	 * Ids are only the positions, so they do not stay stable when a new items list is set.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row type reuses one inflated layout. A new view has its children looked up once into a
	 * BookViewHolder that is stored as its tag, and a recycled view gets that holder back from its
	 * tag. The position then decides which of the ad, grid and list blocks is filled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_creator, null);

			holder = new BookViewHolder(this, (byte) 0);
			holder.adLayout = (LinearLayout) convertView
					.findViewById(R.id.item_ad);
			holder.adImage1 = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_first);
			holder.adImage2 = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_second);
			holder.adSecondRow = (LinearLayout) convertView
					.findViewById(R.id.ll_publish_ad_second);
			holder.adImage3 = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_third);
			holder.adImage4 = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_fourth);

			holder.gridLayout = (LinearLayout) convertView
					.findViewById(R.id.item_bookgrid);
			holder.gridTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.gridBook1Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book1);
			// Every book row and button shares this adapter as its click listener and is set up
			// once at inflation; onClick tells them apart by view class and tag, so each bind only
			// needs to change the tags.
			holder.gridBook1Layout.setOnClickListener(this);
			holder.gridBook1Cover = (ImageView) convertView
					.findViewById(R.id.iv_bookcover1);
			holder.gridBook1Title = (TextView) convertView
					.findViewById(R.id.tv_bookname1);
			holder.gridBook1Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor1);
			holder.gridBook2Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book2);
			holder.gridBook2Layout.setOnClickListener(this);
			holder.gridBook2Cover = (ImageView) convertView
					.findViewById(R.id.iv_bookcover2);
			holder.gridBook2Title = (TextView) convertView
					.findViewById(R.id.tv_bookname2);
			holder.gridBook2Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor2);
			holder.gridBook3Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book3);
			holder.gridBook3Layout.setOnClickListener(this);
			holder.gridBook3Cover = (ImageView) convertView
					.findViewById(R.id.iv_bookcover3);
			holder.gridBook3Title = (TextView) convertView
					.findViewById(R.id.tv_bookname3);
			holder.gridBook3Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor3);
			holder.gridBook4Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book4);
			holder.gridBook4Layout.setOnClickListener(this);
			holder.gridBook4Title = (TextView) convertView
					.findViewById(R.id.tv_bookname4);
			holder.gridBook4Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor4);
			holder.gridBook4Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce4);
			holder.gridBook5Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book5);
			holder.gridBook5Layout.setOnClickListener(this);
			holder.gridBook5Title = (TextView) convertView
					.findViewById(R.id.tv_bookname5);
			holder.gridBook5Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor5);
			holder.gridBook5Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce5);
			holder.attentionLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_attention);
			holder.attentionButton1 = (Button) convertView
					.findViewById(R.id.btn_attention1);
			holder.attentionButton1.setOnClickListener(this);
			holder.attentionButton2 = (Button) convertView
					.findViewById(R.id.btn_attention2);
			holder.attentionButton2.setOnClickListener(this);
			holder.attentionButton3 = (Button) convertView
					.findViewById(R.id.btn_attention3);
			holder.attentionButton3.setOnClickListener(this);
			holder.attentionButton4 = (Button) convertView
					.findViewById(R.id.btn_attention4);
			holder.attentionButton4.setOnClickListener(this);
			holder.gridMoreButton = (Button) convertView
					.findViewById(R.id.btn_more);
			holder.gridMoreButton.setOnClickListener(this);
			holder.gridDivider = convertView
					.findViewById(R.id.view_divider);
			holder.listLayout = (LinearLayout) convertView
					.findViewById(R.id.item_booklist);
			holder.listTitle = (TextView) convertView
					.findViewById(R.id.tv_headline);
			holder.listBook1Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book_first);
			holder.listBook1Layout.setOnClickListener(this);
			holder.listBook1Cover = (ImageView) convertView
					.findViewById(R.id.iv_bookcover_first);
			holder.listBook1Title = (TextView) convertView
					.findViewById(R.id.tv_bookname_first);
			holder.listBook1Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_first);
			holder.listBook1Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_first);
			holder.listBook2Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book_second);
			holder.listBook2Layout.setOnClickListener(this);
			holder.listBook2Title = (TextView) convertView
					.findViewById(R.id.tv_bookname_second);
			holder.listBook2Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_second);
			holder.listBook2Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_second);
			holder.listBook3Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book_third);
			holder.listBook3Layout.setOnClickListener(this);
			holder.listBook3Title = (TextView) convertView
					.findViewById(R.id.tv_bookname_third);
			holder.listBook3Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_third);
			holder.listBook3Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_third);
			holder.listBook4Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_book_fourth);
			holder.listBook4Layout.setOnClickListener(this);
			holder.listBook4Title = (TextView) convertView
					.findViewById(R.id.tv_bookname_fourth);
			holder.listBook4Author = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_fourth);
			holder.listBook4Intro = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_fourth);
			holder.listDivider = convertView
					.findViewById(R.id.view_space);

			// Storing the holder here lets the recycled-view branch skip every findViewById call.
			convertView.setTag(holder);
		} else {
			// The cast holds only because every view handed back to this method was inflated and
			// tagged by it.
			holder = (BookViewHolder) convertView.getTag();
		}

		// Every branch must set the visibility of adLayout, gridLayout and listLayout. A recycled
		// convertView keeps whatever layout the previous position left behind.
		if (position == 0) {
			// Position 0 shows the list block. Its section needs at least one book, because book 1
			// is bound without a size check, and only book 1 gets a cover image here.
			if (getItem(0) != null) {
				BookRankSection section = (BookRankSection) getItem(0);

				holder.adLayout.setVisibility(View.GONE);
				holder.gridLayout.setVisibility(View.GONE);
				holder.listLayout.setVisibility(View.VISIBLE);
				holder.listTitle.setText(section.getName());
				holder.listTitle
						.setTypeface(SNApplication.getInstance().bookTypeface);
				// The book travels to onClick in this tag, not in a per-view listener; list rows
				// pass 2 as the second argument, where bindSection passes 3, 4 or 5.
				holder.listBook1Layout.setTag(new BookClickInfo(this,2,
						section.getBooks().get(0),0));
				ImageLoader.loadImage(
						activity,
						LayoutStatsUtils.buildCoverUrl(section
								.getBooks().get(0).getBookId()),
						holder.listBook1Cover);
				holder.listBook1Title.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.listBook1Title.setText(section.getBooks().get(0)
						.getTitle());
				holder.listBook1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.listBook1Author.setText(section.getBooks().get(0).getAuthor());
				holder.listBook1Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.listBook1Intro.setText(section.getBooks().get(0).getBookIntro());
				// Up to four books are shown, and each row is shown only when the list is long
				// enough. The else branches hide every row below the last shown book, so a
				// recycled view shows no stale books.
				if (section.getBooks().size() > 1) {
					holder.listBook2Layout.setVisibility(View.VISIBLE);
					holder.listBook2Layout.setTag(new BookClickInfo(this,2,
							section.getBooks().get(1),1));
					holder.listBook2Title.setTypeface(SNApplication.getInstance().bookTypeface);
					holder.listBook2Title.setText(section.getBooks().get(1)
							.getTitle());
					holder.listBook2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
					holder.listBook2Author.setText(section.getBooks().get(1)
							.getAuthor());
					holder.listBook2Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
					holder.listBook2Intro.setText(section.getBooks().get(1)
							.getBookIntro());
					// Example: a three-book section shows rows 1 to 3, and the innermost else
					// hides row 4.
					if (section.getBooks().size() > 2) {
						holder.listBook3Layout.setVisibility(View.VISIBLE);
						holder.listBook3Layout
								.setTag(new BookClickInfo(this,2,
										section.getBooks().get(2),2));
						holder.listBook3Title.setTypeface(SNApplication.getInstance().bookTypeface);
						holder.listBook3Title.setText(section.getBooks().get(2)
								.getTitle());
						holder.listBook3Author.setTypeface(SNApplication.getInstance().defaultTypeface);
						holder.listBook3Author.setText(section.getBooks().get(2)
								.getAuthor());
						holder.listBook3Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
						holder.listBook3Intro.setText(section.getBooks().get(2)
								.getBookIntro());
						if (section.getBooks().size() > 3) {
							holder.listBook4Layout.setVisibility(View.VISIBLE);
							holder.listBook4Layout
									.setTag(new BookClickInfo(this,2,
											section.getBooks().get(3),3));
							holder.listBook4Title.setTypeface(SNApplication.getInstance().bookTypeface);
							holder.listBook4Title.setText(section.getBooks().get(3)
									.getTitle());
							holder.listBook4Author.setTypeface(SNApplication.getInstance().defaultTypeface);							
							holder.listBook4Author.setText(section.getBooks().get(3)
									.getAuthor());
							holder.listBook4Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
							holder.listBook4Intro.setText(section.getBooks().get(3)
									.getBookIntro());
						} else {
							holder.listBook4Layout.setVisibility(View.GONE);
						}
					} else {
						holder.listBook3Layout.setVisibility(View.GONE);
						holder.listBook4Layout.setVisibility(View.GONE);
					}
				} else {
					holder.listBook2Layout.setVisibility(View.GONE);
					holder.listBook3Layout.setVisibility(View.GONE);
					holder.listBook4Layout.setVisibility(View.GONE);
				}
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.listLayout.setVisibility(View.GONE);
				holder.gridLayout.setVisibility(View.GONE);
			}
		} else if (position == 1) {
			// Positions 1, 2 and 3 all fill the grid block through bindSection with codes 3, 4 and
			// 5, so their category buttons carry AttentionTag type 3, 4 and 5 in that order.
			if (getItem(1) != null) {
				bindSection((BookRankSection) getItem(1), holder, 3);
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.listLayout.setVisibility(View.GONE);
				holder.gridLayout.setVisibility(View.GONE);
			}
		} else if (position == 2) {
			if (getItem(2) != null) {
				bindSection((BookRankSection) getItem(2), holder, 4);
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.listLayout.setVisibility(View.GONE);
				holder.gridLayout.setVisibility(View.GONE);
			}
		} else if (position == 3) {
			if (getItem(3) != null) {
				bindSection((BookRankSection) getItem(3), holder, 5);
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.listLayout.setVisibility(View.GONE);
				holder.gridLayout.setVisibility(View.GONE);
			}
		} else if (position == 4) {
			if (getItem(4) != null) {
				// The promotion list needs at least two entries, because the first two images are
				// bound without a size check.
				List<HomeItem> promotions = (List<HomeItem>) getItem(4);

				holder.adLayout.setVisibility(View.VISIBLE);
				holder.adLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
				// Ad images get their own BookClickListener instead of this adapter, so their
				// clicks never reach onClick; each bind swaps in a new listener.
				holder.adImage1.setOnClickListener(new BookClickListener(this,0,promotions.get(0)));
				holder.adImage1.setBackgroundColor(activity.getResources().getColor(R.color.white));
				ImageLoader.loadRoundedImage(activity, 
						promotions.get(0).getImagePath(), 
						holder.adImage1);
				holder.adImage2.setOnClickListener(new BookClickListener(this,1,promotions.get(1)));
				holder.adImage2.setBackgroundColor(activity.getResources().getColor(R.color.white));
				ImageLoader.loadRoundedImage(activity, 
						promotions.get(1).getImagePath(), 
						holder.adImage2);
				holder.adImage1.setPadding(0, 0, 0, 0);
				holder.adImage1.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				holder.adImage2.setPadding(0, 0, 0, 0);
				holder.adImage2.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				// The second row needs four promotions. With two or three entries it stays hidden,
				// so a third entry on its own is not shown; with four or more, only entries 0 to 3
				// are bound.
				if (promotions.size() > 3) {
					holder.adSecondRow.setVisibility(View.VISIBLE);
					holder.adImage3.setOnClickListener(new BookClickListener(this,2,promotions.get(2)));
					holder.adImage3.setBackgroundColor(activity.getResources().getColor(R.color.white));
					ImageLoader.loadRoundedImage(activity, 
							promotions.get(2).getImagePath(), 
							holder.adImage3);
					holder.adImage4.setOnClickListener(new BookClickListener(this,3,promotions.get(3)));
					holder.adImage4.setBackgroundColor(activity.getResources().getColor(R.color.white));
					ImageLoader.loadRoundedImage(activity, 
							promotions.get(3).getImagePath(), 
							holder.adImage4);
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
	 * Fills the grid block for one section and hides the other two blocks. Books 1 to 3 show
	 * covers, and books 4 and 5 show an intro but no cover. Up to four category buttons and the
	 * more button follow. start is the code written into every book tag and into each
	 * AttentionTag's type.
	 */
	private void bindSection(BookRankSection section, BookViewHolder holder,
			int start) {
		holder.adLayout.setVisibility(View.GONE);
		holder.listLayout.setVisibility(View.GONE);
		holder.gridLayout.setVisibility(View.VISIBLE);
		holder.gridTitle.setText(section.getName());
		holder.gridTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		// Book 1 is bound without a size check, so the section needs at least one book.
		holder.gridBook1Layout.setTag(new BookClickInfo(this,start,
				section.getBooks().get(0),0));
		ImageLoader.loadImage(activity, LayoutStatsUtils
				.buildCoverUrl(section.getBooks().get(0).getBookId()),
				holder.gridBook1Cover);
		holder.gridBook1Title.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.gridBook1Title.setText(section.getBooks().get(0).getTitle());
		holder.gridBook1Author.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.gridBook1Author.setText(section.getBooks().get(0).getAuthor());
		// Example: three books show grid rows 1 to 3, and the later size > 3 test hides rows 4 and
		// 5; a single book hides rows 2 through 5.
		if (section.getBooks().size() > 1) {
			holder.gridBook2Layout.setVisibility(View.VISIBLE);
			holder.gridBook2Layout.setTag(new BookClickInfo(this,start,
					section.getBooks().get(1),1));
			ImageLoader.loadImage(activity, LayoutStatsUtils
					.buildCoverUrl(section.getBooks().get(1).getBookId()),
					holder.gridBook2Cover);
			holder.gridBook2Title.setTypeface(SNApplication.getInstance().bookTypeface);
			holder.gridBook2Title.setText(section.getBooks().get(1).getTitle());
			holder.gridBook2Author.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.gridBook2Author.setText(section.getBooks().get(1).getAuthor());
			if (section.getBooks().size() > 2) {
				holder.gridBook3Layout.setVisibility(View.VISIBLE);
				holder.gridBook3Layout.setTag(new BookClickInfo(this,start,
						section.getBooks().get(2),2));
				ImageLoader.loadImage(activity, LayoutStatsUtils
						.buildCoverUrl(section.getBooks().get(2).getBookId()),
						holder.gridBook3Cover);
				holder.gridBook3Title.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.gridBook3Title.setText(section.getBooks().get(2)
						.getTitle());
				holder.gridBook3Author.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.gridBook3Author.setText(section.getBooks().get(2)
						.getAuthor());
			} else {
				holder.gridBook3Layout.setVisibility(View.GONE);
			}
		} else {
			holder.gridBook2Layout.setVisibility(View.GONE);
			holder.gridBook3Layout.setVisibility(View.GONE);
		}
		// This test stands apart from the nesting above, but size > 3 implies both earlier tests
		// passed, so rows 4 and 5 only appear under three visible rows.
		if (section.getBooks().size() > 3) {
			holder.gridBook4Layout.setVisibility(View.VISIBLE);
			holder.gridBook4Layout.setTag(new BookClickInfo(this,start,
					section.getBooks().get(3),3));
			holder.gridBook4Title.setTypeface(SNApplication.getInstance().bookTypeface);
			holder.gridBook4Title.setText(section.getBooks().get(3)
					.getTitle());
			holder.gridBook4Author.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.gridBook4Author.setText(section.getBooks().get(3)
					.getAuthor());
			holder.gridBook4Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.gridBook4Intro.setText(section.getBooks().get(3)
					.getBookIntro());
			if (section.getBooks().size() > 4) {
				holder.gridBook5Layout.setVisibility(View.VISIBLE);
				holder.gridBook5Layout.setTag(new BookClickInfo(this,start,
						section.getBooks().get(4),4));
				holder.gridBook5Title.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.gridBook5Title.setText(section.getBooks().get(4)
						.getTitle());
				holder.gridBook5Author.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.gridBook5Author.setText(section.getBooks().get(4)
						.getAuthor());
				holder.gridBook5Intro.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.gridBook5Intro.setText(section.getBooks().get(4)
						.getBookIntro());
			} else {
				holder.gridBook5Layout.setVisibility(View.GONE);
			}
		} else {
			holder.gridBook4Layout.setVisibility(View.GONE);
			holder.gridBook5Layout.setVisibility(View.GONE);
		}
		List<AreaInfo> areas = section.getAreas();
		// A null area list and an empty one both hide the whole category bar.
		if (areas == null) {
			holder.attentionLayout.setVisibility(View.GONE);
		} else {
			int areaCount = areas.size();
			if (areaCount == 0) {
				holder.attentionLayout.setVisibility(View.GONE);
			} else {
				// Buttons are revealed in order like the book rows. For example, two areas show
				// buttons 1 and 2 and hide 3 and 4, so a recycled view shows no stale category.
				holder.attentionLayout.setVisibility(View.VISIBLE);
				holder.attentionButton1.setVisibility(View.VISIBLE);
				holder.attentionButton1.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.attentionButton1.setText(areas.get(0).getAreaName());
				// The last argument is the button index; onClick adds 6 to it when it builds the
				// click id.
				holder.attentionButton1.setTag(new AttentionTag(this,start,
						areas.get(0),0));
				if (areaCount > 1) {
					holder.attentionButton2.setVisibility(View.VISIBLE);
					holder.attentionButton2.setTypeface(SNApplication.getInstance().bookTypeface);
					holder.attentionButton2.setText(areas.get(1).getAreaName());
					holder.attentionButton2.setTag(new AttentionTag(this,start,
							areas.get(1),1));
					if (areaCount > 2) {
						holder.attentionButton3.setVisibility(View.VISIBLE);
						holder.attentionButton3.setTypeface(SNApplication.getInstance().bookTypeface);
						holder.attentionButton3.setText(areas.get(2).getAreaName());
						holder.attentionButton3.setTag(new AttentionTag(this,start,
								areas.get(2),2));
						if (areaCount > 3) {
							holder.attentionButton4.setVisibility(View.VISIBLE);
							holder.attentionButton4.setTypeface(SNApplication.getInstance().bookTypeface);
							holder.attentionButton4.setText(areas.get(3).getAreaName());
							holder.attentionButton4.setTag(new AttentionTag(this,
									start, areas.get(3),3));
						} else {
							holder.attentionButton4.setVisibility(View.GONE);
						}
					} else {
						holder.attentionButton3.setVisibility(View.GONE);
						holder.attentionButton4.setVisibility(View.GONE);
					}
				} else {
					holder.attentionButton2.setVisibility(View.GONE);
					holder.attentionButton3.setVisibility(View.GONE);
					holder.attentionButton4.setVisibility(View.GONE);
				}
			}
		}
		// With the 3, 4 and 5 that getView passes, only start 5 (position 3) shows the more
		// button. Its tag is the section name, which onClick uses as the page title.
		if (start != 2 && start != 4 && start != 3) {
			holder.gridMoreButton.setVisibility(View.VISIBLE);
			holder.gridMoreButton.setTag(section.getName());
		} else {
			holder.gridMoreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮及书籍条目的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Sorts click sources by view class: a Button is either the more button or a category
		// button, and a LinearLayout is a book row. Views of other classes, such as the ad images,
		// are not handled here.
		if (v instanceof Button) {
			// The id check has to come first, because category buttons are Buttons too and carry
			// an AttentionTag instead of a String.
			if (v.getId() == R.id.btn_more) {
				String tag = (String) v.getTag();

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("", "130504", ""); // 按钮定义

				// The ranking id is fixed, so every more button opens the same ranking; only the
				// title changes with the section name.
				Intent rankIntent = new Intent(activity, RankDetailActivity.class);
				rankIntent.putExtra("rankId", "10005");
				rankIntent.putExtra("title", tag);
				activity.startActivity(rankIntent);
			} else {// 其他按钮
				AttentionTag tag = (AttentionTag) v.getTag();
				// Example: the first button (position 0) in a type 3 section reports "130306" and
				// the fourth reports "130309". Any other type, such as the 5 that bindSection
				// gives position 3's section, matches neither branch and does nothing.
				if (3 == tag.type) { // 男生
					// 添加按钮点击事件
					LayoutStatsUtils.reportClickNumber("","13030" + (tag.position + 6), "");// 按钮定义

					// Both branches open the same category page with the area's id and name; only
					// the reported id differs, 13030x against 13040x.
					Intent categoryIntent = new Intent(activity,CategoryDetailActivity.class);
					categoryIntent.putExtra("categoryId",Long.valueOf(tag.item.getCategoryId()));
					categoryIntent.putExtra("categoryName", tag.item.getAreaName());
					activity.startActivity(categoryIntent);
				} else if (4 == tag.type) {// 女生
					// 添加按钮点击事件
					LayoutStatsUtils.reportClickNumber("", "13040" + (tag.position + 6), "");// 按钮定义

					Intent categoryIntent = new Intent(activity, CategoryDetailActivity.class);
					categoryIntent.putExtra("categoryId",Long.valueOf(tag.item.getCategoryId()));
					categoryIntent.putExtra("categoryName", tag.item.getAreaName());
					activity.startActivity(categoryIntent);
				}
			}
		} else if (v instanceof LinearLayout) {
			// The cast expects every clickable LinearLayout to carry a BookClickInfo, which
			// getView and bindSection set on each book row they show.
			BookClickInfo tag = (BookClickInfo) v.getTag();
			int result = tag.position;
			// Values 2 to 5 each open the book's detail page and then report under prefix 1302 to
			// 1305, with the tag's viewType as the index; any other value does nothing.
			switch (result) {
			case 2: // 经典推荐
				openBookDetail(tag.book.getBookId());

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("",
						NameSuffixUtil.appendIndex("1302", tag.viewType), ""); // 按钮定义

				break;
			case 3: // 排行榜列表
				openBookDetail(tag.book.getBookId());

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("",
						NameSuffixUtil.appendIndex("1303", tag.viewType), ""); // 按钮定义

				break;
			case 4: // 专题包
				openBookDetail(tag.book.getBookId());

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("",
						NameSuffixUtil.appendIndex("1304", tag.viewType), ""); // 按钮定义

				break;
			case 5: // 新书点评
				openBookDetail(tag.book.getBookId());

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("",
						NameSuffixUtil.appendIndex("1305", tag.viewType), ""); // 按钮定义

				break;
			default:
				break;
			}
		}
	}
}
