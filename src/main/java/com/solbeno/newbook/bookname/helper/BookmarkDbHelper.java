/*
 * Keeps a separate SQLite database of bookmarked stories, which starts as a copy of an app asset.
 * createDB first opens the database through the helper and then overwrites the file with that
 * asset. getBookmarkList turns every Bookmark row into a Story, isBookmarked checks whether a row
 * with a given Id exists, and setBookmark inserts or deletes a row. The onCreate and onUpgrade
 * callbacks are empty, so the Bookmark table exists only if the copied asset contains it.
 */
package com.solbeno.newbook.bookname.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solbeno.newbook.bookname.model.Story;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BookmarkDbHelper extends SQLiteOpenHelper {

	private final Context con;
	private static int db_version = 1;
	private static String bookmarkdb_name = "bookmark_db";
	private SQLiteDatabase db;
	/**
	 * Holds the databases directory with its trailing separator when no file exists yet (only the
	 * name is stripped), and the full file path when the file is already there.
	 */
	private String bookmarkdb_path;

	public BookmarkDbHelper(Context con) {

		super(con, bookmarkdb_name, null, db_version);
		this.con = con;
		if (!this.con.getDatabasePath(bookmarkdb_name).exists()) {
			bookmarkdb_path = this.con.getDatabasePath(bookmarkdb_name)
					.toString().replace(bookmarkdb_name, "");
			Log.i("Database", "Not Found");
		} else {
			bookmarkdb_path = this.con.getDatabasePath(bookmarkdb_name)
					.toString();
			Log.i("Database", "Found");
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void createDB() throws IOException {
		// Opening the database first makes SQLiteOpenHelper create the file and its databases
		// directory, so the FileOutputStream in copyDB has a directory to write into.
		getReadableDatabase();
		copyDB();
		Log.d("Database", "copy databse");
	}

	private void copyDB() throws IOException {

		InputStream inp = con.getAssets().open(bookmarkdb_name);
		// The target path is built by appending the database name to bookmarkdb_path.
		String outp = bookmarkdb_path + bookmarkdb_name;
		OutputStream out = new FileOutputStream(outp);
		byte[] bt = new byte[1024];
		int length;
		// The asset is copied in chunks of up to 1024 bytes, and each write uses only the length
		// actually read; read returns -1 at the end of the stream, which ends the loop.
		while ((length = inp.read(bt)) > 0) {
			out.write(bt, 0, length);

		}
		out.flush();
		out.close();
		inp.close();
	}

	public ArrayList<Story> getBookmarkList() {
		ArrayList<Story> bookmarkList = new ArrayList<Story>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Bookmark", null);

		// moveToFirst is false for an empty table, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {

				Story story = new Story();
				// Columns are looked up by name, so the column order in the Bookmark table does
				// not matter.
				story.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				story.setCategoryId(cursor.getInt(cursor.getColumnIndex("Category_Id")));
				story.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
				story.setFrench(cursor.getString(cursor.getColumnIndex("French")));
				story.setDes_eng(cursor.getString(cursor.getColumnIndex("des_eng")));
				story.setDes_french(cursor.getString(cursor.getColumnIndex("des_french")));
				bookmarkList.add(story);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return bookmarkList;
	}

	public boolean isBookmarked(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The int id is concatenated into the SQL; for id 12 the query is "SELECT Id FROM Bookmark
		// WHERE Id =12".
		Cursor cursor = db.rawQuery("SELECT Id FROM Bookmark WHERE Id" + " =" + id, null);
		boolean bookmark = false;
		if (cursor.moveToFirst()) {
			bookmark = true;
		}
		cursor.close();
		db.close();
		return bookmark;

	}

	public void setBookmark(int id, String status, int catId, String english, String french, String des_eng, String des_french) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A status other than "delete" or "insert" changes nothing, though the database is
			// still closed. A null status throws inside the try, where the exception is only
			// printed.
			if (status.equals("delete")) {
				db.execSQL("DELETE FROM Bookmark WHERE Id=" + id);
			} else if (status.equals("insert")) {
				ContentValues c = new ContentValues();
				c.put("Id", id);
				c.put("Category_Id", catId);
				c.put("English", english);
				c.put("French", french);
				c.put("des_eng", des_eng);
				c.put("des_french", des_french);
				// The row keeps the caller's id as its Id, so the same story can be found later by
				// isBookmarked and setBookmark.
				db.insert("Bookmark", null, c);
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
