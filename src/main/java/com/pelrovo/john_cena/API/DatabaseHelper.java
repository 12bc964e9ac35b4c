/*
 * Keeps a local SQLite record of videos in one Videos table, one row per vid, with like and
 * favourite flags stored as the text "1" or "0" and a millisecond timestamp. Rows are added by
 * insertMessage or setRecent, which both check for the vid first so a video is not stored twice.
 * setFavorite and setLiked flip a flag on an existing row, the list methods append matching rows
 * to a caller-supplied list, and isFavorite, isLiked and checked answer lookups. Methods open a
 * database handle per call and close it when done, so calls share no open connection.
 */
package com.pelrovo.john_cena.API;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrovo.john_cena.L;
import com.pelrovo.john_cena.Model.VideoModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = "DatabaseHelper";
    private final static String titleColumn = "title";
    private final static String thumbColumn = "thumb";
    private final static String vidColumn = "vid";
    private final static String descriptionColumn = "description";
    private final static String isLikedColumn = "isLike";
    private final static String isFavouriteColumn = "isFavourite";
    private final static String timestampColumn = "timestamp";
    private static final String DATABASE_NAME = "FavouriteLike";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITE = "Videos";
    /**
     * Declared INTEGER PRIMARY KEY and never supplied on insert, so SQLite assigns it; vid, not
     * id, is the key every lookup uses.
     */
    private static String idColumn = "id";
    private final Context myContext;


    /**
     * Constructor
     * Keeps a reference of the passed context.
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The parent helper uses this context to locate the database file named by DATABASE_NAME.
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vid has no UNIQUE constraint; uniqueness rests on the existence checks in insertMessage
        // and setRecent. timestamp is TEXT, so ORDER BY compares strings, which matches numeric
        // order while all millisecond values have the same number of digits.
        String CREATE_MESSAGE_TABLE = "CREATE TABLE "
                + TABLE_FAVOURITE + "("
                + idColumn + " INTEGER PRIMARY KEY," + titleColumn
                + " TEXT," + thumbColumn + " TEXT," + vidColumn + " TEXT," + descriptionColumn + " TEXT," + isLikedColumn + " TEXT," + isFavouriteColumn + " TEXT," + timestampColumn + " TEXT" + ")";

        db.execSQL(CREATE_MESSAGE_TABLE);

    }

    /**
     * Raising DATABASE_VERSION drops the table and rebuilds it through onCreate, so all stored
     * likes, favourites and history are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_FAVOURITE + "("
                + idColumn + " INTEGER PRIMARY KEY," + titleColumn
                + " TEXT," + thumbColumn + " TEXT," + vidColumn + " TEXT," + descriptionColumn + " TEXT," + isLikedColumn + " TEXT," + isFavouriteColumn + " TEXT," + timestampColumn + " TEXT" + ")";

        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        // Create tables again
        onCreate(db);
    }

    /**
     * Adds the video only if no row has its vid; a duplicate is ignored and keeps its existing
     * flags and timestamp. Failures inside the try are logged rather than thrown, and the cursor
     * and database are closed in finally.
     */
    public void insertMessage(VideoModel videoModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Binding the vid through ? keeps it out of the SQL text, so quotes in it cannot change
        // the query.
        Cursor c = db.rawQuery("SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?", new String[]{String.valueOf(videoModel.vid)});
        try {
            synchronized (db) {
                if (c.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(titleColumn, videoModel.title);
                    values.put(thumbColumn, videoModel.thumb);
                    values.put(vidColumn, videoModel.vid);
                    values.put(descriptionColumn, videoModel.description);
                    values.put(isLikedColumn, (videoModel.isLiked ? "1" : "0"));
                    values.put(isFavouriteColumn, (videoModel.isFavourite ? "1" : "0"));
                    values.put(timestampColumn, "" + System.currentTimeMillis());
                    db.insert(TABLE_FAVOURITE, null, values);
                    L.e("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Appends every row without clearing the list, in whatever order SQLite returns since there is
     * no ORDER BY. Any exception is logged and swallowed, leaving the rows added so far in the
     * list.
     */
    public void getTopList(ArrayList<VideoModel> list) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VideoModel videoModel = new VideoModel();

                    videoModel.title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    videoModel.thumb = cursor.getString(cursor.getColumnIndex(thumbColumn));
                    videoModel.vid = cursor.getString(cursor.getColumnIndex(vidColumn));
                    videoModel.description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                    // getString gives null for a NULL cell, and equals on it would throw and end
                    // the read through the catch; rows written by this class always hold "1" or
                    // "0".
                    videoModel.isLiked = cursor.getString(cursor.getColumnIndex(isLikedColumn)).equals("1");
                    videoModel.isFavourite = cursor.getString(cursor.getColumnIndex(isFavouriteColumn)).equals("1");
                    list.add(videoModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Same mapping as getTopList but newest timestamp first, so a video touched by setRecent moves
     * to the front.
     */
    public void getRecentList(ArrayList<VideoModel> list) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + timestampColumn + " DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VideoModel videoModel = new VideoModel();

                    videoModel.title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    videoModel.thumb = cursor.getString(cursor.getColumnIndex(thumbColumn));
                    videoModel.vid = cursor.getString(cursor.getColumnIndex(vidColumn));
                    videoModel.description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                    videoModel.isLiked = cursor.getString(cursor.getColumnIndex(isLikedColumn)).equals("1");
                    videoModel.isFavourite = cursor.getString(cursor.getColumnIndex(isFavouriteColumn)).equals("1");
                    list.add(videoModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Reads every row in recency order and keeps those whose flag is "1" in Java rather than with
     * a WHERE clause; any other stored value counts as not favourite.
     */
    public void getFavouriteList(ArrayList<VideoModel> list) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + timestampColumn + " DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VideoModel videoModel = new VideoModel();

                    videoModel.title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    videoModel.thumb = cursor.getString(cursor.getColumnIndex(thumbColumn));
                    videoModel.vid = cursor.getString(cursor.getColumnIndex(vidColumn));
                    videoModel.description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                    videoModel.isLiked = cursor.getString(cursor.getColumnIndex(isLikedColumn)).equals("1");
                    videoModel.isFavourite = cursor.getString(cursor.getColumnIndex(isFavouriteColumn)).equals("1");

                    if (videoModel.isFavourite)
                        list.add(videoModel);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Same as getFavouriteList but filters on the liked flag.
     */
    public void getLikedList(ArrayList<VideoModel> list) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + timestampColumn + " DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VideoModel videoModel = new VideoModel();

                    videoModel.title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    videoModel.thumb = cursor.getString(cursor.getColumnIndex(thumbColumn));
                    videoModel.vid = cursor.getString(cursor.getColumnIndex(vidColumn));
                    videoModel.description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
                    videoModel.isLiked = cursor.getString(cursor.getColumnIndex(isLikedColumn)).equals("1");
                    videoModel.isFavourite = cursor.getString(cursor.getColumnIndex(isFavouriteColumn)).equals("1");
                    if (videoModel.isLiked)
                        list.add(videoModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Flips the favourite flag of the row with this vid: "1" becomes "0" and "0" becomes "1". A
     * row must already exist; with none, reading the empty cursor throws, and the exception
     * reaches the caller after the database is closed.
     */
    public void setFavorite(String vid) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            synchronized (db) {
                String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
                Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});
                c.moveToFirst();

                boolean favorite = c.getString(c.getColumnIndex(isFavouriteColumn)).equals("1");
                c.close();
                ContentValues values = new ContentValues();

                if (favorite) {
                    values.put(isFavouriteColumn, "0");
                } else {
                    values.put(isFavouriteColumn, "1");
                }
                // Updates every row with this vid; the insert checks keep that to one row.
                db.update(TABLE_FAVOURITE, values, vidColumn + "=?", new String[]{String.valueOf(vid)});
            }
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Flips the liked flag exactly as setFavorite does, with the same need for an existing row;
     * the current value is logged first.
     */
    public void setLiked(String vid) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            synchronized (db) {
                String selectQuery = "SELECT * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
                Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});
                c.moveToFirst();
                L.e("" + c.getString(c.getColumnIndex(isLikedColumn)));
                boolean liked = c.getString(c.getColumnIndex(isLikedColumn)).equals("1");
                c.close();
                ContentValues values = new ContentValues();

                if (liked) {
                    values.put(isLikedColumn, "0");
                } else {
                    values.put(isLikedColumn, "1");
                }
                db.update(TABLE_FAVOURITE, values, vidColumn + "=?", new String[]{String.valueOf(vid)});
            }
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Returns false when no row has the vid, otherwise whether its flag is "1"; the cursor and
     * database are closed in finally on either return.
     */
    public boolean isFavorite(String vid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});
            c.moveToFirst();
            if (c.getCount() > 0) {
                return c.getString(c.getColumnIndex(isFavouriteColumn)).equals("1");
            } else {
                return false;
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Liked-flag counterpart of isFavorite, also false when the vid has no row.
     */
    public boolean isLiked(String vid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;

        try {
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});
            c.moveToFirst();

            if (c.getCount() > 0) {
                return c.getString(c.getColumnIndex(isLikedColumn)).equals("1");
            } else {
                return false;
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null && db.isOpen())
                db.close();
        }
    }


    /**
     * Marks a video as just viewed: an existing row gets only a new timestamp and keeps its flags
     * and text, while a missing one is inserted with every field from videoModel. The lookup uses
     * the vid argument but the insert stores videoModel.vid, so the two must be equal or a later
     * call with that vid will not find the row and will insert it again.
     */
    public void setRecent(String vid, VideoModel videoModel) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            synchronized (db) {
                String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
                Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});

                ContentValues values = new ContentValues();
                if (c.getCount() > 0) {

                    // Put as a long into a TEXT column; SQLite stores it as text, matching the
                    // string timestamps written on insert.
                    values.put(timestampColumn, System.currentTimeMillis());
                    db.update(TABLE_FAVOURITE, values, vidColumn + "=?", new String[]{String.valueOf(vid)});

                } else {
                    values.put(titleColumn, videoModel.title);
                    values.put(thumbColumn, videoModel.thumb);
                    values.put(vidColumn, videoModel.vid);
                    values.put(descriptionColumn, videoModel.description);
                    values.put(isLikedColumn, (videoModel.isLiked ? "1" : "0"));
                    values.put(isFavouriteColumn, (videoModel.isFavourite ? "1" : "0"));
                    values.put(timestampColumn, "" + System.currentTimeMillis());
                    db.insert(TABLE_FAVOURITE, null, values);

                }
                c.close();
            }
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    private int getVersionId() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT version_id FROM dbVersion";
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        int versionId = c.getInt(0);
        db.close();
        return versionId;
    }

    /**
     * Returns whether any row exists for vid and logs the row count; the cursor and database are
     * closed in finally after the result is chosen.
     */
    public boolean checked(String vid) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_FAVOURITE + " WHERE " + vidColumn + "=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});

        L.e("cursor count::" + c.getCount());

        try {
            if (c.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            c.close();
            if (db != null && db.isOpen())
                db.close();
        }

    }

}
