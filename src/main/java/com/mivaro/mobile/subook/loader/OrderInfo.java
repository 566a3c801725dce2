/*
 * Turns one order JSON object into a serializable summary of a purchase: timestamps, price, book
 * details, balance, and the chapter numbers bought. fileKind and chapterTotal are derived from
 * which keys are present. A non-empty downloadUrl gives B, while a non-empty chapterList or
 * chapterNoArray gives C and overrides it. Any exception during parsing is rethrown unchanged
 * through sneakyThrow, so callers can receive a checked JSONException that the constructor does
 * not declare.
 */
package com.mivaro.mobile.subook.loader;

import android.text.TextUtils;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orderId;
	private String purchaseTime;
	private String deadlineTime;
	private double orderPrice;
	private Long bookId;
	private String title;
	private String cover;
	private String downloadUrl;
	private int bookType;
	private String author;
	private List<ChapterInfo> chapters;
	private int chapterCount;
	private double balance;
	private int eppStatus;
	private String fileKind;
	private int chapterTotal;
	private String chapterNoArray;
	private String quickPayUrl;
	/**
	 * Gathers numbers from chapterList first and then from chapterNoArray, so a number listed in
	 * both appears twice.
	 */
	private List<Integer> chapterNos;
	private String isComplete;
	private String msg;
	
	public OrderInfo(JSONObject jsonObject) {
		try {
		// Created before any key is read, so chapterNos is never null on a constructed object,
		// even when no chapter key exists.
		this.chapterNos = new ArrayList<Integer>();
		
		if(jsonObject.has("orderId")) {
			this.orderId = jsonObject.getString("orderId");
		}
		
		if(jsonObject.has("purchaseDttm")) {
			this.purchaseTime = jsonObject.getString("purchaseDttm");
		}
		
		if(jsonObject.has("deadlineDttm")) {
			this.deadlineTime = jsonObject.getString("deadlineDttm");
		}
		
		if(jsonObject.has("orderPrice")) {
			this.orderPrice = jsonObject.getDouble("orderPrice");
		}
		
		if(jsonObject.has("bookId")) {
			this.bookId = jsonObject.getLong("bookId");
		}
		
		if(jsonObject.has("title")) {
			this.title = jsonObject.getString("title");
		}
		
		if(jsonObject.has("cover")) {
			this.cover = jsonObject.getString("cover");
		}
		
		if(jsonObject.has("downloadUrl")) {
			this.downloadUrl = jsonObject.getString("downloadUrl");
			// An empty downloadUrl is still stored but leaves fileKind unset.
			if(!TextUtils.isEmpty(this.downloadUrl)) {
				this.fileKind = "B";
			}
		}
		
		if(jsonObject.has("bookType")) {
			this.bookType = jsonObject.getInt("bookType");
		}
		
		if(jsonObject.has("author")) {
			this.author = jsonObject.getString("author");
		}
		
		if(jsonObject.has("balance")) {
			this.balance = jsonObject.getDouble("balance");
		}
		
		if(jsonObject.has("eppStatus")) {
			this.eppStatus = jsonObject.getInt("eppStatus");
		}
		
		if(jsonObject.has("chapterList")) {
			this.chapters = new ArrayList<ChapterInfo>();
			JSONArray jsonArray = jsonObject.getJSONArray("chapterList");
			// An empty chapterList still sets chapters to an empty list but leaves fileKind and
			// chapterTotal untouched.
			if(jsonArray.length() > 0) {
				for(int i=0;i<jsonArray.length();i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					ChapterInfo chapter = new ChapterInfo(object);
					this.chapters.add(chapter);
					
					this.chapterNos.add(chapter.getChapterNo());
				}
				this.fileKind = "C";
				this.chapterTotal = jsonArray.length();
			}
		}
		
		// Read after chapterList, so when both are non-empty, this count overwrites chapterTotal.
		// For example, "1,2,5" gives chapterTotal 3 and adds 1, 2 and 5 to chapterNos. A
		// non-numeric item throws NumberFormatException, which the catch below rethrows.
		if(jsonObject.has("chapterNoArray")) {
			this.chapterNoArray = jsonObject.getString("chapterNoArray");
			if(this.chapterNoArray.length() > 0) {
				String[] arrays = this.chapterNoArray.split(",");
				
				this.fileKind = "C";
				this.chapterTotal = arrays.length;
				
				for(String item:arrays) {
					this.chapterNos.add(Integer.valueOf(item));
				}
			}
		}
		
		if(jsonObject.has("quickPayUrl")) {
			this.quickPayUrl = jsonObject.getString("quickPayUrl");
		}
		
		if(jsonObject.has("isComplete")) {
			this.isComplete = jsonObject.getString("isComplete");
		}
		
		if(jsonObject.has("msg")) {
			this.msg =  jsonObject.getString("msg");
		}
	} catch (Throwable th) {
			// Every Throwable, checked or not, escapes with its own type. The throw keyword is
			// only there to satisfy the compiler, because sneakyThrow never returns.
			throw sneakyThrow(th);
		}
	}

	public final String getOrderId() {
		return this.orderId;
	}
	
	public final String getPurchaseTime() {
		return this.purchaseTime;
	}
	
	public final String getDeadlineTime() {
		return this.deadlineTime;
	}
	
	public final Long getBookId() {
		return this.bookId;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final String getCover() {
		return this.cover;
	}
	
	public final String getDownloadUrl() {
		return this.downloadUrl;
	}
	
	public final int getBookType() {
		return this.bookType;
	}
	
	public final int getChapterCount() {
		return this.chapterCount;
	}
	
	public final String getAuthor() {
		return this.author;
	}

	// Rethrows the original exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so this throws the same object it received.
		throw (T) thrown;
	}
}
