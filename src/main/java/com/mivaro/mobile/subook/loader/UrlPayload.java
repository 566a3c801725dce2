/*
 * Parses a URL-encoded link of the form prefix:{json} into fields. The string is decoded, a regex
 * pulls out a leading alphanumeric prefix and a braced JSON body, and known keys from that body
 * are copied into fields. If the pattern does not match, every field stays null or zero. If the
 * JSON fails, the prefix is still set, raw stays null, and only the keys read before the failure
 * are filled.
 */
package com.mivaro.mobile.subook.loader;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlPayload {
	
	/**
	 * Set only after every key has been read without error, so a non-null raw signals a complete
	 * parse.
	 */
	private String raw;
	private String prefix = null;
	private String type = null;
	private String title = null;
	private String url = null;
	private String bookId = null;
	private String from = null;
	private String fromDetail = null;
	private int chapterNums;
	private String author = null;
	private String cover = null;
	private String downloadUrl = null;
	private int bookType;
	private int completeFlag;
	private String msg = null;
	private String keywords = null;
	private int recordId;
	private int pageNum;
	private String keyword = null;
	private int nums;
	private String orderNo;
	private String price;
	private int fileType;
	private String columnId;
	private String tempId;
	private String fromSource;
	private String orderInfo;

	/**
	 * Group 1 is an alphanumeric prefix and may be empty. It is followed by optional whitespace,
	 * one separator, more optional whitespace, and group 2, the braced body. The separator is an
	 * ASCII colon, a full-width colon or a pipe, since | is literal inside a class. Because [\s\S]
	 * is greedy, group 2 runs to the last } in the text: in a:{"x":1} tail} it captures {"x":1}
	 * tail}.
	 */
	private static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9]{0,})[\\s]{0,}[:|：][\\s]{0,}(\\{([\\s\\S]{0,})\\})");
	
	public UrlPayload(String url) {
		// Decodes %XX escapes and turns + into a space. A % not followed by two hex digits makes
		// URLDecoder throw IllegalArgumentException out of the constructor.
		String decodedUrl = URLDecoder.decode(url);
		Pattern pattern = UrlPayload.PATTERN;
		Matcher matcher = pattern.matcher(decodedUrl);
		if(matcher.find()) {
			this.prefix = matcher.group(1);
			String json = matcher.group(2);
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.has("type")) {
					this.type = jsonObject.getString("type");
				}
				if(jsonObject.has("title")) {
					this.title = jsonObject.getString("title");
				}
				if(jsonObject.has("url")) {
					this.url = jsonObject.getString("url");
				}
				if(jsonObject.has("bookId")) {
					this.bookId = jsonObject.getString("bookId");
				}
				if(jsonObject.has("from")) {
					this.from = jsonObject.getString("from");
				}
				if(jsonObject.has("fromDetail")) {
					this.fromDetail = jsonObject.getString("fromDetail");
				}
				if(jsonObject.has("chapterNums")) {
					this.chapterNums = jsonObject.getInt("chapterNums");
				}
				if(jsonObject.has("author")) {
					this.author = jsonObject.getString("author");
				}
				if(jsonObject.has("cover")) {
					this.cover = jsonObject.getString("cover");
				}
				if(jsonObject.has("downloadUrl")) {
					this.downloadUrl = jsonObject.getString("downloadUrl");
				}
				if(jsonObject.has("bookType")) {
					this.bookType = jsonObject.getInt("bookType");
				}
				if(jsonObject.has("completeFlag")) {
					this.completeFlag = jsonObject.getInt("completeFlag");
				}
				if(jsonObject.has("keywords")) {
					this.keywords = jsonObject.getString("keywords");
				}
				if(jsonObject.has("msg")) {
					this.msg = jsonObject.getString("msg");
				}
				// The JSON key id is stored as recordId.
				if(jsonObject.has("id")) {
					this.recordId = jsonObject.getInt("id");
				}
				if(jsonObject.has("pageNum")) {
					this.pageNum = jsonObject.getInt("pageNum");
				}
				if(jsonObject.has("keyword")) {
					this.keyword = jsonObject.getString("keyword");
				}
				if(jsonObject.has("nums")) {
					this.nums = jsonObject.getInt("nums");
				}
				// The JSON key orderId is stored as orderNo.
				if(jsonObject.has("orderId")) {
					this.orderNo = jsonObject.getString("orderId");
				}
				if(jsonObject.has("title")) {
					this.title = jsonObject.getString("title");
				}
				if(jsonObject.has("price")) {
					this.price = jsonObject.getString("price");
				}
				if(jsonObject.has("fileType")) {
					this.fileType = jsonObject.getInt("fileType");
				}
				if(jsonObject.has("columnId")) {
					this.columnId = jsonObject.getString("columnId");
				}
				if(jsonObject.has("tempId")) {
					this.tempId = jsonObject.getString("tempId");
				}
				if(jsonObject.has("fromSource")) {
					this.fromSource = jsonObject.getString("fromSource");
				}
				if(jsonObject.has("orderInfo")) {
					this.orderInfo = jsonObject.getString("orderInfo");
				}
				this.raw = json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final String getPrefix() {
		return this.prefix;
	}
	
	public final String getType() {
		return this.type;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final String getBookId() {
		return this.bookId;
	}
	
	public final int getChapterNums() {
		return this.chapterNums;
	}
	
	public final String getAuthor() {
		return this.author;
	}
	
	public final String getCover() {
		return this.cover;
	}
	
	public final String getDownloadUrl() {
		return this.downloadUrl;
	}

	public final int getCompleteFlag() {
		return this.completeFlag;
	}
	
	public final String getMsg() {
		return this.msg;
	}
	
	public final String getPrice() {
		return this.price;
	}
	
	public final int getFileType() {
		return this.fileType;
	}
	
	public final String getColumnId() {
		return this.columnId;
	}
	
	public final String getTempId() {
		return this.tempId;
	}
	
	public final String getFromSource() {
		return this.fromSource;
	}
	
	public final String getRaw() {
		return this.raw;
	}
	
	public final String getOrderInfo() {
		return this.orderInfo;
	}
}
