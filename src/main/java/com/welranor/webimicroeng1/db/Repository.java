/*
 * Base for the table repositories: it keeps a Context and opens one writable SQLiteDatabase
 * through DatabaseHelper, which subclasses reach through getDatabase.
 */
package com.welranor.webimicroeng1.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class Repository {

    private SQLiteDatabase _database;
    private final Context _context;

    public Repository(Context _context) {
        this._context = _context;
    }
	
	/**
	 * A SQLiteException while opening is swallowed, leaving _database unset, so getDatabase can
	 * then return null.
	 */
	public void open() {
        SQLiteOpenHelper _databaseHelper = new DatabaseHelper(_context);
        try {
            _database = _databaseHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
        }
	}
	
	public void close() {
        if (_database != null)
        	_database.close();
	}
    
    public void init(){
    	open();
    }
    
    /**
     * Opens on demand when no database is held yet, which makes calling init beforehand optional.
     */
    public SQLiteDatabase getDatabase() {
        if (_database == null) {
        	open();
        }
        return _database;
    }
}
