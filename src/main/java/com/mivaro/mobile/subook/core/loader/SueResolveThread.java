/*
 * Requests the key pairs for a .sue book off the caller's thread. It loads the file into the
 * owner's sueBook, encodes the file, and sends the DRM version, book id, encoded content and file
 * type to getKeyPairs. The response, even when null, is posted as message 78873 to the owner's
 * resultHandler, which does the rest on its own thread. Failures are handled here on the worker
 * thread instead.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.Message;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.File;

import org.json.JSONException;

final class SueResolveThread extends Thread {
	final SueBookLoader owner;

	public SueResolveThread(SueBookLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void run() {
		try {
			EpubClientProxy.getInstance();
			// sueBook is set here so its DRM version can go into the request; LoadResultHandler
			// reloads it after a successful response.
			owner.sueBook = EpubClientProxy.loadSueFile(
					new File(owner.bookRecord.getBook().getLocalPath()));
			EpubClientProxy.getInstance();
			String content = EpubClientProxy.encodeFile(
					new File(owner.bookRecord.getBook().getLocalPath()));
			ApiResponse exception = SNApplication.getConfig().getKeyPairs(
					owner.sueBook.getDrm().getVersion(), owner.bookRecord.getBookId(),
					content, owner.bookRecord.getFileType());
			// 78873 is the only code LoadResultHandler acts on.
			Message msg = new Message();
			msg.what = 78873;
			msg.obj = exception;
			owner.resultHandler.sendMessage(msg);
		} catch (FileOperationException e) {
			this.owner.saveAndSync(owner.context
					.getString(R.string.msg_resolve_book_error_sue_1));
			LayoutStatsUtils.reportParseBookError(this.owner.bookRecord.getBookId(),
					this.owner.bookRecord.getBook().getTitle(),
					this.owner.context.getString(R.string.msg_resolve_book_error_sue_1), e);
			this.owner.document.onPageChanged(3);
		} catch (SuException e) {
			this.owner.saveAndSync(owner.context
					.getString(R.string.msg_resolve_book_error_sue_1));
			LayoutStatsUtils.reportParseBookError(this.owner.bookRecord.getBookId(),
					this.owner.bookRecord.getBook().getTitle(),
					this.owner.context.getString(R.string.msg_resolve_book_error_sue_1), e);
			this.owner.document.onPageChanged(1);
		} catch (SuWrappedException e) {
			this.owner.saveAndSync(owner.context
					.getString(R.string.msg_resolve_book_error_sue_1));
			LayoutStatsUtils.reportParseBookError(this.owner.bookRecord.getBookId(),
					this.owner.bookRecord.getBook().getTitle(),
					this.owner.context.getString(R.string.msg_resolve_book_error_sue_1), e);
			this.owner.document.onPageChanged(2);
		} catch (JSONException e) {
			LayoutStatsUtils.reportParseBookError(this.owner.bookRecord.getBookId(),
					this.owner.bookRecord.getBook().getTitle(),
					this.owner.context.getString(R.string.msg_resolve_book_error_sue_1), e);
			this.owner.document.onPageChanged(7);
		}
	}
}
