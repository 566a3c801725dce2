/*
 * Binds ShelfBook entries to list rows that show a cover, title, author, reading status and
 * download state, and caches each row's child views in a ShelfListHolder on the tag. The download
 * widgets are chosen from the book's file type, status, download URL, local path and the
 * DownloadManager fetched from the application. Selecting a book always calls openOrDownload.
 * Nothing here checks whether the local file exists on disk.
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
import com.mivaro.mobile.subook.adapter.bookadapter.ShelfBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.NumberCircleProgressBar;

import java.text.DecimalFormat;

public final class ShelfListAdapter extends ShelfBookAdapter {
	private DownloadManager downloadService; 
	public ShelfListAdapter(Context context, String account) {
		super(context, account);
		downloadService = (DownloadManager) SNApplication.getInstance().getManager("download");
	}
	
	@Override
	public ShelfBook getBook(int position) {
		return books.get(position);
	}
	
	@Override
	public void onBookSelected(ShelfBook book) {
		// Selection looks at neither file type nor status; openOrDownload receives every book.
		openOrDownload(book);
	}
	
	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShelfBook book = books.get(position);
		// 重复利用convertView，能减轻负担，优化listview 滑动
		View v = convertView;
		ShelfListHolder holder;
		// A null convertView means inflating a new row and caching its children; reused rows read
		// the holder back from the tag.
		if(v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_listtype_categoryview, parent, false);
			holder = new ShelfListHolder();
			holder.cover = (ImageView)v.findViewById(R.id.iv_book_cover);
			holder.categoryName = (TextView)v.findViewById(R.id.tv_book_cname);
			holder.bookName = (TextView)v.findViewById(R.id.tv_book_name);
			holder.author = (TextView)v.findViewById(R.id.tv_book_author);
			holder.readStatus = (TextView)v.findViewById(R.id.tv_book_readstatus);
			holder.serializeIcon = (ImageView)v.findViewById(R.id.iv_book_serialize_num);
			holder.downloadIcon = (ImageView)v.findViewById(R.id.iv_book_download_list);
			holder.pauseIcon = (ImageView)v.findViewById(R.id.iv_book_pause_list);
			holder.progressBar = (NumberCircleProgressBar)v.findViewById(R.id.bookshelf_download_progressBar_list);
			
			// 第一次加载，绑定到Tag当中
			v.setTag(holder);
		} else{
			// 已经绑定了item_bookshelf_listtype_categoryview，则复用
			holder = (ShelfListHolder)v.getTag();
		}

		
		String name = book.getBook().getTitle();
		// Without a cover URL, the title is shown in categoryName over the cover area.
		if(TextUtils.isEmpty(book.getBook().getCoverUrl())) {
			holder.categoryName.setText(name);
			holder.categoryName.setVisibility(View.VISIBLE);
		} else {
			holder.categoryName.setVisibility(View.GONE);
		}
		holder.bookName.setTypeface(app.bookTypeface);
		holder.bookName.setText(name);
		
		DecimalFormat df = new DecimalFormat("#0.00");
		// "#0.00" turns 12.5 into "12.50" before it goes into the resource string with "%";
		// exactly 0 uses the read_complete_progress_none string, which the download branches below
		// may also set.
		String percent =  context.getString(R.string.read_complete_progress, df.format(book.getReadPercent()))+"%";
		if(book.getReadPercent() == 0.0f)
			percent = context.getString(R.string.read_complete_progress_none);
		
		String author = book.getBook().getAuthor();
		// An empty author and the literal text "null" both fall back to a fixed placeholder.
		if(TextUtils.isEmpty(author) || author.equals("null"))
			author = "未知";

		holder.author.setText(author);
		holder.readStatus.setTypeface(app.defaultTypeface);

		bindCover(v, book, position);
		
		// Download widgets are hidden only when the type is neither SUE nor EPUB and the status is
		// not OVER; for example, a finished book of another type still goes through the checks
		// below.
		if(book.getBook().getFileType() != FileType.SUE.code && book.getBook().getFileType() != FileType.EPUB.code && book.getBook().getStatus()!= BookStatus.OVER.code) {
			// 非SUE、EPUB格式且未完结的图书不显示下载状态
			holder.downloadIcon.setVisibility(View.GONE);
			holder.pauseIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		} else {
			String downloadUrl = book.getDownloadUrl();
			String localPath = book.getBook().getLocalPath();
			int progress = downloadService.getProgress(downloadUrl);
			// Only a non-empty URL and path are tested; a non-negative progress shows the ring
			// while downloading and the pause icon otherwise, and a negative progress hides all
			// three.
			if(!TextUtils.isEmpty(downloadUrl)&&!TextUtils.isEmpty(localPath)){
				if(progress >= 0){
					percent = context.getString(R.string.read_complete_progress_none);
					holder.progressBar.setProgress(progress);
					if( downloadService.isUrlDownloading(downloadUrl)){
						holder.downloadIcon.setVisibility(View.GONE);
						holder.pauseIcon.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.VISIBLE);
					}else{
						holder.downloadIcon.setVisibility(View.GONE);
						holder.pauseIcon.setVisibility(View.VISIBLE);
						holder.progressBar.setVisibility(View.GONE);
					}
				}else{
					holder.downloadIcon.setVisibility(View.GONE);
					holder.pauseIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				}
			}else if((TextUtils.isEmpty(downloadUrl)&&!TextUtils.isEmpty(localPath)||
					book.getBook().getFileType() <= FileType.SU.code)){
				// Reached for a local path without a URL, or for a type code at or below
				// FileType.SU.code; no control is shown.
				holder.downloadIcon.setVisibility(View.GONE);
				holder.pauseIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}else{
				// Remaining cases, such as a URL with an empty local path, show the download icon
				// and the none label.
				percent = context.getString(R.string.read_complete_progress_none);
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.pauseIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);

			}
		}
		
		holder.readStatus.setText(percent);
		
		int chapNum = book.getUpdateChapterNum();
		
		// setViewVisible from the base class drives the serialize badge from the updated chapter
		// count.
		setViewVisible(holder.serializeIcon, chapNum);
		
		return v;
	}
	
}
