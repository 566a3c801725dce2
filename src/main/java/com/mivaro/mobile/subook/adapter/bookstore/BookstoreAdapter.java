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
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * Adapter for the bookstore home list. It expects exactly five slots: slot 0 is a BookRankSection
 * drawn with the sub-row layout, slots 1 to 3 are BookRankSections drawn by bindSection, and slot
 * 4 is a List of HomeItem promotions. A null slot hides every row. Positions past 4 return the
 * recycled view unchanged.
 */
public class BookstoreAdapter extends BaseAdapter implements View.OnClickListener{
	private static final String TAG = BookstoreAdapter.class.getSimpleName();
	BaseActivity activity;
	private List<Object> items;

	/**
	 * 图书商城适配器类
	 */
	public BookstoreAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	private void openBookDetail(long bookId) {
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("bookId", String.valueOf(bookId));
		activity.startActivity(intent);
	}

	/**
	 * 顶部广告位点击：按类型跳转专题、图书详情或内部链接
	 */
	static void topBannerHandler(BookstoreAdapter adapter, int position, HomeItem banner) {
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
		Intent intent = new Intent(adapter.activity, SpecialSubjectActivity.class);
		intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
		intent.putExtra("title", banner.getName());
		intent.putExtra("templId", String.valueOf(banner.getTemplId()));
		adapter.activity.startActivity(intent);
		LayoutStatsUtils.reportClickNumber("",
				NameSuffixUtil.appendIndex("1306", position), "");
	}

	public final void setItems(List<Object> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int count = items.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_creator, null);

