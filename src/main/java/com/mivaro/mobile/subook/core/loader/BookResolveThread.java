/*
 * Loads the book's local file through SuClientProxy on a worker thread. It then asks the app
 * config for key pairs, using the file's version, the book id, the encoded file and the file type,
 * and posts the ApiResponse to loader.handler with what 78869, the only code
 * PageLoaderResultHandler acts on. Each failure is reported through LayoutStatsUtils and ends in
 * loader.document.onPageChanged with a code chosen by exception type. The three Su exception types
 * first call saveAndSync with the same error message.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.Message;

import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.e.a.b.model.QuickView;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.File;

import org.json.JSONException;

/**
 * Resolves the bookRecord file off the UI thread and hands the result back through loader.handler using
 * message code 78869, which PageLoaderResultHandler expects.
 */
final class BookResolveThread extends Thread {
	final PageLoader loader;

	public BookResolveThread(PageLoader pageloader) {
		super();
		loader = pageloader;
	}

	@Override
	public final void run() {
		try {
			// getInstance is called before each static proxy call, and its return value is not
			// used.
			SuClientProxy.getInstance();
			QuickView quickview = SuClientProxy.loadSubookFile(new File(loader.bookRecord.getBook().getLocalPath()));
			SuClientProxy.getInstance();
			// The same local path is read again, and the encoded result s goes into the key-pairs
			// request next to the version read from the loaded file.
			String s = SuClientProxy.encodeFile(new File(loader.bookRecord.getBook().getLocalPath()));
			ApiResponse apiresponse = SNApplication.getConfig().getKeyPairs(quickview.getVersion(), loader.bookRecord.getBookId(), s, loader.bookRecord.getFileType());
			Message message = new Message();
			message.what = 78869;
			message.obj = apiresponse;
			// sendMessage queues the message on the handler's looper, so handleKeyPairsResult runs
			// there and not on this worker thread.
			loader.handler.sendMessage(message);
		} catch (FileOperationException fileoperationexception) {
			loader.saveAndSync(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportParseBookError(loader.bookRecord.getBookId(), loader.bookRecord.getBook().getTitle(), loader.context.getString(R.string.msg_resolve_book_error_su_1), fileoperationexception);
			loader.document.onPageChanged(3);
		} catch (SuException suexception) {
			loader.saveAndSync(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportParseBookError(loader.bookRecord.getBookId(), loader.bookRecord.getBook().getTitle(), loader.context.getString(R.string.msg_resolve_book_error_su_1), suexception);
			loader.document.onPageChanged(1);
		} catch (SuWrappedException suwrappedexception) {
			loader.saveAndSync(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportParseBookError(loader.bookRecord.getBookId(), loader.bookRecord.getBook().getTitle(), loader.context.getString(R.string.msg_resolve_book_error_su_1), suwrappedexception);
			loader.document.onPageChanged(2);
		} catch (JSONException jsonexception) {
			LayoutStatsUtils.reportParseBookError(loader.bookRecord.getBookId(), loader.bookRecord.getBook().getTitle(), loader.context.getString(R.string.msg_resolve_book_error_su_1), jsonexception);
			loader.document.onPageChanged(7);
		}
	}
}
