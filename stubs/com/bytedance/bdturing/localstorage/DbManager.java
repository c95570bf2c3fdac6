// Stand-in for the captcha SDK's local store (com.bytedance.bdturing; vendor SDK not available):
// event reports that could not reach the captcha page are kept in SQLite, by kind, oldest first,
// until the page takes them.
package com.bytedance.bdturing.localstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.LogUtil;

public final class DbManager {
    private static final String DB_NAME = "bd_turing.db";
    private static final String TABLE = "stored_event";
    private static final DbManager INSTANCE = new DbManager();

    private SQLiteOpenHelper helper;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /** The store opens on the context the SDK was configured with; without one nothing is kept. */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            BdTuringConfig config = BdTuring.getInstance().getConfig();
            Context context = config == null ? null : config.getContext();
            if (context == null) {
                return null;
            }
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, content TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized void insert(String kind, String content) {
        SQLiteDatabase db = db();
        if (db == null || content == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("content", content);
        try {
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    /** Takes the oldest kept content of the kind out of the store; null when there is none. */
    public synchronized String queryAndDelete(String kind) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.query(TABLE, new String[]{"id", "content"}, "kind = ?", new String[]{kind},
                null, null, "id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            String content = cursor.getString(1);
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
            return content;
        } finally {
            cursor.close();
        }
    }
}
