/*
 * Reads messages from the message table into MessageInfo objects, either one message by its _id or
 * all messages of one ad type. Both methods query the nine columns of getColumns and map them by
 * position, so the column list and the two mapping blocks must change together.
 */
package com.mivaro.mobile.subook.dao;

import android.database.Cursor;

import com.mivaro.mobile.subook.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public final class MessageDao extends BaseDao {
	
	static MessageDao instance;
	
	public static MessageDao getInstance()
	{
		if (instance == null)
		{
			instance = new MessageDao();
		}
		
		return instance;
	}
	
	/**
	 * The index order here is the order both readers map, from 0 (_id) to 8 (read_status).
	 */
	private static String[] getColumns()
	{
		return new String[]{
				"_id",
				"title",
				"content",
				"time_millisecond",
				"ad_type",
				"user_id",
				"ad_id",
				"link_address",
				"read_status"
				};
	}
	
	/**
	 * Returns the first message with this _id, or null. The integer _id is turned into a string
	 * for setId, so 42 becomes "42".
	 */
	public final MessageInfo findMessage(int id)
	{
		MessageInfo msgInfo = null;
		String[] columns = getColumns();
		String whereClause = "_id=?";
		String[] selectionArgs = new String[]{String.valueOf(id)};
		String orderBy = null;
		Cursor cursor = db.query("message", columns, whereClause, selectionArgs, null, null, orderBy);
		if (cursor.moveToFirst())
		{
			msgInfo = new MessageInfo();
			msgInfo.setId(String.valueOf(cursor.getInt(0)));
			msgInfo.setTitle(cursor.getString(1));
			msgInfo.setContent(cursor.getString(2));
			msgInfo.setTimeMillis(cursor.getString(3));
			msgInfo.setAdTypeCode(cursor.getString(4));
			msgInfo.setUserId(cursor.getString(5));
			msgInfo.setAdId(cursor.getString(6));
			msgInfo.setLinkAddress(cursor.getString(7));
			msgInfo.setReadStatus(cursor.getString(8));
		}
		
		cursor.close();
		
		return msgInfo;
	}
	
	
	/**
	 * The ad type is bound as text (2 becomes "2") and rows come back in table order; no match
	 * gives an empty list.
	 */
	public final List<MessageInfo> listMessagesByType(int adType)
	{
		String[] columns = getColumns();
		String whereClause = "ad_type=?";
		String[] selectionArgs = new String[]{String.valueOf(adType)};
		String orderBy = null;
		Cursor cursor = db.query("message", columns, whereClause, selectionArgs, null, null, orderBy);
		new StringBuilder("getMessageInfo = cursor count = ").append(cursor.getCount());
		List<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
		while(cursor.moveToNext()){
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.setId(String.valueOf(cursor.getInt(0)));
			msgInfo.setTitle(cursor.getString(1));
			msgInfo.setContent(cursor.getString(2));
			msgInfo.setTimeMillis(cursor.getString(3));
			msgInfo.setAdTypeCode(cursor.getString(4));
			msgInfo.setUserId(cursor.getString(5));
			msgInfo.setAdId(cursor.getString(6));
			msgInfo.setLinkAddress(cursor.getString(7));
			msgInfo.setReadStatus(cursor.getString(8));
			messageInfoList.add(msgInfo);
		}
		
		cursor.close();
		
		return messageInfoList;
	}

}
