/*
 * Tag parsed from a JSON object: id is required and labelName is optional, defaulting to the empty
 * string.
 */
package com.mivaro.mobile.subook.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 图书标签 */
public final class BookLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标签ID */
    private int id;
    /** 标签名称 */
    private String name;

    public BookLabel(JSONObject json) {
        try {
            // A missing id raises NullPointerException. Only JSONException is caught below, so it
            // reaches the caller.
            if (!json.has("id")) {
                throw new NullPointerException("the json data has not id.");
            }
            id = json.getInt("id");
            if(json.has("labelName")){
            	this.name = json.getString("labelName");
            }else{
            	this.name = "";
            }
        }catch (JSONException e) {
			
		}
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
