/*
 * Holds one user comment on a product, read from a JSON object in which each key is optional. A
 * value of the wrong type is not caught here; it propagates to the caller as a JSONException, so
 * no half-filled comment is returned.
 */
package com.mivaro.mobile.subook.loader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductComment {

	/**
	 * Boxed so that a missing commentId stays null and can be told apart from an id of 0.
	 * productId, by contrast, defaults to 0.
	 */
	private Long commentId;
	private long productId;
	private String partNumber;
	private String title;
	private String content;
	/**
	 * Kept as text. getString also turns a numeric score into its string form, so 4.5 is stored as
	 * "4.5".
	 */
	private String score;
	private String createTime;
	private String cover;
	private String productName;
	private String author;
	
	public ProductComment(JSONObject jsonObject) throws JSONException {
		if(jsonObject.has("productId")) {
			this.productId = jsonObject.getLong("productId");
		}
		
		if(jsonObject.has("partNumber")) {
			this.partNumber = jsonObject.getString("partNumber");
		}
		
		if(jsonObject.has("title")) {
			this.title = jsonObject.getString("title");
		}
		
		if(jsonObject.has("content")) {
			this.content = jsonObject.getString("content");
		}
		
		if(jsonObject.has("score")) {
			this.score = jsonObject.getString("score");
		}
		
		if(jsonObject.has("createTime")) {
			this.createTime = jsonObject.getString("createTime");
		}
		
		if(jsonObject.has("cover")) {
			this.cover = jsonObject.getString("cover");
		}
		
		if(jsonObject.has("productName")) {
			this.productName = jsonObject.getString("productName");
		}
		
		if(jsonObject.has("author")) {
			this.author = jsonObject.getString("author");
		}
		
		// Read last, so a non-numeric commentId throws only after every other key has been read.
		if(jsonObject.has("commentId")) {
			this.commentId = jsonObject.getLong("commentId");
		}
	}

	public final Long getCommentId() {
		return this.commentId;
	}
	
	public final long getProductId() {
		return this.productId;
	}
	
	public final String getContent() {
		return this.content;
	}
	
	public final String getScore() {
		return this.score;
	}
	
	public final String getCreateTime() {
		return this.createTime;
	}
	
	public final String getProductName() {
		return this.productName;
	}
	
	public final String getAuthor() {
		return this.author;
	}
}
