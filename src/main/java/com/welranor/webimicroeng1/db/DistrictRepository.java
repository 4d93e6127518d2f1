/*
 * Reads t_district rows from the lazily opened Repository database and maps each to a District of
 * id, name and city id. getDistricts returns all districts of one city sorted by t_id ascending,
 * and getDistrict returns the single row with a given t_id or null. Each query's where clause is
 * the column name joined to the integer argument.
 */
package com.welranor.webimicroeng1.db;

import android.content.Context;
import android.database.Cursor;

import com.welranor.webimicroeng1.model.District;

import java.util.ArrayList;
import java.util.List;

public class DistrictRepository extends Repository {
	
	// Database table
	public static final String DATABASE_TABLE = "t_district";
	public static final String TABLE_ID = "t_id";
	public static final String TABLE_NAME = "name";
	public static final String TABLE_CITY_ID = "city_id";
	
	public DistrictRepository(Context context) {
		super(context);
	}
	
	/**
	 * An empty list comes back, not null, when the query gives no cursor or the city has no
	 * districts; for cityId 12 the filter is city_id=12.
	 */
	public List<District> getDistricts(int cityId) {
		final List<District> districts = new ArrayList<District>();
		
        final Cursor cursor = getDatabase().query(true, DATABASE_TABLE,
        		new String[] {TABLE_ID, TABLE_NAME, TABLE_CITY_ID},
        		TABLE_CITY_ID + "=" + cityId, null, null, null, 
                TABLE_ID + " ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	// The cursor already sits on the first row, so each iteration reads the current
            	// row and then moves forward, and getCount decides how many iterations run.
            	for (int i=0; i < cursor.getCount(); i++) {
                	District d = new District(
                			cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
                			cursor.getString(cursor.getColumnIndex(TABLE_NAME)),
                			cursor.getInt(cursor.getColumnIndex(TABLE_CITY_ID)));
                    districts.add(d);
    	            cursor.moveToNext();
            	}
                cursor.close();
            } else {
                cursor.close();
            }
        }
        
      return districts;
	}
	
	//Querying the District
	  
	  public District getDistrict(int id) {
		  // Returns null when there is no cursor, when no row matches, or when anything inside the
		  // try throws; a second matching row would be ignored.
		  District district = null;
		  try {
			  Cursor cursor = getDatabase().query(true, DATABASE_TABLE, 
					  new String[] {TABLE_ID, TABLE_NAME, TABLE_CITY_ID},
					  TABLE_ID + "=" + id, null, null, null, null, null);
			  if (cursor == null) {
				  return null;
			  } else if (!cursor.moveToFirst()) {
				  cursor.close();
				  return null;
			  }
			  district = new District(
					  cursor.getInt(cursor.getColumnIndex(TABLE_ID)),
					  cursor.getString(cursor.getColumnIndex(TABLE_NAME)),
					  cursor.getInt(cursor.getColumnIndex(TABLE_CITY_ID)));
			  cursor.close();
	    } catch (Exception e) {
	    	district = null;
	    }
	    
	    return district;
	}
}
