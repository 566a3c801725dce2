/*
 * Binds ShelfBook entries to grid cells that show a cover, title, reading percent and download
 * state, and caches each cell's child views in a ShelfGridHolder on the view tag. getView does the
 * full bind. It chooses the download widgets from the file type, status, download URL, local file
 * and the DownloadManager fetched from the application. onItemAction redoes only the progress part
 * for one cell that getView has already bound. Clicks on the download icon go to openOrDownload,
 * and all other clicks go to onItemClick.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.StoreBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;
import com.mivaro.mobile.subook.utils.view.ShelfGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public final class ShelfGridAdapter extends StoreBookAdapter {
	
	private DownloadManager downloadService; 
	public ShelfGridAdapter(Context context, ShelfBook book) {
		super(context, book);
		downloadService = (DownloadManager) SNApplication.getInstance().getManager("download");
	}
	
	@Override
	public ShelfBook getBook(int position) {

		return books.get(position);
	}
	
	@Override
	public void onItemAction(ShelfBook shelfBook, View v, String error) {
		// Only views bound by getView carry a holder; with a null tag nothing changes.
		ShelfGridHolder holderSingle = (ShelfGridHolder) v.getTag();
		int progress = -1;
		// The error argument is the key for getProgress and isUrlDownloading; if it is null,
		// progress stays -1 and the cell falls to the branch that hides the download widgets.
		if (error != null){
			progress = downloadService.getProgress(error);
		}
			if(holderSingle != null){
				if(progress >= 0){
					holderSingle.progressBar.setProgress(progress);
					if( downloadService.isUrlDownloading(error)){
						holderSingle.downloadLayout.setVisibility(View.GONE);
						holderSingle.progressLayout.setVisibility(View.VISIBLE);
						holderSingle.progressBar.setVisibility(View.VISIBLE);
					}else{
						holderSingle.downloadLayout.setVisibility(View.VISIBLE);
						holderSingle.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_downloading);
						holderSingle.progressLayout.setVisibility(View.GONE);
						holderSingle.progressBar.setVisibility(View.GONE);
					}
				}else{
					holderSingle.downloadLayout.setVisibility(View.GONE);
					holderSingle.progressLayout.setVisibility(View.GONE);
					holderSingle.progressBar.setVisibility(View.GONE);
					DecimalFormat df = new DecimalFormat("#0.00");
					// Only a positive percent rewrites the label, so at 0 the text set by getView
					// stays.
					if(shelfBook.getReadPercent()>0)
					{
						String percent = context.getString(R.string.read_complete_progress, df.format(shelfBook.getReadPercent()))+"%";
						holderSingle.readPercent.setText(percent);
					}
				}
			}

	}
	
	/**
	 * No refresh is triggered here; the grid keeps showing the old items until the adapter is
	 * notified.
	 */
	public void setBooks(List<ShelfBook> books) {
		this.books = books;
	}

	/**
	 * After the group is renamed, its books carry the new group name.
	 */
	public void setCategoryName(String categoryName) {
		// Mutates the ShelfBook instances in place, so any other list holding them sees the new
		// name too.
		for (ShelfBook book : books) {
			book.setCategoryName(categoryName);
		}
	}

	@Override
	public void onItemSelect(View v, ShelfBook status) {
		if(v.getId() == R.id.iv_book_download_grid) {
			openOrDownload(status);
		} else {
			onItemClick(v, status);
		}
	}
	
	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when books are reordered or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While ShelfGridView is measuring, a recycled view is returned unbound, which skips
		// binding and cover loading; a null convertView is still fully bound.
		if(convertView != null && (parent instanceof ShelfGridView) && ((ShelfGridView) parent).isMeasuring()){
			return convertView;
		}
		ShelfBook book = books.get(position);
		BookItemView v = (BookItemView)convertView;

		ShelfGridHolder holder;
		if(v == null) {
			v = (BookItemView)LayoutInflater.from(context).inflate(R.layout.item_bookshelf_dragtype_grid_single, parent, false);
			
			holder = new ShelfGridHolder();
			holder.bookView = v.findViewById(R.id.item_book);
			holder.cover = (ImageView)v.findViewById(R.id.iv_book_cover);
			holder.categoryName = (TextView)v.findViewById(R.id.tv_book_cname);
			holder.bookName = (TextView)v.findViewById(R.id.tv_book_name);
			holder.readPercent = (TextView)v.findViewById(R.id.tv_book_read_percent);
			holder.progressLayout = v.findViewById(R.id.progressRl);
			holder.progressBar = (NumberCircleProgressBar)v.findViewById(R.id.bookshelf_download_progressBar_grid);
			holder.downloadLayout = v.findViewById(R.id.downloadRl);
			holder.downloadIcon = (ImageView)v.findViewById(R.id.iv_book_download_grid);
			holder.serializeIcon = (ImageView)v.findViewById(R.id.iv_book_serialize_num);
			
			v.setTag(holder);
		} else {
			holder = (ShelfGridHolder)v.getTag();
		}
		
		v.setBookItem(book);
		v.hideLoading();
		
		String name = book.getBook().getTitle();
		if(TextUtils.isEmpty(book.getBook().getCoverUrl())) {
			holder.categoryName.setText(name);
			holder.categoryName.setVisibility(View.VISIBLE);
		} else {
			holder.categoryName.setVisibility(View.GONE);
		}
		holder.bookName.setTypeface(app.bookTypeface);
		holder.bookName.setText(name);
		
		DecimalFormat df = new DecimalFormat("#0.00");
		// With "#0.00", 12.5 becomes "12.50" and 0.5 becomes "0.50" before going into the resource
		// string plus "%"; exactly 0 is replaced by a fixed literal.
		String percent =  context.getString(R.string.read_complete_progress, df.format(book.getReadPercent()))+"%";
		if(book.getReadPercent() == 0.0f) {
			percent = "未读";
		}
		
		holder.readPercent.setTypeface(app.defaultTypeface);

		bindCover(v, book, position);
		
		// Download widgets are hidden only when the type is neither SUE nor EPUB and the status is
		// not OVER; an EPUB book, or a finished book of any type, continues to the checks below.
		if(book.getBook().getFileType() != FileType.SUE.code && book.getBook().getFileType() != FileType.EPUB.code && book.getBook().getStatus()!= BookStatus.OVER.code) {
			// 非SUE、EPUB格式且未完结的图书不显示下载状态
			holder.downloadLayout.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		} else {
			String downloadUrl = book.getDownloadUrl();
			String localPath = book.getBook().getLocalPath();
			int progress = downloadService.getProgress(downloadUrl);
			// Needs a URL and a local path that exists on disk; a non-negative progress then swaps
			// the percent for the none string and shows either the ring or the downloading icon.
			if(!TextUtils.isEmpty(downloadUrl)&&!TextUtils.isEmpty(localPath)&&new File(localPath).exists()){
				if(progress >= 0){
					percent = context.getString(R.string.read_complete_progress_none);
					holder.progressBar.setProgress(progress);
					if( downloadService.isUrlDownloading(downloadUrl)){
						holder.downloadLayout.setVisibility(View.GONE);
						holder.progressLayout.setVisibility(View.VISIBLE);
						holder.progressBar.setVisibility(View.VISIBLE);
					}else{
						holder.downloadLayout.setVisibility(View.VISIBLE);
						holder.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_downloading);
						holder.progressLayout.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.GONE);
					}
				}else{
					holder.downloadLayout.setVisibility(View.GONE);
					holder.progressLayout.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				}
			}else if((TextUtils.isEmpty(downloadUrl)&&!TextUtils.isEmpty(localPath)&&new File(localPath).exists()||
					book.getBook().getFileType() <= FileType.SU.code)){
				// Reached for an existing local file with no URL, or for a type code at or below
				// FileType.SU.code; no download control is shown.
				holder.downloadLayout.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}else{
				// Any other case, such as a URL whose local file does not exist, shows the
				// pause-image icon and the none label.
				percent = context.getString(R.string.read_complete_progress_none);
				holder.downloadLayout.setVisibility(View.VISIBLE);
				holder.downloadIcon.setImageResource(R.drawable.icon_item_grid_download_pause);					
				holder.progressLayout.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}

		}
		
		holder.readPercent.setText(percent);

		int chapNum = book.getUpdateChapterNum();
		
		setViewVisible(holder.serializeIcon, chapNum);

		// -1 means no selection; the selected cell is made INVISIBLE so its slot stays but is
		// blank, and other cells are forced VISIBLE because recycled views may carry the hidden
		// state.
		if(selectedPosition != -1 && selectedPosition == position) {
			v.setVisibility(View.INVISIBLE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
		return v;
	}

}
