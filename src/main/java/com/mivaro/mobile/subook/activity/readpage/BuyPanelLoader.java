/*
 * Fetches the purchase options for the current chapter on a background thread, then on the UI
 * thread appends one clickable row per option to the host view's buyList. The host BuyWayView
 * supplies the book, chapter index, density and list, and each row listener holds this loader to
 * reach that host again. Rows go in a fixed order, separated by dividers: auto-buy, current
 * chapter, each batch bundle, then a chapter-by-chapter option when a unit price is set. Nothing
 * is added when the request fails or returns a non-zero result.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.model.reader.BatchChapterItem;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

final class BuyPanelLoader extends
		AsyncTask<Void, Integer, ApiResponse> {
	BuyPanelLoader(BuyWayView activity2) {
		activity = activity2;
	}

	/**
	 * Host view shared with every row listener through this loader; its book and index are read in
	 * the background request as well as when rows are built.
	 */
	final BuyWayView activity;

	/**
	 * Returns null when the request throws a ParseException or JSONException, which onPostExecute
	 * handles the same way as a failed result.
	 */
	private ApiResponse loadPurchaseInfo() {
		ApiResponse response = null;
		try {
			response = SNApplication.getConfig().getChapterByNo(
					activity.book.getBookId(), activity.index);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return response;
	}

	@Override
	protected final ApiResponse doInBackground(Void... arg0) {
		return loadPurchaseInfo();
	}

	@Override
	protected final void onPostExecute(ApiResponse ar) {
		final Typeface face = SNApplication.getInstance().defaultTypeface;
		super.onPostExecute(ar);
		// Success means a response with result code 0, and the payload is then cast to
		// BatchChapter.
		if (null != ar && ar.getResult() == 0) {
			final BatchChapter batchChapter = (BatchChapter) ar.getPayload();

			TextView buyChapter = new TextView(activity.activity);
			buyChapter.setTextColor(activity.getResources().getColor(
					R.color.text_gray_title));
			buyChapter.setBackgroundResource(R.color.bg_subook);
			buyChapter.setTextSize(16);
			buyChapter.setText(R.string.buy_auto);
			// Padding is in pixels: 40 left and 15 top and bottom, scaled by density, so density
			// 2.0 gives 80 and 30; right padding is always 0.
			buyChapter.setPadding((int) (40 * activity.density),
					(int) (15 * activity.density), (int) (0 * activity.density),
					(int) (15 * activity.density));
			buyChapter.setOnClickListener(new AutoBuyClickListener(this,
					batchChapter));
			buyChapter.setTypeface(face);
			activity.buyList.addView(buyChapter);

			ImageView dividerImage2 = new ImageView(activity.activity);
			dividerImage2.setScaleType(ImageView.ScaleType.FIT_XY);
			dividerImage2.setImageResource(R.drawable.divider_h);
			activity.buyList.addView(dividerImage2);

			TextView curChapter = new TextView(activity.activity);
			curChapter.setTextColor(activity.getResources().getColor(
					R.color.text_gray_title));
			curChapter.setBackgroundResource(R.color.bg_subook);
			curChapter.setTextSize(16);
			String curText = activity.getResources().getString(R.string.buy_current,
					batchChapter.getCurChapter().getPoint(),
					batchChapter.getCurChapter().getPrice());
			curChapter.setText(curText);
			curChapter.setPadding((int) (40 * activity.density),
					(int) (15 * activity.density), (int) (0 * activity.density),
					(int) (15 * activity.density));
			curChapter.setOnClickListener(new CurrentChapterBuyListener(this));
			curChapter.setTypeface(face);
			activity.buyList.addView(curChapter);

			// A null chapter list skips the bundle rows; each bundle adds a divider before its
			// row, so dividers stay between entries.
			if (null != batchChapter.getChapterList()) {
				for (int i = 0; i < batchChapter.getChapterList().size(); i++) {
					BatchChapterItem item = batchChapter.getChapterList().get(i);

					ImageView dividerImage = new ImageView(activity.activity);
					dividerImage.setScaleType(ImageView.ScaleType.FIT_XY);
					dividerImage.setImageResource(R.drawable.divider_h);
					activity.buyList.addView(dividerImage);

					TextView batchChapterTextView = new TextView(
							activity.activity);
					batchChapterTextView.setTextColor(activity.getResources()
							.getColor(R.color.text_gray_title));
					batchChapterTextView.setBackgroundResource(R.color.bg_subook);
					batchChapterTextView.setTextSize(16);
					batchChapterTextView.setText(activity.getResources().getString(
							R.string.buy_chapters, item.getChapterCount(),
							item.getPoint(), item.getPrice()));
					batchChapterTextView.setPadding((int) (40 * activity.density),
							(int) (15 * activity.density),
							(int) (0 * activity.density),
							(int) (15 * activity.density));
					batchChapterTextView
							.setOnClickListener(new ChapterRangeBuyListener(
									this, item));
					batchChapterTextView.setTypeface(face);
					activity.buyList.addView(batchChapterTextView);
				}
			}

			// The chapter-by-chapter row appears only for a non-zero unit price; the first format
			// argument is that price times 100 truncated to int, e.g. 0.5 gives 50.
			if (batchChapter.getUnitPrice() != 0) {
				ImageView dividerImage3 = new ImageView(activity.activity);
				dividerImage3.setScaleType(ImageView.ScaleType.FIT_XY);
				dividerImage3.setImageResource(R.drawable.divider_h);
				activity.buyList.addView(dividerImage3);
				// 逐章购买
				TextView oneByOne = new TextView(activity.activity);
				oneByOne.setTextColor(activity.getResources().getColor(
						R.color.text_gray_title));
				oneByOne.setBackgroundResource(R.color.bg_subook);
				oneByOne.setTextSize(16);
				oneByOne.setText(activity.getResources().getString(R.string.buy_manual,
						(int) (100 * batchChapter.getUnitPrice()),
						batchChapter.getUnitPrice()));
				oneByOne.setPadding((int) (40 * activity.density),
						(int) (15 * activity.density), (int) (0 * activity.density),
						(int) (15 * activity.density));
				oneByOne.setOnClickListener(new PurchaseRedirectListener(this));
				oneByOne.setTypeface(face);
				activity.buyList.addView(oneByOne);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
