/*
 * Reads t_province rows from the Repository database and maps each to a Province of id and name.
 * getProvince looks up one row by t_id and folds every failure into null, and getProvinces returns
 * the whole table ordered by t_id. Unlike the city and district repositories, there is no parent
 * id column.
 */
package com.welranor.webimicroeng1.db;

import android.content.Context;
import android.database.Cursor;

import com.welranor.webimicroeng1.model.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceRepository extends Repository {
	// Database table
	public static final String DATABASE_TABLE = "t_province";
	public static final String TABLE_ID = "t_id";
	public static final String TABLE_NAME = "name";
	
	public ProvinceRepository(Context context) {
		super(context);
	}
	
	//Querying the Province
	  
	  public Province getProvince(int id) {
		  // Null results from a missing cursor, a missing row, or any exception during the query
		  // or the column reads.
		  Province province = null;
		  try {
			  Cursor cursor = getDatabase().query(true, DATABASE_TABLE, 
					  new String[] {TABLE_ID, TABLE_NAME},
					  TABLE_ID + "=" + id, null, null, null, null, null);
			  if (cursor == null) {
				  return null;
			  } else if (!cursor.moveToFirst()) {
				  cursor.close();
				  return null;
			  }
			  province = new Province(
					  cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
					  cursor.getString(cursor.getColumnIndex(TABLE_NAME)));
			  cursor.close();
	    } catch (Exception e) {
	    	province = null;
	    }
	    
	    return province;
	}
	
	/**
	 * No selection is passed, so every province is returned, sorted by t_id ascending; the result
	 * is an empty list when the table is empty or no cursor is returned.
	 */
	public List<Province> getProvinces() {
		final List<Province> provinces = new ArrayList<Province>();
		
        final Cursor cursor = getDatabase().query(true, DATABASE_TABLE,
                new String[] {TABLE_ID, TABLE_NAME},
                null, null, null, null, 
                TABLE_ID + " ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	// Reads the row the cursor is on, then advances, repeating getCount times from the
            	// first row.
            	for (int i=0; i < cursor.getCount(); i++) {
                	Province p = new Province(
                			cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
                			cursor.getString(cursor.getColumnIndex(TABLE_NAME)));
                    provinces.add(p);
    	            cursor.moveToNext();
            	}
                cursor.close();
            } else {
                cursor.close();
            }
        }
        
      return provinces;
	}
}
