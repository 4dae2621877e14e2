/*
 * Manages the app's SQLite database through ORMLite. On a fresh install onCreate creates every
 * entity table. On an older install onUpgrade brings the schema up to DATABASE_VERSION one step at
 * a time. Each DAO getter creates its DAO on first use and caches it in a field, and onUpgrade
 * relies on these getters to run raw ALTER statements. A static helper copies the database file
 * out to external storage.
 */
package com.solnezo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solnezo.data.dataTypes.BabesItem;
import com.solnezo.data.dataTypes.Color;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.data.dataTypes.Revision;
import com.solnezo.data.dataTypes.StoreItem;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class AppDatabase extends OrmLiteSqliteOpenHelper {

	private final static String TAG = AppDatabase.class.getSimpleName();
	
	public final static String DATABASE_NAME = "solnezo.db";
	/**
	 * The open helper calls onUpgrade when the stored version is lower than this, so raising the
	 * number needs a matching case there.
	 */
	private final static int DATABASE_VERSION = 3;

	private Dao<StoreItem, Integer> storeDao = null;
	private Dao<Material, Integer> materialDao = null;
	private Dao<Type, Integer> typeDao = null;
	private Dao<Opening, Integer> openingDao = null;
	private Dao<Color, Integer> colorDao = null;
	private Dao<Revision, String> revisionDao = null;

	public AppDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The database is copied under the same file name to the root of external storage, so a
	 * storage root /x gives /x/solnezo.db. An IOException is only printed, and the caller is never
	 * told the copy failed.
	 */
	public static void exprotToSDCard(Context context) {
		// Exporter database til SD kort
		File sd = Environment.getExternalStorageDirectory();
		File dbFile = context.getDatabasePath(DATABASE_NAME);
		File export = new File(sd.getAbsolutePath() + "/" + AppDatabase.DATABASE_NAME);
		try {
			CommonUtils.copyFile(dbFile, export);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// All tables share one try block, so if one createTable throws, the tables after it are
		// not created and the error is only logged.
		try {
			TableUtils.createTable(connectionSource, Revision.class);
			TableUtils.createTable(connectionSource, StoreItem.class);
			TableUtils.createTable(connectionSource, BabesItem.class);
			
			// Filter Tables
			TableUtils.createTable(connectionSource, Material.class);
			TableUtils.createTable(connectionSource, Type.class);
			TableUtils.createTable(connectionSource, Opening.class);
			TableUtils.createTable(connectionSource, Color.class);
		} catch (SQLException e) {
			Log.e(TAG, "", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {

		// The cases have no break, so they fall through. Upgrading from version 1 runs case 1 and
		// then case 2, while upgrading from version 2 runs only case 2.
		switch (oldVer) {
		case 1:
			try {
				TableUtils.createTable(connectionSource, Color.class);
				Dao<Material, Integer> materialDao = getMaterialDao();
				// DEFAULT 0 gives rows that already exist a value for the new column.
				materialDao.executeRaw("ALTER TABLE `Material` ADD COLUMN sortorder INTEGER DEFAULT 0;");
				Dao<Type, Integer> typeDao = getTypeDao();
				typeDao.executeRaw("ALTER TABLE `Type` ADD COLUMN amountofmeasures INTEGER DEFAULT 0;");				
			} catch (SQLException e) {
				Log.e(TAG, "", e);
			}
		// Each step has its own try block, so a failure in step 1 is logged and step 2 still runs.
		case 2:
			try {
				Dao<Type, Integer> typeDao = getTypeDao();
				typeDao.executeRaw("ALTER TABLE `Type` ADD COLUMN sortorder INTEGER DEFAULT 0;");				
			} catch (SQLException e) {
				Log.e(TAG, "", e);
			}
		}

	}

	// ================== Dao Getters ==============================

	public Dao<StoreItem, Integer> getStoreDao() throws SQLException {
		// The first call fetches the DAO from ORMLite and stores it, and later calls return that
		// same instance.
		if (storeDao == null) {
			storeDao = getDao(StoreItem.class);
		}
		return storeDao;
	}

	public Dao<Material, Integer> getMaterialDao() throws SQLException {
		if (materialDao == null) {
			materialDao = getDao(Material.class);
		}
		return materialDao;
	}

	public Dao<Type, Integer> getTypeDao() throws SQLException {
		if (typeDao == null) {
			typeDao = getDao(Type.class);
		}
		return typeDao;
	}

	public Dao<Opening, Integer> getOpeningDao() throws SQLException {
		if (openingDao == null) {
			openingDao = getDao(Opening.class);
		}
		return openingDao;
	}
	
	public Dao<Color, Integer> getColorDao() throws SQLException {
		if (colorDao == null) {
			colorDao = getDao(Color.class);
		}
		return colorDao;
	}

	/**
	 * Revision rows are keyed by a String id, while the other entities use Integer ids.
	 */
	public Dao<Revision, String> getRevisionDao() throws SQLException {
		if (revisionDao == null) {
			revisionDao = getDao(Revision.class);
		}
		return revisionDao;
	}

}
