/*
 * Adapter for the category grid of CategoryDetailActivity. It reads the activity's categoryRefs
 * list and its singleRow, expanded and selectedIndex fields to decide how many cells exist and
 * what each one shows. getCount sizes the grid in whole rows of four. getView inflates or reuses a
 * cell and its CategoryViewHolder, and bindItem and applyTextColor fill in the text, size, icon
 * and color. Cell 0 always shows the all label, and a collapsed grid with nine or more categories
 * ends in a more cell.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;

final class CategoryGridAdapter extends BaseAdapter {
	
	final CategoryDetailActivity activity;
	private Context context;
	
	public CategoryGridAdapter(
			CategoryDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * CategoryLoadTask inserts the all entry at index 0 of categoryRefs, so a cell position equals
	 * its list index. Positions past the end of the list are padding cells that getCount adds to
	 * finish the last row of four. They are blanked so they do not keep a recycled cell's text.
	 */
	private void bindItem(int position, CategoryViewHolder holder)
	{
		if (position == 0) {
			holder.title.setText(activity
					.getString(R.string.bookstore_category_detail_all));
			holder.title.setTextSize(15);
		} else if (position <= activity.categoryRefs.size() - 1) {
			holder.icon.setVisibility(View.GONE);
			holder.title.setTextSize(13);
			holder.title.setText((activity.categoryRefs.get(position)).getCategName());
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText("");
		}
		applyTextColor(holder.title, position);
	}
	
	private void applyTextColor(TextView titleTextView, int position)
	{
		// Every cell except the selected one gets the ordinary color. The selected cell gets the
		// highlight color, unless it is cell 3 showing the literal 更多 text, which keeps the
		// ordinary color.
		if (activity.selectedIndex != position 
				|| (position == 3 && titleTextView.getText().equals("更多"))) 
			titleTextView.setTextColor(activity.getResources().getColor(R.color.bookstore_book_comment_text_color));
		else
			titleTextView.setTextColor(activity.getResources().getColor(R.color.bookstore_category_all_text_color));
	}
	
	@Override
	public final int getCount() {
		// A single row always has four cells. Expanded, the count is rounded up to a multiple of
		// four: 10 categories give (10/4+1)*4 = 12, and 8 give 8. Collapsed, it is 4 for up to
		// four categories and 8 for any larger count.
		if(activity.singleRow)
			return 4;
		else if (activity.expanded)
			return activity.categoryRefs.size()
					% 4 == 0 ? activity.categoryRefs.size()
					: (activity.categoryRefs.size()
							/ 4 + 1) * 4;
		if (activity.categoryRefs.size()
				< 9) {
			if (activity.categoryRefs.size()
					<= 4)
				return 4;
			else
				return 8;
		} else
		{
			return 8;
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		// The grid recycles cell views, so the holder built on first inflate is stored as the tag
		// and fetched again on reuse. A reused cell keeps whatever visibility, size and color the
		// last binding set.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_category_simple_text, null);
			holder = new CategoryViewHolder(activity);
			
			holder.title = (TextView) convertView.findViewById(R.id.category_more_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.category_more_img);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (CategoryViewHolder)convertView.getTag();
		}
		
		if (!activity.singleRow) {
			if (!activity.expanded) {
				if (activity.categoryRefs.size()
						>= 9) {
					// The eight collapsed cells hold the first seven list entries, then the more
					// cell at position 7, which shows the icon and uses the ordinary color.
					if (position < 7) {
						bindItem(position, holder);
					} else if (position == 7) {
						holder.title
								.setText(activity
										.getString(R.string.bookstore_category_detail_more));
						holder.title.setTextSize(13);
						holder.icon.setVisibility(View.VISIBLE);
						holder.title
								.setTextColor(activity
										.getResources()
										.getColor(
												R.color.bookstore_book_comment_text_color));
					}
				} else {
					bindItem(position, holder);
				}
			} else {
				bindItem(position, holder);
			}
		} else {
			// Single-row mode binds directly: cell 0 is all, cells 1 and 2 read list indices 1 and
			// 2, and cell 3 is the more cell. The list therefore needs at least three entries
			// here. applyTextColor then overrides the color set in each branch.
			if (position == 0) {
				holder.title
						.setText(activity
								.getString(R.string.bookstore_category_detail_all));
				holder.title.setTextSize(15);
				holder.title
						.setTextColor(activity
								.getResources()
								.getColor(
										R.color.bookstore_category_all_text_color));
			} else if (position <= 2) {
				holder.icon.setVisibility(View.GONE);
				holder.title.setTextSize(13);
				holder.title.setText((activity.categoryRefs
						.get(position)).getCategName());
				holder.title
						.setTextColor(activity
								.getResources()
								.getColor(
										R.color.bookstore_book_comment_text_color));
			} else if (position == 3) {
				holder.title
						.setText(activity
								.getString(R.string.bookstore_category_detail_more));
				holder.title.setTextSize(13);
				holder.icon.setVisibility(View.VISIBLE);
			}
			applyTextColor(holder.title, position);
		}
		
		return convertView;
	}

}
