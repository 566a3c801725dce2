package com.mivaro.mobile.subook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database, shared by every DAO (BaseDao.db). The tables hold the columns that
 * the DAOs read and write.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "subook.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS book (_id INTEGER PRIMARY KEY AUTOINCREMENT, online_id INTEGER, title TEXT,"
            + " author TEXT, status INTEGER, net_type INTEGER, local_path TEXT, encoding TEXT,"
            + " chapters_number INTEGER, lcut INTEGER, cover_url TEXT, type INTEGER, summary TEXT, price REAL)",
        "CREATE TABLE IF NOT EXISTS bookshelf (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, book_id INTEGER,"
            + " rc_id INTEGER, read_pos INTEGER, read_time INTEGER, read_type INTEGER, read_percent REAL, amt TEXT,"
            + " action_flag INTEGER, download_url TEXT, category_name TEXT, auton_pay INTEGER, file_type INTEGER,"
            + " digest_update_time INTEGER, mark_update_time INTEGER, is_group INTEGER, bookshelf_name TEXT,"
            + " book_nums INTEGER, update_chapter_num INTEGER, is_bad INTEGER)",
        "CREATE TABLE IF NOT EXISTS book_mark (_id INTEGER PRIMARY KEY AUTOINCREMENT, online_id INTEGER, title TEXT,"
            + " user_id TEXT, book_id INTEGER, chapter_id INTEGER, start_pos INTEGER, end_pos INTEGER,"
            + " update_time INTEGER, type INTEGER, percent REAL, action_flag INTEGER, book_type INTEGER,"
            + " content TEXT, comment TEXT, book_title TEXT, book_author TEXT)",
        "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT UNIQUE, login_name TEXT,"
            + " bbut INTEGER, brut INTEGER, login_time INTEGER, user_background TEXT, e_account TEXT)",
        "CREATE TABLE IF NOT EXISTS user_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
            + " categorys TEXT, latest_category TEXT)",
        "CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, res_name TEXT,"
            + " total_size INTEGER, completed_size INTEGER, temp_url TEXT, status INTEGER)",
        "CREATE TABLE IF NOT EXISTS message (_id TEXT PRIMARY KEY, title TEXT, content TEXT, time_millisecond TEXT,"
            + " ad_type TEXT, user_id TEXT, ad_id TEXT, link_address TEXT, read_status TEXT)",
        "CREATE TABLE IF NOT EXISTS chapter_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, book_id INTEGER,"
            + " chapter_name TEXT, chapter_id INTEGER, chapter_no INTEGER, chapter_url TEXT, slice_num INTEGER)",
        "CREATE TABLE IF NOT EXISTS chapter_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER,"
            + " chapter_index INTEGER, font TEXT, font_size REAL, positions TEXT, added_margins TEXT,"
            + " archor_position TEXT)",
        "CREATE TABLE IF NOT EXISTS chapter_order (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
            + " user_id TEXT, chapter_id INTEGER)",
        "CREATE TABLE IF NOT EXISTS all_chapters (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, book_id INTEGER,"
            + " chapter_name TEXT, chapter_no INTEGER, chapter_price TEXT, isBought TEXT)",
        "CREATE TABLE IF NOT EXISTS online_chapter_timestamp (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
            + " book_id INTEGER, time_stamp TEXT)",
        "CREATE TABLE IF NOT EXISTS decrypt (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, user_id TEXT,"
            + " dv TEXT, kv TEXT, ka TEXT, ds TEXT, ck TEXT)",
        "CREATE TABLE IF NOT EXISTS asymmetric_key (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
            + " user_id TEXT, kp TEXT, time_stamp INTEGER)",
        "CREATE TABLE IF NOT EXISTS collect_book (id INTEGER PRIMARY KEY, book_id TEXT, book_name TEXT,"
            + " book_cover TEXT, book_author TEXT, create_time TEXT, book_detail_url TEXT)",
        "CREATE TABLE IF NOT EXISTS subscription (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT)",
        "CREATE TABLE IF NOT EXISTS person_letter (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, message TEXT,"
            + " link_url TEXT, role TEXT, role_header TEXT, send_dttm TEXT, img TEXT, type TEXT, msg_title TEXT,"
            + " delete_status TEXT)",
        "CREATE TABLE IF NOT EXISTS invite_activity (id INTEGER PRIMARY KEY, activity_name TEXT, new_activity INTEGER)",
        "CREATE TABLE IF NOT EXISTS content_txt (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
            + " chapter_name TEXT, chapter_pos INTEGER, UNIQUE (book_id, chapter_pos))",
    };

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
