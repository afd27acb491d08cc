/*
 * Stores page bookmarks for books in a local SQLite table and reads them back. One shared helper
 * is created by getInstance, and every public data method first checks that it exists, then works
 * through its readable or writable database. Each row has an automatic id, a label, a date text, a
 * book id and a page number. Queries and deletes match on book id, and also on page when one is
 * given. A Bookmark object carries one row between callers and the table, and it gets a date stamp
 * when it is added without one.
 */
package com.radaee.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitavo.sundatepicker.components.JDF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookmarkManager extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "Bookmarks.db";
    private static final String TABLE_NAME = "bookmarks";
    private static final String LABEL_COLUMN_NAME = "label";
    private static final String ID_COLUMN_NAME = "id";
    private static final String DATE_COLUMN_NAME = "date";
    private static final String BOOK_ID_COLUMN_NAME = "book_id";
    private static final String PAGE_COLUMN_NAME = "page_number";
    /**
     * Single shared helper, set by the first getInstance call and never cleared here.
     */
    private static BookmarkManager instance;

    private BookmarkManager(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Throws when getInstance has not yet stored the shared helper; each data method calls this
     * before touching the database.
     */
    private void checkInstance(){
        if (instance == null){
            throw new NullPointerException("instance is null");
        }
    }

    /**
     * Creates the helper only on the first call and keeps the context passed then; later calls
     * return the same object whatever context they pass.
     */
    public static BookmarkManager getInstance(Context context){
        if (instance == null){
            instance = new BookmarkManager(context);
        }
        return instance;
    }

    /**
     * Builds a stamp of the form "<Iranian date> - 14:05:09" from today's Gregorian date converted
     * by JDF, plus the current 24-hour time.
     */
    private String getPersianDate(){
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, so one is added to pass a 1-based month: January gives 0
        // + 1 = 1.
        int year = calendar.get(Calendar.YEAR),
                month = calendar.get(Calendar.MONTH) + 1,
                day = calendar.get(Calendar.DAY_OF_MONTH);
        JDF jdf = new JDF();
        jdf.setGregorianDate(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date());
        return String.format("%s - %s", jdf.getIranianDate(), time);
    }

    /**
     * Writes one row for the bookmark and returns true when SQLite reports a row id, false when
     * the insert returns -1.
     */
    public boolean addBookmark(Bookmark bookmark){
        checkInstance();
        // A missing date is filled with the current stamp, and this also changes the caller's
        // object.
        if (bookmark.getDate() == null){
            bookmark.setDate(getPersianDate());
        }
        // The id is not put, so SQLite assigns a new one; id is the only unique column, so adding
        // the same book and page twice stores two rows.
        ContentValues cv = new ContentValues();
        cv.put(LABEL_COLUMN_NAME, bookmark.getLabel());
        cv.put(DATE_COLUMN_NAME, bookmark.getDate());
        cv.put(BOOK_ID_COLUMN_NAME, bookmark.getBookId());
        cv.put(PAGE_COLUMN_NAME, bookmark.getPageNumber());
        long response = instance.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
        return response != -1;
    }

    /**
     * Always stamps the current date before delegating, so the caller never has to supply one.
     */
    public boolean addBookmark(String label, String bookId, int pageNumber){
        Bookmark bookmark = new Bookmark();
        bookmark.setLabel(label);
        bookmark.setBookId(bookId);
        bookmark.setPageNumber(pageNumber);
        bookmark.setDate(getPersianDate());
        return addBookmark(bookmark);
    }

    /**
     * Returns one book's bookmarks ordered by page number, lowest first, or an empty list when the
     * book has none.
     */
    public List<Bookmark> getAllBookmarks(String bookId){
        checkInstance();
        List<Bookmark> bookmarks = new ArrayList<>();
        Cursor cursor = instance.getReadableDatabase().query(
                TABLE_NAME, null, BOOK_ID_COLUMN_NAME + " = ?",
                new String[]{bookId}, null, null,
                PAGE_COLUMN_NAME + " asc"
        );
        if (cursor.getCount() > 0){
            // Column positions are looked up once, before the loop, because every row has the same
            // layout.
            int idColumnIndex = cursor.getColumnIndex(ID_COLUMN_NAME);
            int labelColumnIndex = cursor.getColumnIndex(LABEL_COLUMN_NAME);
            int dateColumnIndex = cursor.getColumnIndex(DATE_COLUMN_NAME);
            int bookIdColumnIndex = cursor.getColumnIndex(BOOK_ID_COLUMN_NAME);
            int pageColumnIndex = cursor.getColumnIndex(PAGE_COLUMN_NAME);
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether a row remains.
            while (cursor.moveToNext()){
                Bookmark bookmark = new Bookmark();
                bookmark.setId(cursor.getInt(idColumnIndex));
                bookmark.setLabel(cursor.getString(labelColumnIndex));
                bookmark.setDate(cursor.getString(dateColumnIndex));
                bookmark.setBookId(cursor.getString(bookIdColumnIndex));
                bookmark.setPageNumber(cursor.getInt(pageColumnIndex));
                bookmarks.add(bookmark);
            }
        }
        // Closed on both the empty and the non-empty path, after all values have been copied into
        // Bookmark objects.
        cursor.close();
        return bookmarks;
    }

    /**
     * True when at least one row matches the book and page. The page is bound as text, and the
     * column's INTEGER affinity makes SQLite compare it as a number.
     */
    public boolean isBookmarked(String bookId, int page){
        checkInstance();
        Cursor cursor = instance.getReadableDatabase().query(
                TABLE_NAME, null, BOOK_ID_COLUMN_NAME + " = ? AND " +
                        PAGE_COLUMN_NAME + " = ?",
                new String[]{bookId, String.valueOf(page)}, null, null, null
        );
        boolean isExist = cursor.getCount() > 0;
        cursor.close();
        return isExist;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY makes id the row id, so SQLite fills it on insert; IF NOT EXISTS
        // keeps a repeated run from failing.
        String createStr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID_COLUMN_NAME + " INTEGER PRIMARY KEY, "
                + LABEL_COLUMN_NAME + " TEXT, "
                + DATE_COLUMN_NAME + " TEXT, "
                + BOOK_ID_COLUMN_NAME + " TEXT, "
                + PAGE_COLUMN_NAME + " INTEGER "
                + ")";
        db.execSQL(createStr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes every bookmark of the book; returns false when nothing matched, for example for an
     * unknown book id.
     */
    public boolean removeAllBookmarks(String bookId){
        checkInstance();
        long result = instance.getWritableDatabase().delete(TABLE_NAME, BOOK_ID_COLUMN_NAME + " = ?",
                new String[]{bookId});
        return result > 0;
    }

    public boolean removeBookmark(Bookmark bookmark){
        // Matches by book and page, not by id, so every row with that book and page is removed.
        return removeBookmark(bookmark.getBookId(), bookmark.getPageNumber());
    }

    /**
     * Returns true if at least one row was deleted.
     */
    public boolean removeBookmark(String bookId, int page){
        checkInstance();
        long result = instance.getWritableDatabase().delete(TABLE_NAME,
                BOOK_ID_COLUMN_NAME + " = ? AND " + PAGE_COLUMN_NAME + " = ?",
                new String[]{bookId, String.valueOf(page)}
        );
        return result > 0;
    }

    /**
     * Inner, non-static class, so creating one needs an enclosing BookmarkManager, as in
     * manager.new Bookmark(); the methods here do that implicitly.
     */
    public class Bookmark {
        /**
         * Row id; stays 0 on objects passed to addBookmark, because the generated id is not
         * written back.
         */
        private int id;
        private int pageNumber;
        /**
         * Date as text, filled by getPersianDate when a bookmark is added without one.
         */
        private String date;
        private String label;
        private String bookId;

        public String getBookId() {
            return bookId;
        }

        public String getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }
    }

}
