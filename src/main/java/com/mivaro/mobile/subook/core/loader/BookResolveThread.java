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
 * Resolves the book file off the UI thread and hands the result back through loader.handler using
 * message code 78869, which LoadResultHandler2 expects.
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
			SuClientProxy.getInstance();
			QuickView quickview = SuClientProxy.loadSubookFile(new File(loader.paragraphs.getBookInfo().getFilePath()));
			SuClientProxy.getInstance();
			String s = SuClientProxy.encodeFile(new File(loader.paragraphs.getBookInfo().getFilePath()));
			// The version comes from the parsed file and the encoded file string from the same
			// path; both calls must succeed before the request is made.
			ApiResponse apiresponse = SNApplication.getConfig().resolveBook(quickview.getVersion(), loader.paragraphs.getBookId(), s, loader.paragraphs.getBookParams());
			Message message = new Message();
			message.what = 78869;
			message.obj = apiresponse;
			// The response is posted, not handled here, so onBookResolved runs on the handler's
			// thread rather than this worker thread.
			loader.handler.sendMessage(message);
		} catch (FileOperationException fileoperationexception) {
			loader.showError(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportException(loader.paragraphs.getBookId(), loader.paragraphs.getBookInfo().getBookName(), loader.context.getString(R.string.msg_resolve_book_error_su_1), fileoperationexception);
			// Each exception type maps to its own failure code passed to onLoadFailed: 3 for file
			// errors, 1 for SuException, 2 for wrapped errors, 7 for JSON errors.
			loader.document.onLoadFailed(3);
		} catch (SuException suexception) {
			loader.showError(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportException(loader.paragraphs.getBookId(), loader.paragraphs.getBookInfo().getBookName(), loader.context.getString(R.string.msg_resolve_book_error_su_1), suexception);
			loader.document.onLoadFailed(1);
		} catch (SuWrappedException suwrappedexception) {
			loader.showError(loader.context.getString(R.string.msg_resolve_book_error_su_1));
			LayoutStatsUtils.reportException(loader.paragraphs.getBookId(), loader.paragraphs.getBookInfo().getBookName(), loader.context.getString(R.string.msg_resolve_book_error_su_1), suwrappedexception);
			loader.document.onLoadFailed(2);
		} catch (JSONException jsonexception) {
			LayoutStatsUtils.reportException(loader.paragraphs.getBookId(), loader.paragraphs.getBookInfo().getBookName(), loader.context.getString(R.string.msg_resolve_book_error_su_1), jsonexception);
			loader.document.onLoadFailed(7);
		}
	}
}
