/*
 * Keeps a local SQLite store of received notifications and of news items the user has saved. The
 * constructor only builds the inner open helper, so open() must be called before any insert, query
 * or delete, because they all use the database handle it fetches; close() releases that handle
 * through the helper. Notifications are stored with an unread flag and the current time. Saved
 * news is keyed by its own news_id, and saveNews checks isNewsSaved first so the same id is not
 * inserted twice. The query methods return open cursors, which the caller must close.
 */
package com.priveto.telugunewshub.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ArticleSaver {
    private Context context;
    NewsDbOpenHelper dbHelper;
    /**
     * Null until open() runs, and every data method dereferences it.
     */
    SQLiteDatabase database;

    public ArticleSaver(Context context) {
        this.context = context;
        this.dbHelper = new NewsDbOpenHelper(context);
    }

    public ArticleSaver open() {
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.dbHelper.close();
    }

    public class NewsDbOpenHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "Telugu News Hub";

        public NewsDbOpenHelper(Context context) {
            // Version 2: a fresh install runs onCreate and gets both tables, while an existing
            // database at a lower version goes through onUpgrade, which creates only news_table.
            super(context, DATABASE_NAME, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is INTEGER PRIMARY KEY, so SQLite assigns it on insert when no value is given,
            // and getNotifications can order by it to put the newest rows first.
            db.execSQL("create table NotificationTelugu(id INTEGER PRIMARY KEY ,notification_title String ,notification_desc String,isRead String,noti_date INTEGER,content_id String,news_img String);");
            db.execSQL("create table news_table(news_id INTEGER ,news_title String ,content_url String,desc String,news_date INTEGER,news_img String);");
            Log.d("table is created", "table is created");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                db.execSQL("create table news_table(news_id INTEGER ,news_title String ,content_url String,desc String,news_date INTEGER,news_img String);");
            } else {
                db.execSQL("drop table if exist");
            }
        }
    }

    public int insertNotification(String title, String description, String contentId, String imageUrl) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_title", title);
        contentValues.put("notification_desc", description);
        contentValues.put("isRead", "0");
        contentValues.put("noti_date", System.currentTimeMillis());
        contentValues.put("content_id", contentId);
        contentValues.put("news_img", imageUrl);
        // insert returns the new row id, or -1 on failure, and the cast narrows that long to an
        // int.
        return (int) this.database.insert("NotificationTelugu", null, contentValues);
    }

    public Cursor getNotifications() {
        // Returns at most the 50 rows with the highest ids, which are the most recently inserted
        // notifications.
        return this.database.rawQuery("select * from NotificationTelugu ORDER BY id DESC LIMIT 50", null);
    }

    public void saveNews(int newsId, String title, String contentUrl, String description, String newsDate, String imageUrl) {
        // news_table declares no key or unique constraint, so this check is what keeps one row per
        // news_id.
        if (!isNewsSaved(newsId)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("news_id", newsId);
            contentValues.put("news_title", title);
            contentValues.put("content_url", contentUrl);
            contentValues.put("desc", description);
            contentValues.put("news_date", newsDate);
            contentValues.put("news_img", imageUrl);
            this.database.insert("news_table", null, contentValues);
        }
    }

    public void deleteNews(int newsId) {
        // Removes every row carrying that id, and does nothing if there is none.
        this.database.delete("news_table", "news_id =?", new String[]{"" + newsId});
    }

    public boolean isNewsSaved(int newsId) {
        Cursor cursor = this.database.rawQuery("Select news_id from news_table where news_id='" + newsId + "'", null);
        // The cursor is used only for its row count, which is greater than zero for any match.
        cursor.moveToFirst();
        Log.i("Cursor", DatabaseUtils.dumpCursorToString(cursor));
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }

    public Cursor getNews() {
        // Sorted by the article's news_id, not by news_date or by insertion order.
        return this.database.rawQuery("select * from news_table ORDER BY news_id DESC", null);
    }
}
