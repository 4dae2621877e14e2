/*
 * Builds SQLite files by hand in the shapes earlier schema versions used and stamps each with its
 * old version number. It then reads them back through the application's DataManager and checks two
 * things: that the old rows are kept, and what defaults the later columns and tables give. Each
 * test writes the old file before it fetches the data manager, so the app meets a file it did not
 * create itself.
 */
package com.solnezo.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Databases as versions 1 and 2 left them are upgraded when the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
	private static final String MATERIAL_1 = "itemtype VARCHAR, name VARCHAR, listimage VARCHAR, detailimage VARCHAR, description VARCHAR, id INTEGER PRIMARY KEY";
	/**
	 * Version 1 gave the Type table the same columns as Material; the version 2 tests append the
	 * one extra column each table gained.
	 */
	private static final String TYPE_1 = MATERIAL_1;
	private static final String PROJECT_1 = "id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR";
	private static final String RECORD_1 = "id INTEGER PRIMARY KEY AUTOINCREMENT, projectId INTEGER NOT NULL, itemtype VARCHAR NOT NULL,"
			+ " name VARCHAR, height INTEGER, width INTEGER, material INTEGER, type INTEGER, dividers INTEGER, opening INTEGER,"
			+ " count INTEGER, note VARCHAR, imagepath VARCHAR, samplepath VARCHAR";
	/**
	 * Version 2 keeps every version 1 Record column and appends these, so a row written with
	 * RECORD_2 still has all the older fields.
	 */
	private static final String RECORD_2 = RECORD_1 + ", materialOther VARCHAR, color INTEGER, colorOther VARCHAR, dimentions VARCHAR,"
			+ " dimentionsNote VARCHAR, gable INTEGER, gableNote VARCHAR, underlay INTEGER, underlayNote VARCHAR, laths INTEGER,"
			+ " lathsNote VARCHAR, pitchAngle1 INTEGER, pitchAngle2 INTEGER, pitchAngleNote VARCHAR, ventilation VARCHAR";

	private final Application app = RuntimeEnvironment.getApplication();

	private void oldDatabase(String name, int version, String... sql) {
		// The databases directory may not exist yet in a fresh Robolectric sandbox, and SQLite
		// cannot create a file in a missing directory.
		app.getDatabasePath(name).getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
		for (String statement : sql) {
			db.execSQL(statement);
		}
		// Stores the number in the file's SQLite user_version header, which makes the app treat
		// the file as that older version.
		db.setVersion(version);
		db.close();
	}

	private DataManager dataManager() {
		return ((SolneZoApplication) app).getDataManager();
	}

	@Test
	public void appDatabaseFromVersion1() {
		oldDatabase(AppDatabase.DATABASE_NAME, 1,
				"CREATE TABLE `Revision` (name VARCHAR PRIMARY KEY, number INTEGER)",
				"CREATE TABLE `Material` (" + MATERIAL_1 + ")",
				"CREATE TABLE `Type` (" + TYPE_1 + ")",
				"INSERT INTO `Material` (id, itemtype, name) VALUES (1, 'roof', 'Tegl')",
				"INSERT INTO `Type` (id, itemtype, name) VALUES (5, 'rooftype', 'Saddeltag')");
		DataManager dm = dataManager();
		// Version 1 had no sortorder or amountofmeasures column, so both read back as 0 while the
		// names are kept.
		assertEquals("Tegl", dm.getMaterialsList("roof").get(0).getName());
		assertEquals(0, dm.getMaterialsList("roof").get(0).getSortorder());
		Type type = dm.getTypeList("rooftype").get(0);
		assertEquals("Saddeltag", type.getName());
		assertEquals(0, type.getAmountofmeasures());
		assertEquals(0, type.getSortorder());
		// Version 1 had no Color table at all, yet an empty list is expected here rather than an
		// exception.
		assertEquals(0, dm.getColorList().size());
	}

	@Test
	public void appDatabaseFromVersion2() {
		oldDatabase(AppDatabase.DATABASE_NAME, 2,
				"CREATE TABLE `Revision` (name VARCHAR PRIMARY KEY, number INTEGER)",
				"CREATE TABLE `Material` (" + MATERIAL_1 + ", sortorder INTEGER)",
				"CREATE TABLE `Type` (" + TYPE_1 + ", amountofmeasures INTEGER)",
				"CREATE TABLE `Color` (name VARCHAR, id INTEGER PRIMARY KEY)",
				"INSERT INTO `Type` (id, itemtype, name, amountofmeasures) VALUES (5, 'rooftype', 'Saddeltag', 4)",
				"INSERT INTO `Color` (id, name) VALUES (1, 'Rød')");
		DataManager dm = dataManager();
		Type type = dm.getTypeList("rooftype").get(0);
		// The amountofmeasures value written under version 2 survives, while sortorder, which
		// version 2 lacked for Type, reads as 0.
		assertEquals(4, type.getAmountofmeasures());
		assertEquals(0, type.getSortorder());
		assertEquals("Rød", dm.getColor(1).getName());
	}

	@Test
	public void userDatabaseFromVersion1() {
		oldDatabase(UserDatabase.DATABASE_NAME, 1,
				"CREATE TABLE `Project` (" + PROJECT_1 + ")",
				"CREATE TABLE `Record` (" + RECORD_1 + ")",
				"INSERT INTO `Project` (id, name) VALUES (1, 'Carport')",
				"INSERT INTO `Record` (id, projectId, itemtype, name, material, count) VALUES (1, 1, 'roof', 'Tag', 2, 1)");
		DataManager dm = dataManager();
		// Version 1 projects had no type column; the upgraded project is listed under type 0.
		assertEquals("Carport", dm.getProjectsForType(0).get(0).getName());
		Record record = dm.getRecords(1).get(0);
		assertEquals("Tag", record.getName());
		assertEquals(2, record.getMaterial());
		// Fields added after version 1 read as -1 rather than 0, and ventilation comes back as an
		// empty map.
		assertEquals(-1, record.getColor());
		assertEquals(-1, record.getPitchAngle1());
		// This is -1 here and after the version 2 upgrade as well, because neither old schema has
		// a column for it.
		assertEquals(-1, record.getVertivalDividers());
		assertEquals(0, record.getVentilation().size());
	}

	@Test
	public void userDatabaseFromVersion2() {
		oldDatabase(UserDatabase.DATABASE_NAME, 2,
				"CREATE TABLE `Project` (" + PROJECT_1 + ", type INTEGER)",
				"CREATE TABLE `Record` (" + RECORD_2 + ")",
				"INSERT INTO `Project` (id, name, type) VALUES (1, 'Hus', 1)",
				"INSERT INTO `Record` (id, projectId, itemtype, name, color, ventilation) VALUES (1, 1, 'window', 'Stue', 3, '13=2;')");
		DataManager dm = dataManager();
		// The type column written under version 2 is kept, so this project appears under type 1
		// rather than 0.
		assertEquals("Hus", dm.getProjectsForType(1).get(0).getName());
		Record record = dm.getRecords(1).get(0);
		assertEquals(3, record.getColor());
		// The stored ventilation text '13=2;' is read back as a map whose key 13 holds 2.
		assertEquals(Integer.valueOf(2), record.getVentilation().get(13));
		assertEquals(-1, record.getVertivalDividers());
	}
}
