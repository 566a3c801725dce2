/*
 * Reads and writes rows of the user table through the db handle inherited from BaseDao, using one
 * lazily created shared instance. getUserBackground selects the user_background column for a
 * user_id. saveUser first checks whether a row with that user_id exists, then either updates that
 * row or inserts a new one with the same columns.
 */
package com.mivaro.mobile.subook.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.UserInfo;

/**
 * 用户表操作
 */
public final class UserDao extends BaseDao {

    /**
     * 实例对象
     */
    private static UserDao instance = null;

    /**
     * 取得（或新建）实例
     */
    public static UserDao getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    /**
     * 取得用户背景
     */
    public final String getUserBackground(final String userId) {
        String ret = "";
        Cursor cursor = null;

        String[] columns = new String[] {
            "user_background"
        };
        String selection = "user_id=?";
        String[] selectionArgs = new String[] {
            userId
        };

        cursor = db.query("user", columns, selection, selectionArgs, null, null, null);
        // With no matching row the empty string is returned; with several rows, only the first is
        // read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = cursor.getString(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return ret;
    }

    /**
     * 保存用户：已存在则更新，否则插入
     */
    public final void saveUser(UserInfo user) {
        ContentValues values = null;
        String[] columns = new String[]{"user_id"};
        Cursor cursor = db.query("user", columns, "user_id=?", new String[]{user.getUserId()}, null, null, null);
        // moveToFirst is true only when a row with this user_id already exists, which picks update
        // over insert.
        if (cursor.moveToFirst()) {//已存在
            values = new ContentValues();
            // login_name is written only for a non-empty contact, so an update keeps the stored
            // login name when contact is empty.
            if (!TextUtils.isEmpty(user.getContact())) {
                values.put("login_name", user.getContact());
            }
            values.put("bbut", Long.valueOf(user.getCreateTime()));
            values.put("brut", Long.valueOf(user.getUpdateTime()));
            values.put("login_time", Long.valueOf(user.getLastActiveTime()));
            // user_background is filled from the signature, and getUserBackground returns this
            // same value.
            values.put("user_background", user.getSignature());
            values.put("e_account", user.getAccount());
            db.update("user", values, "user_id=?", new String[]{user.getUserId()});
        } else {//不存在
            values = new ContentValues();
            values.put("user_id", user.getUserId());
            if (!TextUtils.isEmpty(user.getContact())) {
                values.put("login_name", user.getContact());
            }
            values.put("bbut", Long.valueOf(user.getCreateTime()));
            values.put("brut", Long.valueOf(user.getUpdateTime()));
            values.put("login_time", Long.valueOf(user.getLastActiveTime()));
            values.put("user_background", user.getSignature());
            values.put("e_account", user.getAccount());
            db.insert("user", null, values);
        }
        cursor.close();
    }

}
