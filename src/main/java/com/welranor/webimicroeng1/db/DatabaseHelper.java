/*
 * Creates the province, city and district tables the region repositories query, taking every table
 * and column name from those repositories' constants. The helper opens the database named below,
 * and the three tables are made together the first time it is opened.
 */
package com.welranor.webimicroeng1.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's region database and creates the tables the repositories read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "webimicroeng.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database instead of
	 * onCreate.
	 */
	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so a
		// table changed here reaches installed copies only through a version bump.
		db.execSQL("CREATE TABLE " + ProvinceRepository.DATABASE_TABLE + " (" + ProvinceRepository.TABLE_ID
				+ " INTEGER PRIMARY KEY, " + ProvinceRepository.TABLE_NAME + " TEXT)");
		// The province link is a plain INTEGER column with no constraint, so a city row may name
		// any province id.
		db.execSQL("CREATE TABLE " + CityRepository.DATABASE_TABLE + " (" + CityRepository.TABLE_ID
				+ " INTEGER PRIMARY KEY, " + CityRepository.TABLE_NAME + " TEXT, "
				+ CityRepository.TABLE_PROVINCE_ID + " INTEGER)");
		// A district points at its city the same way a city points at its province.
		db.execSQL("CREATE TABLE " + DistrictRepository.DATABASE_TABLE + " (" + DistrictRepository.TABLE_ID
				+ " INTEGER PRIMARY KEY, " + DistrictRepository.TABLE_NAME + " TEXT, "
				+ DistrictRepository.TABLE_CITY_ID + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
