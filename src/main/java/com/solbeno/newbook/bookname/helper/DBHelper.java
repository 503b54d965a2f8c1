/*
 * Reads categories and stories from a prebuilt SQLite file, new_db.db, that is copied from the app
 * assets. createDB opens the database through the helper so its directory exists, then overwrites
 * the file with the asset. The public static names describe two tables: the category table and
 * newTable, which holds the stories. getAllCategory, getAllStory and getStoryByCategory each run
 * one query and map every returned row into a model object. onCreate is empty and onUpgrade only
 * calls it, so the schema comes entirely from the copied file.
 */
package com.solbeno.newbook.bookname.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solbeno.newbook.bookname.model.Category;
import com.solbeno.newbook.bookname.model.Story;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Table and column names used when building the queries and reading the cursors; they must
	 * match the bundled database file.
	 */
	public static String CATEGORY_TABLE_NAME = "category";
	public static String CAT_ID = "cat_id";
	public static String CAT_TITLE_ENGLISH = "title_english";
	public static String CAT_TITLE_FRENCH = "title_french";

	public static String KEY_TABLE_NAME = "newTable";
	public static String KEY_ID = "Id";
	public static String KEY_CATEGORY_ID = "Category_Id";
	public static String KEY_ENGLISH = "English";
	public static String KEY_FRENCH = "French";
	public static String KEY_DES_ENGLISH = "des_eng";
	public static String KEY_DES_FRENCH = "des_french";

	private final Context con;
	private static int db_version = 1;
	private SQLiteDatabase db;
	private static String db_name = "new_db.db";
	/**
	 * Always the databases directory with a trailing separator, because the constructor strips the
	 * file name from the full path.
	 */
	private String db_path;

	public DBHelper(Context con) {

		super(con, db_name, null, db_version);
		this.con = con;
		db_path = con.getDatabasePath(db_name).toString().replace(db_name, "");

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	public void createDB() throws IOException {
		// Opening first lets SQLiteOpenHelper create the databases directory and file before
		// copyDB replaces the file's contents.
		getReadableDatabase();
		copyDB();
		Log.d("Database", "copy databse");
	}

	/**
	 * Reports whether the file at db_path + db_name can be opened read-write. A missing or
	 * unreadable file makes openDatabase throw SQLiteException, which leaves db null and returns
	 * false. An opened handle is closed right away, so the check holds no connection.
	 */
	private boolean checkDB() {

		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(db_path + db_name, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}
		if (db != null) {
			db.close();
		}
		return db != null;

	}

	private void copyDB() throws IOException {

		InputStream inp = con.getAssets().open(db_name);
		String outp = db_path + db_name;
		OutputStream out = new FileOutputStream(outp);
		byte[] bt = new byte[1024];
		int length;
		// Copies up to 1024 bytes per read and writes only the number of bytes actually read,
		// until read returns -1 at the end of the asset.
		while ((length = inp.read(bt)) > 0) {
			out.write(bt, 0, length);
		}
		out.flush();
		out.close();
		inp.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// onCreate has no statements, so a version change only logs; the tables are not changed.
		onCreate(db);
		Log.d("DB Upgrade", "Yes Upgrade");
	}

	public ArrayList<Category> getAllCategory() {

		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<Category> categoryList = new ArrayList<Category>();

		String selectQuery = "SELECT * FROM  " + CATEGORY_TABLE_NAME;

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				// Columns are fetched by name through the constants, so the column order in the
				// file is irrelevant.
				category.setCat_id(cursor.getInt(cursor.getColumnIndex(CAT_ID)));
				category.setTitle_eng(cursor.getString(cursor.getColumnIndex(CAT_TITLE_ENGLISH)));
				category.setTitle_french(cursor.getString(cursor.getColumnIndex(CAT_TITLE_FRENCH)));

				categoryList.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return categoryList;

	}

	public ArrayList<Story> getAllStory() {
		ArrayList<Story> storyList = new ArrayList<Story>();
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + KEY_TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				Story story = new Story();
				story.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				story.setCategoryId(cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)));
				story.setEnglish(cursor.getString(cursor.getColumnIndex(KEY_ENGLISH)));
				story.setFrench(cursor.getString(cursor.getColumnIndex(KEY_FRENCH)));
				story.setDes_eng(cursor.getString(cursor.getColumnIndex(KEY_DES_ENGLISH)));
				story.setDes_french(cursor.getString(cursor.getColumnIndex(KEY_DES_FRENCH)));
				storyList.add(story);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return storyList;
	}

	public ArrayList<Story> getStoryByCategory(int catId) {
		ArrayList<Story> storyList = new ArrayList<Story>();
		SQLiteDatabase db = this.getReadableDatabase();

		// catId is an int concatenated into the SQL; for catId 3 this reads "SELECT * FROM
		// newTable WHERE Category_Id = 3". No matching rows gives an empty list.
		String selectQuery = "SELECT * FROM " + KEY_TABLE_NAME + " WHERE " + KEY_CATEGORY_ID + " = " + catId;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				Story story = new Story();
				story.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				story.setCategoryId(cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)));
				story.setEnglish(cursor.getString(cursor.getColumnIndex(KEY_ENGLISH)));
				story.setFrench(cursor.getString(cursor.getColumnIndex(KEY_FRENCH)));
				story.setDes_eng(cursor.getString(cursor.getColumnIndex(KEY_DES_ENGLISH)));
				story.setDes_french(cursor.getString(cursor.getColumnIndex(KEY_DES_FRENCH)));
				storyList.add(story);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return storyList;
	}

}
