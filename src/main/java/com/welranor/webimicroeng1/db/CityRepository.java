/*
 * Reads t_city rows through the database that Repository opens on first use and turns each into a
 * City of id, name and province id. getCities lists one province's cities in ascending t_id order,
 * and getCity fetches a single row by t_id and reports any failure as null. Both build the where
 * clause by appending the integer argument to a column name.
 */
package com.welranor.webimicroeng1.db;

import android.content.Context;
import android.database.Cursor;

import com.welranor.webimicroeng1.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityRepository extends Repository {
	// Database table
	public static final String DATABASE_TABLE = "t_city";
	public static final String TABLE_ID = "t_id";
	public static final String TABLE_NAME = "name";
	public static final String TABLE_PROVINCE_ID = "province_id";
	
	public CityRepository(Context context) {
		super(context);
	}
	
	/**
	 * Returns an empty list, never null, when no cursor comes back or the province has no cities;
	 * for provinceId 4 the filter reads province_id=4.
	 */
	public List<City> getCities(int provinceId) {
		final List<City> cities = new ArrayList<City>();
		
        final Cursor cursor = getDatabase().query(true, DATABASE_TABLE,
        		new String[] {TABLE_ID, TABLE_NAME, TABLE_PROVINCE_ID},
                TABLE_PROVINCE_ID + "=" + provinceId, null, null, null, 
                TABLE_ID + " ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	// moveToFirst already placed the cursor on row one, so each pass reads the current
            	// row and then advances; getCount bounds the number of passes.
            	for (int i=0; i < cursor.getCount(); i++) {
                	City c = new City(
                			cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
                			cursor.getString(cursor.getColumnIndex(TABLE_NAME)),
                			cursor.getInt(cursor.getColumnIndex(TABLE_PROVINCE_ID)));
                    cities.add(c);
    	            cursor.moveToNext();
            	}
                cursor.close();
            } else {
                cursor.close();
            }
        }
        
      return cities;
	}
	
	//Querying the City
	  
	  public City getCity(int id) {
		  // Null stands for three cases: no cursor, no row with this t_id, or any exception thrown
		  // while querying or reading; only the first matching row is used.
		  City city = null;
		  try {
			  Cursor cursor = getDatabase().query(true, DATABASE_TABLE, 
					  new String[] {TABLE_ID, TABLE_NAME, TABLE_PROVINCE_ID},
					  TABLE_ID + "=" + id, null, null, null, null, null);
			  if (cursor == null) {
				  return null;
			  } else if (!cursor.moveToFirst()) {
				  cursor.close();
				  return null;
			  }
			  city = new City(
					  cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
					  cursor.getString(cursor.getColumnIndex(TABLE_NAME)),
					  cursor.getInt(cursor.getColumnIndex(TABLE_PROVINCE_ID)));
			  cursor.close();
	    } catch (Exception e) {
	    	city = null;
	    }
	    
	    return city;
	}
}
