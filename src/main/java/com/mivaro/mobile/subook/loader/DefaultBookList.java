/*
 * Loads the default books once, at construction. The whole asset file defaultbook/books.cfg is
 * read into one string and parsed as a JSON array, and each element becomes a DefaultBook owned by
 * this list. A missing file or bad JSON is logged rather than thrown, leaving the list empty or
 * holding the entries read before the failure.
 */
package com.mivaro.mobile.subook.loader;

import com.mivaro.mobile.subook.SNApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultBookList {

	private List<DefaultBook> books;
	
	public DefaultBookList() {
		this.books = new ArrayList<DefaultBook>();
		
		String sJson = getTextFromAssertFile();
		try {
			JSONArray jsonArray = new JSONArray(sJson);
			for(int i=0;i<jsonArray.length();i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DefaultBook book = new DefaultBook(this, jsonObject);
				this.books.add(book);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String getTextFromAssertFile() {
		StringBuilder builder = new StringBuilder();
		try {
			// Requires the application instance to exist already, since the assets come from it.
			InputStream is = SNApplication.getInstance().getAssets().open("defaultbook/books.cfg");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is),10*1024);
			String line=null;
			// Lines are appended without separators, so the file is treated as one JSON text with
			// its line breaks dropped.
			while((line=reader.readLine())!=null) {
				builder.append(line);
			}
			is.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return builder.toString();
	}
	
	public final List<DefaultBook> getBooks() {
		return this.books;
	}
}
