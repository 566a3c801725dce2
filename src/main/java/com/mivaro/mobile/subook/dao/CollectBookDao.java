/*
 * Keeps a local copy of collected books in collect_book: id, book id, name, cover, author, create
 * time and detail URL. insertCollectBooks writes a batch in one transaction. listCollectBooks and
 * searchCollectBooks query the same seven columns and pass the cursor to readCollectBooks, which
 * maps them by position and closes it. deleteCollectBook removes one row by its id.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.mivaro.mobile.subook.model2.CollectBook;

import java.util.ArrayList;
import java.util.List;

public final class CollectBookDao extends BaseDao {
	
	static CollectBookDao instance;
	
	public static CollectBookDao getInstance()
	{
		if (instance == null)
		{
			instance = new CollectBookDao();
		}
		
		return instance;
	}
	
	/**
	 * Indexes 0 to 6 follow getColumns; reordering either one breaks the mapping.
	 */
	private static List<CollectBook> readCollectBooks(Cursor cursor)
	{
		new StringBuilder("getCollectBooks = cursor count = ").append(cursor.getCount());
		List<CollectBook> collectBookList = new ArrayList<CollectBook>();
    	while(cursor.moveToNext()){
    		CollectBook collectBook = new CollectBook();
    		collectBook.setCollectId(cursor.getInt(0));
    		collectBook.setBookId(cursor.getString(1));
    		collectBook.setBookName(cursor.getString(2));
    		collectBook.setBookCover(cursor.getString(3));
    		collectBook.setAuthor(cursor.getString(4));
    		collectBook.setCreateTime(cursor.getString(5));
    		collectBook.setBookDetailUrl(cursor.getString(6));
    		collectBookList.add(collectBook);
		}
		cursor.close();
		return collectBookList;
	}
	
	private static String[] getColumns()
	{
		return new String[]{
				"id",
				"book_id",
				"book_name",
				"book_cover",
				"book_author",
				"create_time",
				"book_detail_url"
				};
	}
	
	public final List<CollectBook> searchCollectBooks(String mSearchStr)
	{
		String[] columns = getColumns();
		String whereClause = "book_name like ?";
		// Wraps the text in % so it matches anywhere in the name: "sea" finds "Deep Sea Tales". A
		// % or _ inside mSearchStr also acts as a LIKE wildcard.
		String[] selectionArgs = new String[]{"%" + mSearchStr + "%"};
		String orderBy = null;
		Cursor cursor = db.query("collect_book", columns, whereClause, selectionArgs, null, null, orderBy);
		return readCollectBooks(cursor);
	}
	
	public final void deleteCollectBook(int id)
	{
		// The int id is written straight into the SQL text: id 7 gives "delete from collect_book
		// where id  =7".
		String sql = "delete from collect_book where id  =" + id; 
		db.execSQL(sql);
	}
	
	/**
	 * Inserts each book with its own collect id as the id column, all in one transaction committed
	 * after the loop; an empty list commits nothing.
	 */
	public final void insertCollectBooks(List<CollectBook> collectBooks)
	{
		db.beginTransaction();
		for (CollectBook collectBook : collectBooks)
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", Long.valueOf(collectBook.getCollectId()));
			contentValues.put("book_id", collectBook.getBookId());
			contentValues.put("book_name", collectBook.getBookName());
			contentValues.put("book_cover", collectBook.getBookCover());
			contentValues.put("book_author", collectBook.getAuthor());
			contentValues.put("create_time", collectBook.getCreateTime());
			contentValues.put("book_detail_url", collectBook.getBookDetailUrl());
			db.insert("collect_book", null, contentValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}
	
	/**
	 * Returns every stored row in table order.
	 */
	public final List<CollectBook> listCollectBooks()
	{
		String[] columns = getColumns();
		String whereClause = null;
		String[] selectionArgs = null;
		String orderBy = null;
		Cursor cursor = db.query("collect_book", columns, whereClause, selectionArgs, null, null, orderBy);
		return readCollectBooks(cursor);
	}
}
