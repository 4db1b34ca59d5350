/*
 * Keeps rows in one SQLite table whose autoincrement _id gives the order. RecordsOpenHelper
 * creates the table on first open, and every query and delete in the DAO filters on username, so
 * users sharing the file never touch each other's rows. changed() does nothing while no listener
 * is set.
 */
package com.vellazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history of one user (username names the list), newest first. A keyword is kept once:
 * adding it again moves it to the front. Every change is reported to the NotifyDataChanged set.
 */
public class RecordsDao {
    private static final String TABLE = "records";

    /**
     * Creating it opens nothing; the file is opened, or created, on the first getWritableDatabase
     * or getReadableDatabase call.
     */
    private final RecordsOpenHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsOpenHelper(context);
        this.username = username;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    public void addRecords(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removing the old row first makes a re-added keyword take a new, higher _id: adding a,
        // then b, then a again leaves ids 2 (b) and 3 (a), so a comes first.
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        db.insert(TABLE, null, values);
        changed();
    }

    /** The newest keywords, at most number of them. */
    public List<String> getRecordsByNumber(int number) {
        List<String> list = new ArrayList<>();
        // The limit is the number as text, so 0 gives an empty list; try-with-resources closes the
        // cursor even if reading throws.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"},
                "username = ?", new String[]{username}, null, null, "_id DESC", String.valueOf(number))) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    public void deleteRecord(String keyword) {
        helper.getWritableDatabase().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        // Fires even when no row matched the keyword.
        changed();
    }

    public void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        changed();
    }

    public void closeDatabase() {
        helper.close();
    }

    private void changed() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    private static class RecordsOpenHelper extends SQLiteOpenHelper {
        RecordsOpenHelper(Context context) {
            super(context, "SearchRecords.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids rising even after deletes, which the _id DESC order in
            // getRecordsByNumber relies on.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
