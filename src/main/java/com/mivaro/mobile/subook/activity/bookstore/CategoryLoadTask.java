/*
 * Background task that fetches one page of books for a category and merges it into
 * CategoryDetailActivity's state. doInBackground passes the first execute argument, along with the
 * activity's pageIndex and pageSize, to the book API. A parse or JSON failure yields null.
 * onPostExecute, on the UI thread, either appends the books and refreshes the adapters, or shows
 * an error. The error goes in the footer or the full-screen load layout, depending on whether the
 * activity's loadingMore flag is set.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookListResult;
import com.mivaro.mobile.subook.book.CategoryRef;

import java.util.Objects;

import org.apache.http.ParseException;
import org.json.JSONException;

final class CategoryLoadTask extends AsyncTask {
	
	final CategoryDetailActivity activity;
	/**
	 * When true, a successful response also replaces categoryRefs and refreshes or hides the grid.
	 * When false, only the books are merged.
	 */
	boolean isLoadMore;
	
	public CategoryLoadTask(
			CategoryDetailActivity activity, boolean isLoadMore) {
		this.activity = activity;
		this.isLoadMore = isLoadMore;
	}

	private ApiResponse requestPage(String... params) {
		ApiResponse resp = null;
		try {
			resp = BookApi.getInstance().searchCategoryBooks(params[0], 
					activity.pageIndex, activity.pageSize);
		} catch (ParseException e) {
		} catch (JSONException e) {
		}
		
		return resp;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return requestPage((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object taskResult) {
		ApiResponse resp = (ApiResponse) taskResult;
		super.onPostExecute(resp);
		if (resp == null) {
			// A failed load with loadingMore set rolls pageIndex back by one and keeps the loaded
			// list, with an error footer. Otherwise the data area is swapped for the load layout
			// showing the network error.
			if (activity.loadingMore) {
				activity.pageIndex--;
				activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
						activity.getString(R.string.networkerror));
				return;
			} else {
				activity.loadLayout.setVisibility(View.VISIBLE);
				activity.dataArea.setVisibility(View.GONE);
				activity.showErrorText(activity.loadLayout, activity,
						activity.getString(R.string.networkerror));
				return;
			}
		}
		
		// Only a result of 0 counts as success. Example of the page count: 45 goods give 45/20+1 =
		// 3 pages, and 40 give 2.
		if (resp.getResult() == 0) {
			BookListResult result = (BookListResult) resp
					.getPayload();
			// 每页 20 本，向上取整得到总页数
			activity.pageCount = result
					.getGoodsCount() % 20 == 0 ? result
					.getGoodsCount() / 20
					: result
							.getGoodsCount() / 20 + 1;
			if(isLoadMore)
			{
				// A null or empty book list is replaced by the response's own list object, and
				// later pages are appended into that same list before it is handed to the adapter.
				if (activity.books == null || activity.books.size()==0)
					activity.books = result.getBooks();
				else
					activity.books.addAll(result.getBooks());
				
				activity.adapter.setItems(activity.books);
				activity.adapter.notifyDataSetChanged();
				
				activity.categoryRefs = result.getCategories();
				if (activity.categoryRefs != null && activity.categoryRefs.size() > 0) {
					// The all entry goes in at index 0 so grid positions match list indices. When
					// the response has no categories, the grid is hidden instead.
					activity.categoryRefs.add(0, new CategoryRef(Objects.requireNonNull(result), "全部"));
					activity.gridAdapter.notifyDataSetChanged();
				}
				else {
					activity.categoryGrid.setVisibility(View.GONE);
				}
				
			}
			else
			{
				if (activity.books == null || activity.books.size()==0)
					activity.books = result.getBooks();
				else
					activity.books.addAll(result.getBooks());
				
				activity.adapter.setItems(activity.books);
				activity.adapter.notifyDataSetChanged();
			}
			
			// With pageCount 3, a pageIndex of 2 leaves the footer at has-more, and 3 switches it
			// to no-more.
			activity.loadLayout.setVisibility(View.GONE);
			activity.dataArea.setVisibility(View.VISIBLE);
			(new StringBuilder("pageCount = ")).append(activity.pageCount);
			// The footer shows "more" while pageIndex is below pageCount, so pageIndex counts
			// from one; zero pages always means no more.
			if (activity.pageIndex < activity.pageCount && activity.pageCount != 0) {
				activity.setFooterStateWithText(activity.footerView, LoadState.HAS_MORE, "");
			} else {
				activity.setFooterStateWithText(activity.footerView, LoadState.NO_MORE, "");
			}
		} else if (activity.loadingMore) {
			activity.pageIndex--;
			activity.setFooterStateWithText(activity.footerView, LoadState.ERROR,
					activity.getString(R.string.networkerror));
		} else {
			activity.loadLayout.setVisibility(View.VISIBLE);
			activity.dataArea.setVisibility(View.GONE);
			activity.showErrorText(activity.loadLayout, activity, resp.getMessage());
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}


}
