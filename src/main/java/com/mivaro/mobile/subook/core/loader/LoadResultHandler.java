/*
 * Handles, on the handler's thread, the key-pair response that SueResolveThread posts with code
 * 78873, and decides whether the book can be loaded. A successful result with a ReadProgress
 * payload goes through these steps: the key's end time is checked, the key is stored, the .sue
 * file is reloaded and localized with the page key, the content key is put into the owner, and
 * loadBook is called. Other outcomes close the activity, show a message or report a numeric page
 * code to the owner's document.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;

final class LoadResultHandler extends Handler {
	final SueBookLoader owner;

	LoadResultHandler(SueBookLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages with any other code are ignored.
		if (78873 == msg.what) {
			ApiResponse exception = (ApiResponse) msg.obj;
			// A null response means the key request failed; the blocks is closed if it is still
			// attached.
			if (exception == null) {
				// context is cast to PageActivity, so it must be one here.
				if (owner.context != null) {
					// 请求内容公钥失败
					Toast.makeText(owner.context,
							owner.context.getResources().getString(R.string.get_kp_failed),
							Toast.LENGTH_LONG).show();
					((PageActivity) owner.context).finish();
				}
				return;
			}

			// Result 0 continues to loading, 409 reports code 9, and anything else shows the
			// server message with code 10.
			if (exception.getResult() == 0) {
				try {
					UserManager user = (UserManager) SNApplication.getInstance()
							.getManager("user");
					ReadProgress kp = (ReadProgress) exception.getPayload();
					long currentTime = System.currentTimeMillis();
					if (kp != null) {
						// Only a time strictly later than the end time counts as expired: with end
						// time 1000, a current time of 1000 still loads and 1001 does not.
						if (currentTime > kp.getEndTime()) {
							// Dropping the cache file and the stored key makes the next open
							// request keys again.
							this.owner.deleteCacheFile();
							ToastUtil.showToastRes(R.string.msg_get_keypairs_overdate);
							this.owner.document.onRestore();
							return;
						}
						kp.setReadTime(this.owner.bookRecord.getBookId());
						kp.setBookName(this.owner.bookRecord.getUserId());
						// Storing the key lets a later open find it with findKey and skip the
						// request while it is still valid.
						AsymmetricKeyDao.getInstance().insertKey(kp);
						String pagekey = kp.getPageKey();
						EpubClientProxy.getInstance();
						File epubFile = new File(this.owner.bookRecord.getBook().getLocalPath());
						// The owner's sueBook is replaced before localizing; its DRM data and the
						// content key read from it are what ChapterLoadThread and
						// saveReadingPosition pass to the parser.
						this.owner.sueBook = EpubClientProxy.loadSueFile(epubFile);
						// 本地化
						EpubClientProxy.localize(this.owner.sueBook, pagekey,
								user.getUserId(), DeviceUtils.getAndroidId(),
								this.owner.bookRecord.getBook().getLocalPath());

						this.owner.contentKey = EpubClientProxy.queryLocalContentKey(
								this.owner.sueBook, user.getUserId(),
								DeviceUtils.getAndroidId());
						// loadBook runs on this thread and starts ChapterLoadThread itself.
						this.owner.loadBook();
					} else {
						// A success without payload is treated as a resolve error and reports code
						// 3.
						this.owner.deleteCacheFile();
						this.owner.saveAndSync(owner.context
								.getString(R.string.msg_resolve_book_error_sue_2));
						this.owner.document.onPageChanged(3);
					}
				} catch (FileOperationException e) {
					this.owner.saveAndSync(owner.context
							.getString(R.string.msg_resolve_book_error_sue_2));
					LayoutStatsUtils.reportParseBookError(
							this.owner.bookRecord.getBookId(),
							this.owner.bookRecord.getBook().getTitle(),
							this.owner.context.getString(R.string.msg_resolve_book_error_sue_2), e);
					this.owner.document
							.onPageChanged(3);
				} catch (SuException e) {
					this.owner.saveAndSync(owner.context
							.getString(R.string.msg_resolve_book_error_sue_2));
					LayoutStatsUtils.reportParseBookError(
							this.owner.bookRecord.getBookId(),
							this.owner.bookRecord.getBook().getTitle(),
							this.owner.context.getString(R.string.msg_resolve_book_error_sue_2), e);
					this.owner.document
							.onPageChanged(1);
				} catch (SuWrappedException e) {
					this.owner.saveAndSync(owner.context
							.getString(R.string.msg_resolve_book_error_sue_2));
					LayoutStatsUtils.reportParseBookError(
							this.owner.bookRecord.getBookId(),
							this.owner.bookRecord.getBook().getTitle(),
							this.owner.context.getString(R.string.msg_resolve_book_error_sue_2), e);
					this.owner.document
							.onPageChanged(2);
				}
			} else if (exception.getResult() == 409) {
				this.owner.document
						.onPageChanged(9);
			} else {
				// Only the off-shelf error code also saves its own message to the record before
				// the generic message and code 10.
				if (exception.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
					owner.saveAndSync(owner.context
							.getString(R.string.msg_resolve_book_error_book_downshelf));
				}
				ToastUtil.showToastText(exception.getMessage());
				this.owner.document
						.onPageChanged(10);
			}
		}
	}
}