			holder = new BookViewHolder(this, (byte) 0);
			holder.extraRow = (LinearLayout) convertView
					.findViewById(R.id.item_ad);
			holder.extraImageA = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_first);
			holder.extraImageB = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_second);
			holder.menuRow = (LinearLayout) convertView
					.findViewById(R.id.ll_publish_ad_second);
			holder.menuImageA = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_third);
			holder.menuImageB = (ImageView) convertView
					.findViewById(R.id.iv_publish_ad_fourth);

			holder.priceRow = (LinearLayout) convertView
					.findViewById(R.id.item_bookgrid);
			holder.priceLabel = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.discountRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book1);
			holder.discountRow.setOnClickListener(this);
			holder.discountImage = (ImageView) convertView
					.findViewById(R.id.iv_bookcover1);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.tv_bookname1);
			holder.discountLabel = (TextView) convertView
					.findViewById(R.id.tv_bookauthor1);
			holder.authorRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book2);
			holder.authorRow.setOnClickListener(this);
			holder.authorImage = (ImageView) convertView
					.findViewById(R.id.iv_bookcover2);
			holder.authorNameView = (TextView) convertView
					.findViewById(R.id.tv_bookname2);
			holder.authorInfoView = (TextView) convertView
					.findViewById(R.id.tv_bookauthor2);
			holder.seriesRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book3);
			holder.seriesRow.setOnClickListener(this);
			holder.seriesImage = (ImageView) convertView
					.findViewById(R.id.iv_bookcover3);
			holder.seriesText = (TextView) convertView
					.findViewById(R.id.tv_bookname3);
			holder.seriesLabel = (TextView) convertView
					.findViewById(R.id.tv_bookauthor3);
			holder.categoryRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book4);
			holder.categoryRow.setOnClickListener(this);
			holder.categoryText = (TextView) convertView
					.findViewById(R.id.tv_bookname4);
			holder.categoryDetail = (TextView) convertView
					.findViewById(R.id.tv_bookauthor4);
			holder.categoryHint = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce4);
			holder.actionBarRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book5);
			holder.actionBarRow.setOnClickListener(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_bookname5);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.tv_bookauthor5);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce5);
			holder.actionRow = (LinearLayout) convertView
					.findViewById(R.id.ll_attention);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.btn_attention1);
			holder.buyButton.setOnClickListener(this);
			holder.addButton = (Button) convertView
					.findViewById(R.id.btn_attention2);
			holder.addButton.setOnClickListener(this);
			holder.readButton = (Button) convertView
					.findViewById(R.id.btn_attention3);
			holder.readButton.setOnClickListener(this);
			holder.downloadButton = (Button) convertView
					.findViewById(R.id.btn_attention4);
			holder.downloadButton.setOnClickListener(this);
			holder.shareButton = (Button) convertView
					.findViewById(R.id.btn_more);
			holder.shareButton.setOnClickListener(this);
			holder.divider = convertView
					.findViewById(R.id.view_divider);
			holder.subRow = (LinearLayout) convertView
					.findViewById(R.id.item_booklist);
			holder.subLabel = (TextView) convertView
					.findViewById(R.id.tv_headline);
			holder.tagRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book_first);
			holder.tagRow.setOnClickListener(this);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.iv_bookcover_first);
			holder.ratingView = (TextView) convertView
					.findViewById(R.id.tv_bookname_first);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_first);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_first);
			holder.secondRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book_second);
			holder.secondRow.setOnClickListener(this);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.tv_bookname_second);
			holder.progressPercent = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_second);
			holder.progressLabel = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_second);
			holder.statusRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book_third);
			holder.statusRow.setOnClickListener(this);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_bookname_third);
			holder.statusDetail = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_third);
			holder.footerHint = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_third);
			holder.footerRow = (LinearLayout) convertView
					.findViewById(R.id.ll_book_fourth);
			holder.footerRow.setOnClickListener(this);
			holder.footerText = (TextView) convertView
					.findViewById(R.id.tv_bookname_fourth);
			holder.footerDetail = (TextView) convertView
					.findViewById(R.id.tv_bookauthor_fourth);
			holder.statusHint = (TextView) convertView
					.findViewById(R.id.tv_bookintroduce_fourth);
			holder.footerDivider = convertView
					.findViewById(R.id.view_space);

			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}

		// Every branch must set the visibility of extraRow, priceRow and subRow. A recycled
		// convertView keeps whatever layout the previous position left behind.
		if (position == 0) {
			if (getItem(0) != null) {
				// The first book is read without a size check, so a section with an empty book
				// list throws IndexOutOfBoundsException here.
				BookRankSection section = (BookRankSection) getItem(0);

				holder.extraRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.VISIBLE);
				holder.subLabel.setText(section.getName());
				holder.subLabel
						.setTypeface(SNApplication.getInstance().bookTypeface);
				// Every tagged row uses the value 2 as the tag's position, and onClick sends value
				// 2 to the "1302" stats branch. The last argument is the book's index, from 0 to
				// 3.
				holder.tagRow.setTag(new BookClickInfo(this,2,
						(BookSummary) section.getBooks().get(0),0));
				ImageLoader.loadImage(
						activity,
						LayoutStatsUtils.buildCoverUrl(((BookSummary) section
								.getBooks().get(0)).getBookId()),
						holder.coverImage);
				holder.ratingView.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.ratingView.setText(((BookSummary) section.getBooks().get(0))
						.getTitle());
				holder.countView.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.countView.setText(((BookSummary) section.getBooks().get(0)).getAuthor());
				holder.sizeView.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.sizeView.setText(((BookSummary) section.getBooks().get(0)).getBookIntro());
				// Up to four books are shown, and each row is shown only when the list is long
				// enough. The else branches hide every row below the last shown book, so a
				// recycled view shows no stale books.
				if (section.getBooks().size() > 1) {
					holder.secondRow.setVisibility(View.VISIBLE);
					holder.secondRow.setTag(new BookClickInfo(this,2,
							(BookSummary) section.getBooks().get(1),1));
					holder.progressText.setTypeface(SNApplication.getInstance().bookTypeface);
					holder.progressText.setText(((BookSummary) section.getBooks().get(1))
							.getTitle());
					holder.progressPercent.setTypeface(SNApplication.getInstance().defaultTypeface);
					holder.progressPercent.setText(((BookSummary) section.getBooks().get(1))
							.getAuthor());
					holder.progressLabel.setTypeface(SNApplication.getInstance().defaultTypeface);
					holder.progressLabel.setText(((BookSummary) section.getBooks().get(1))
							.getBookIntro());
					if (section.getBooks().size() > 2) {
						holder.statusRow.setVisibility(View.VISIBLE);
						holder.statusRow
								.setTag(new BookClickInfo(this,2,
										(BookSummary) section.getBooks().get(2),2));
						holder.statusText.setTypeface(SNApplication.getInstance().bookTypeface);
						holder.statusText.setText(((BookSummary) section.getBooks().get(2))
								.getTitle());
						holder.statusDetail.setTypeface(SNApplication.getInstance().defaultTypeface);
						holder.statusDetail.setText(((BookSummary) section.getBooks().get(2))
								.getAuthor());
						holder.footerHint.setTypeface(SNApplication.getInstance().defaultTypeface);
						holder.footerHint.setText(((BookSummary) section.getBooks().get(2))
								.getBookIntro());
						if (section.getBooks().size() > 3) {
							holder.footerRow.setVisibility(View.VISIBLE);
							holder.footerRow
									.setTag(new BookClickInfo(this,2,
											(BookSummary) section.getBooks().get(3),3));
							holder.footerText.setTypeface(SNApplication.getInstance().bookTypeface);
							holder.footerText.setText(((BookSummary) section.getBooks().get(3))
									.getTitle());
							holder.footerDetail.setTypeface(SNApplication.getInstance().defaultTypeface);							
							holder.footerDetail.setText(((BookSummary) section.getBooks().get(3))
									.getAuthor());
							holder.statusHint.setTypeface(SNApplication.getInstance().defaultTypeface);
							holder.statusHint.setText(((BookSummary) section.getBooks().get(3))
									.getBookIntro());
						} else {
							holder.footerRow.setVisibility(View.GONE);
						}
					} else {
						holder.statusRow.setVisibility(View.GONE);
						holder.footerRow.setVisibility(View.GONE);
					}
				} else {
					holder.secondRow.setVisibility(View.GONE);
					holder.statusRow.setVisibility(View.GONE);
					holder.footerRow.setVisibility(View.GONE);
				}
			} else {
				holder.extraRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
			}
		} else if (position == 1) {
			if (getItem(1) != null) {
				// The third argument becomes BookClickInfo.position and AttentionTag.type.
				// Positions 1, 2 and 3 map to 3, 4 and 5, which choose the "1303", "1304" and
				// "1305" stats branches in onClick.
				bindSection((BookRankSection) getItem(1), holder, 3);
			} else {
				holder.extraRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
			}
		} else if (position == 2) {
			if (getItem(2) != null) {
				bindSection((BookRankSection) getItem(2), holder, 4);
			} else {
				holder.extraRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
			}
		} else if (position == 3) {
			if (getItem(3) != null) {
				bindSection((BookRankSection) getItem(3), holder, 5);
			} else {
				holder.extraRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
			}
		} else if (position == 4) {
			if (getItem(4) != null) {
				// This is an unchecked cast. Slot 4 must hold a List of HomeItem, and it must have
				// at least two entries, because indexes 0 and 1 are read without a size check.
				List<HomeItem> promotions = (List<HomeItem>) getItem(4);

				holder.extraRow.setVisibility(View.VISIBLE);
				holder.extraRow.setBackgroundColor(activity.getResources().getColor(R.color.white));
				holder.extraImageA.setOnClickListener(new BookClickListener(this,0,promotions.get(0)));
				holder.extraImageA.setBackgroundColor(activity.getResources().getColor(R.color.white));
				ImageLoader.loadRoundedImage(activity, 
						promotions.get(0).getImagePath(), 
						holder.extraImageA);
				holder.extraImageB.setOnClickListener(new BookClickListener(this,1,promotions.get(1)));
				holder.extraImageB.setBackgroundColor(activity.getResources().getColor(R.color.white));
				ImageLoader.loadRoundedImage(activity, 
						promotions.get(1).getImagePath(), 
						holder.extraImageB);
				// The padding and background are reset after the image load is requested. This
				// overrides the white background set just above it.
				holder.extraImageA.setPadding(0, 0, 0, 0);
				holder.extraImageA.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				holder.extraImageB.setPadding(0, 0, 0, 0);
				holder.extraImageB.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				// The second promotion row needs four entries. With exactly three, the third
				// promotion is never shown.
				if (promotions.size() > 3) {
					holder.menuRow.setVisibility(View.VISIBLE);
					holder.menuImageA.setOnClickListener(new BookClickListener(this,2,promotions.get(2)));
					holder.menuImageA.setBackgroundColor(activity.getResources().getColor(R.color.white));
					ImageLoader.loadRoundedImage(activity, 
							promotions.get(2).getImagePath(), 
							holder.menuImageA);
					holder.menuImageB.setOnClickListener(new BookClickListener(this,3,promotions.get(3)));
					holder.menuImageB.setBackgroundColor(activity.getResources().getColor(R.color.white));
					ImageLoader.loadRoundedImage(activity, 
							promotions.get(3).getImagePath(), 
							holder.menuImageB);
					holder.menuImageA.setPadding(0, 0, 0, 0);
					holder.menuImageA.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					holder.menuImageB.setPadding(0, 0, 0, 0);
					holder.menuImageB.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				} else {
					holder.menuRow.setVisibility(View.GONE);
				}
				holder.priceRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
			} else {
				holder.extraRow.setVisibility(View.GONE);
				holder.subRow.setVisibility(View.GONE);
				holder.priceRow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Binds a ranked section into the grid layout. It shows books 0 to 2 with covers and books 3
	 * and 4 as text-only rows, then up to four area buttons. The start value tags every click with
	 * the section's slot, from 3 to 5. The section must contain at least one book.
	 */
	private void bindSection(BookRankSection section, BookViewHolder holder,
			int start) {
		holder.extraRow.setVisibility(View.GONE);
		holder.subRow.setVisibility(View.GONE);
		holder.priceRow.setVisibility(View.VISIBLE);
		holder.priceLabel.setText(section.getName());
		holder.priceLabel.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.discountRow.setTag(new BookClickInfo(this,start,
				(BookSummary) section.getBooks().get(0),0));
		ImageLoader.loadImage(activity, LayoutStatsUtils
				.buildCoverUrl(((BookSummary) section.getBooks().get(0)).getBookId()),
				holder.discountImage);
		holder.discountText.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.discountText.setText(((BookSummary) section.getBooks().get(0)).getTitle());
		holder.discountLabel.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.discountLabel.setText(((BookSummary) section.getBooks().get(0)).getAuthor());
		if (section.getBooks().size() > 1) {
			holder.authorRow.setVisibility(View.VISIBLE);
			holder.authorRow.setTag(new BookClickInfo(this,start,
					(BookSummary) section.getBooks().get(1),1));
			ImageLoader.loadImage(activity, LayoutStatsUtils
					.buildCoverUrl(((BookSummary) section.getBooks().get(1)).getBookId()),
					holder.authorImage);
			holder.authorNameView.setTypeface(SNApplication.getInstance().bookTypeface);
			holder.authorNameView.setText(((BookSummary) section.getBooks().get(1)).getTitle());
			holder.authorInfoView.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.authorInfoView.setText(((BookSummary) section.getBooks().get(1)).getAuthor());
			if (section.getBooks().size() > 2) {
				holder.seriesRow.setVisibility(View.VISIBLE);
				holder.seriesRow.setTag(new BookClickInfo(this,start,
						(BookSummary) section.getBooks().get(2),2));
				ImageLoader.loadImage(activity, LayoutStatsUtils
						.buildCoverUrl(((BookSummary) section.getBooks().get(2)).getBookId()),
						holder.seriesImage);
				holder.seriesText.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.seriesText.setText(((BookSummary) section.getBooks().get(2))
						.getTitle());
				holder.seriesLabel.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.seriesLabel.setText(((BookSummary) section.getBooks().get(2))
						.getAuthor());
			} else {
				holder.seriesRow.setVisibility(View.GONE);
			}
		} else {
			holder.authorRow.setVisibility(View.GONE);
			holder.seriesRow.setVisibility(View.GONE);
		}
		// This check is separate from the nested checks above, so a section with 4 or more books
		// always reaches it. It hides the rows beyond the list so a recycled view shows no stale
		// books.
		if (section.getBooks().size() > 3) {
			holder.categoryRow.setVisibility(View.VISIBLE);
			holder.categoryRow.setTag(new BookClickInfo(this,start,
					(BookSummary) section.getBooks().get(3),3));
			holder.categoryText.setTypeface(SNApplication.getInstance().bookTypeface);
			holder.categoryText.setText(((BookSummary) section.getBooks().get(3))
					.getTitle());
			holder.categoryDetail.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.categoryDetail.setText(((BookSummary) section.getBooks().get(3))
					.getAuthor());
			holder.categoryHint.setTypeface(SNApplication.getInstance().defaultTypeface);
			holder.categoryHint.setText(((BookSummary) section.getBooks().get(3))
					.getBookIntro());
			if (section.getBooks().size() > 4) {
				holder.actionBarRow.setVisibility(View.VISIBLE);
				holder.actionBarRow.setTag(new BookClickInfo(this,start,
						(BookSummary) section.getBooks().get(4),4));
				holder.titleView.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.titleView.setText(((BookSummary) section.getBooks().get(4))
						.getTitle());
				holder.authorView.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.authorView.setText(((BookSummary) section.getBooks().get(4))
						.getAuthor());
				holder.priceView.setTypeface(SNApplication.getInstance().defaultTypeface);
				holder.priceView.setText(((BookSummary) section.getBooks().get(4))
						.getBookIntro());
			} else {
				holder.actionBarRow.setVisibility(View.GONE);
			}
		} else {
			holder.categoryRow.setVisibility(View.GONE);
			holder.actionBarRow.setVisibility(View.GONE);
		}
		List<AreaInfo> areas = section.getAreas();
		// A null area list and an empty one are treated the same way, and both hide the whole
		// button row.
		if (areas == null) {
			holder.actionRow.setVisibility(View.GONE);
		} else {
			int areaCount = areas.size();
			if (areaCount == 0) {
				holder.actionRow.setVisibility(View.GONE);
			} else {
				holder.actionRow.setVisibility(View.VISIBLE);
				holder.buyButton.setVisibility(View.VISIBLE);
				holder.buyButton.setTypeface(SNApplication.getInstance().bookTypeface);
				holder.buyButton.setText(areas.get(0).getAreaName());
				// The type value on this tag is start, and onClick handles only types 3 and 4.
				// Buttons from the slot with start 5 therefore do nothing when clicked.
				holder.buyButton.setTag(new AttentionTag(this,start,
						areas.get(0),0));
				if (areaCount > 1) {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.addButton.setTypeface(SNApplication.getInstance().bookTypeface);
					holder.addButton.setText(areas.get(1).getAreaName());
					holder.addButton.setTag(new AttentionTag(this,start,
							areas.get(1),1));
					if (areaCount > 2) {
						holder.readButton.setVisibility(View.VISIBLE);
						holder.readButton.setTypeface(SNApplication.getInstance().bookTypeface);
						holder.readButton.setText(areas.get(2).getAreaName());
						holder.readButton.setTag(new AttentionTag(this,start,
								areas.get(2),2));
						if (areaCount > 3) {
							holder.downloadButton.setVisibility(View.VISIBLE);
							holder.downloadButton.setTypeface(SNApplication.getInstance().bookTypeface);
							holder.downloadButton.setText(areas.get(3).getAreaName());
							holder.downloadButton.setTag(new AttentionTag(this,
									start, areas.get(3),3));
						} else {
							holder.downloadButton.setVisibility(View.GONE);
						}
					} else {
						holder.readButton.setVisibility(View.GONE);
						holder.downloadButton.setVisibility(View.GONE);
					}
				} else {
					holder.addButton.setVisibility(View.GONE);
					holder.readButton.setVisibility(View.GONE);
					holder.downloadButton.setVisibility(View.GONE);
				}
			}
		}
		// The callers pass only 3, 4 or 5, so the share button is shown only for start 5. Its tag
		// carries the section name to the rank page title.
		if (start != 2 && start != 4 && start != 3) {
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.shareButton.setTag(section.getName());
		} else {
			holder.shareButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮及书籍条目的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Buttons are checked before LinearLayouts. Each kind reads a different tag type, and a
		// view with a missing tag would throw a NullPointerException on the cast.
		if (v instanceof Button) {
			if (v.getId() == R.id.btn_more) {
				String tag = (String) v.getTag();

				// 添加按钮点击事件
				LayoutStatsUtils.reportClickNumber("", "130504", ""); // 按钮定义

				Intent rankIntent = new Intent(activity, RankDetailActivity.class);
				rankIntent.putExtra("rankId", "10005");
				rankIntent.putExtra("title", tag);
				activity.startActivity(rankIntent);
			} else {// 其他按钮
				AttentionTag tag = (AttentionTag) v.getTag();
				// The stats key is the prefix followed by position plus 6, so buttons 0 to 3 give
				// the suffixes 6 to 9. For example, type 3 at position 1 gives "130307". A
				// position of 4 or more would produce a longer key.
				if (3 == tag.type) { // 男生
					// 添加按钮点击事件
					LayoutStatsUtils.reportClickNumber("","13030" + (tag.position + 6), "");// 按钮定义

					Intent categoryIntent = new Intent(activity,CategoryDetailActivity.class);
					// The category ID goes into the extra as a boxed Long, not as a String like
					// the other IDs. A receiver must therefore read it as a long.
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
			BookClickInfo tag = (BookClickInfo) v.getTag();
			// Despite the name, this is the section's slot value (2 to 5) and selects the stats
			// prefix. The book's index in its section is viewType, which is appended to the key.
			int result = tag.position;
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
