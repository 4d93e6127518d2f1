/*
 * Checks the region repositories against rows written straight into the tables that DatabaseHelper
 * creates. setUp writes three provinces' worth of data in an order opposite to id order. The tests
 * can therefore tell sorting by id from insertion order, and can tell a filter by parent from a
 * full listing. Rows are added by column name, so these names must match the repository constants
 * that the helper uses to build the tables.
 */
package com.welranor.webimicroeng1.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.welranor.webimicroeng1.model.City;
import com.welranor.webimicroeng1.model.District;
import com.welranor.webimicroeng1.model.Province;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionRepositoryTest {
	private Context context;

	private static void insert(SQLiteDatabase db, String table, int id, String name, String parentColumn, int parentId) {
		// Column names are written out here and must be the same strings as the repository
		// constants.
		ContentValues row = new ContentValues();
		row.put("t_id", id);
		row.put("name", name);
		// Provinces pass null and so have no parent column set.
		if (parentColumn != null) {
			row.put(parentColumn, parentId);
		}
		// insertOrThrow fails on a repeated id, so each test relies on starting with an empty
		// database.
		db.insertOrThrow(table, null, row);
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Province 2 goes in before province 1 so that an id-ordered list differs from insertion
		// order.
		insert(db, "t_province", 2, "广东", null, 0);
		insert(db, "t_province", 1, "北京", null, 0);
		insert(db, "t_city", 21, "深圳", "province_id", 2);
		insert(db, "t_city", 20, "广州", "province_id", 2);
		insert(db, "t_city", 10, "北京市", "province_id", 1);
		insert(db, "t_district", 202, "越秀", "city_id", 20);
		insert(db, "t_district", 201, "天河", "city_id", 20);
		insert(db, "t_district", 210, "南山", "city_id", 21);
		// Closing commits the rows before a repository opens its own connection.
		db.close();
	}

	@Test
	public void provincesAreListedInIdOrderAndFoundById() {
		ProvinceRepository repository = new ProvinceRepository(context);
		List<Province> provinces = repository.getProvinces();
		assertEquals(2, provinces.size());
		// Beijing has id 1 and comes first although it was inserted second, which shows the list
		// is sorted by id.
		assertEquals("北京", provinces.get(0).getName());
		assertEquals(2, provinces.get(1).getId());
		assertEquals("广东", repository.getProvince(2).getName());
		// An unknown id gives null rather than an exception.
		assertNull(repository.getProvince(99));
	}

	@Test
	public void citiesOfOneProvinceAreListedAndFoundById() {
		CityRepository repository = new CityRepository(context);
		// Province 2 has cities 21 and 20; city 10 belongs to province 1 and must not appear.
		List<City> cities = repository.getCities(2);
		assertEquals(2, cities.size());
		assertEquals("广州", cities.get(0).getName());
		// Sorted by id, 20 comes first and 21 second.
		assertEquals(21, cities.get(1).getId());
		assertEquals(1, repository.getCity(10).getProvinceId());
		assertNull(repository.getCity(99));
		// A province with no cities gives an empty list, not null.
		assertTrue(repository.getCities(99).isEmpty());
	}

	@Test
	public void districtsOfOneCityAreListedAndFoundById() {
		DistrictRepository repository = new DistrictRepository(context);
		// City 20 has districts 202 and 201, inserted in that order, and they come back as 201
		// then 202.
		List<District> districts = repository.getDistricts(20);
		assertEquals(2, districts.size());
		assertEquals("天河", districts.get(0).getName());
		assertEquals(202, districts.get(1).getId());
		assertEquals(21, repository.getDistrict(210).getCityId());
		assertNull(repository.getDistrict(99));
		// City 10 exists but has no districts, so the list is empty.
		assertTrue(repository.getDistricts(10).isEmpty());
	}
}
