package com.mivaro.mobile.subook.bean.letter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.database.DatabaseHelper;
import com.mivaro.mobile.subook.model.PersonLetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The private letters of one user, kept in the person_letter table (UserManager writes the
 * default letter there when a user is switched). Deleted letters stay in the table with
 * delete_status 1.
 */
public final class LetterManager {
    private final String userId;

    public LetterManager(String userId) {
        this.userId = userId;
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getDatabase(SNApplication.getInstance());
    }

    /**
     * The user's letters that are not deleted, oldest first.
     */
    public List<PersonLetter> getLetters() {
        List<PersonLetter> letters = new ArrayList<PersonLetter>();
        Cursor cursor = db().query("person_letter",
                new String[]{"user_id", "message", "link_url", "role", "role_header", "send_dttm", "img", "type", "msg_title"},
                "user_id=? and (delete_status is null or delete_status=?)", new String[]{userId, "0"},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                PersonLetter letter = new PersonLetter();
                letter.setId(cursor.getString(0));
                letter.setMessage(cursor.getString(1));
                letter.setLinkUrl(cursor.getString(2));
                letter.setRole(cursor.getString(3));
                letter.setRoleHeader(cursor.getString(4));
                letter.setSendTime(cursor.getString(5));
                letter.setImage(cursor.getString(6));
                letter.setType(cursor.getInt(7));
                letter.setTitle(cursor.getString(8));
                letters.add(letter);
            }
        } finally {
            cursor.close();
        }
        return letters;
    }

    /**
     * Stores a letter the user wrote, so it shows in the list.
     */
    public void addLetter(PersonLetter letter) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("message", letter.getMessage());
        values.put("role", letter.getRole());
        values.put("send_dttm", letter.getSendTime());
        values.put("type", letter.getType());
        values.put("delete_status", 0);
        db().insert("person_letter", null, values);
    }

    /**
     * Marks one letter deleted (the first not-deleted row with the same text and time).
     */
    public void deleteLetter(PersonLetter letter) {
        ContentValues values = new ContentValues();
        values.put("delete_status", 1);
        db().update("person_letter", values,
                "_id=(select _id from person_letter where user_id=? and message=? and send_dttm=? and (delete_status is null or delete_status=?) limit 1)",
                new String[]{userId, String.valueOf(letter.getMessage()), String.valueOf(letter.getSendTime()), "0"});
    }

    /**
     * Marks all of the user's letters deleted.
     */
    public void clearLetters() {
        ContentValues values = new ContentValues();
        values.put("delete_status", 1);
        db().update("person_letter", values, "user_id=?", new String[]{userId});
    }
}
