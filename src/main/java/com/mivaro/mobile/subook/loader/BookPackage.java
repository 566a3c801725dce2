/*
 * Holds a bundle of chapters read from a JSON object: the title, point and order figures, and a
 * list of ChapterInfo built from chapterList. Each key is optional. A JSON error stops filling the
 * remaining fields but keeps what was already read.
 */
package com.mivaro.mobile.subook.loader;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookPackage {

	private String title;
	private int pointAmount;
	private int orderId;
	private int pointNums;
	private ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();

	public BookPackage(JSONObject jsonObject) {
		try {
			if(jsonObject.has("title")) {
				this.title = jsonObject.getString("title");
			}
			if(jsonObject.has("pointAmount")) {
				this.pointAmount = jsonObject.getInt("pointAmount");
			}
			if(jsonObject.has("orderId")) {
				this.orderId = jsonObject.getInt("orderId");
			}
			if(jsonObject.has("pointNums")) {
				this.pointNums = jsonObject.getInt("pointNums");
			}
			if(jsonObject.has("chapterList")) {
				JSONArray jsonArray = jsonObject.getJSONArray("chapterList");
				// Chapters keep the array order. A non-object element throws and ends the loop,
				// and the chapters added before it stay in the list.
				for(int i=0;i<jsonArray.length();i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					ChapterInfo chapter = new ChapterInfo(object);
					this.chapters.add(chapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
