/*
 * Manages the app's local SQLite user database through ORMLite. On first install it creates tables
 * for Project, Record, VipCard and Route. It migrates older schemas step by step and hands out
 * DAOs, each built on first request and then cached per helper instance. The upgrade path reuses
 * those same DAO getters to run raw ALTER TABLE statements.
 */
package com.solnezo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.data.dataTypes.VipCard;

import java.sql.SQLException;

public class UserDatabase extends OrmLiteSqliteOpenHelper {
	public static final String DATABASE_NAME = "user_solnezo.db";
	
    private static final String TAG = AppDatabase.class.getSimpleName();
	
	/**
	 * Raising this number makes the framework call onUpgrade with the stored version, so each
	 * increase needs a matching case there.
	 */
	private static final int DATABASE_VERSION = 3;
	private Dao<Project, Integer> projectDao = null;
	private Dao<Record, Integer> projectRecordDao = null;
	private Dao<Route, Integer> routeDao = null;
	private Dao<VipCard, String> vipCardDao = null;
	

	public UserDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Tables are created in this order; an SQLException is logged and swallowed, so a failure
        // partway leaves the earlier tables in place.
        try {
        	TableUtils.createTable(connectionSource, Project.class);
        	TableUtils.createTable(connectionSource, Record.class);
        	TableUtils.createTable(connectionSource, VipCard.class);
        	TableUtils.createTable(connectionSource, Route.class);
        } catch(SQLException e) {
            Log.e(TAG, "", e);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		 // The cases have no break statements, so a version 1 database runs the version 1 changes
		 // and then falls into the version 2 change; upgrading from 1 to 3 applies both, and from
		 // 2 only adds verticaldividers.
		 switch (oldVersion) {
         case 1:
     		try {
     			Dao<Project, Integer> projectDao = getProjectDao();
     			// Existing rows take the DEFAULT values, for example type 0 for projects and -1
     			// for the integer record columns, while the VARCHAR columns start as NULL.
     			projectDao.executeRaw("ALTER TABLE `Project` ADD COLUMN type INTEGER DEFAULT 0;");
     			
     			Dao<Record, Integer> recordDao = getRecordDao();
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN materialOther VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN color INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN colorOther VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN dimentions VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN dimentionsNote VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN gable INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN gableNote VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN underlay INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN underlayNote VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN laths INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN lathsNote VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN pitchAngle1 INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN pitchAngle2 INTEGER DEFAULT -1;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN pitchAngleNote VARCHAR;");
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN ventilation VARCHAR;");
     		} catch (SQLException e) {
     			// A failure is logged and the remaining statements of this block are skipped, but
     			// control still falls into case 2.
     			Log.e(TAG, "", e);
     		}
     		
         case 2:
     		try {
     			Dao<Record, Integer> recordDao = getRecordDao();
     			// Any exception from this change is ignored without logging, for example when the
     			// column already exists.
     			recordDao.executeRaw("ALTER TABLE `Record` ADD COLUMN verticaldividers INTEGER DEFAULT -1;");
     		} catch (Exception e) {
     		}
     	default:
     		break;
		 }
     	
	}
	
	/**
	 * Each getter builds its DAO through getDao on the first call and returns the same instance
	 * afterwards; if getDao throws, the field stays null and the next call tries again.
	 */
	public Dao<Project, Integer> getProjectDao() throws SQLException {
		if(projectDao == null)
			projectDao = getDao(Project.class);
		
		return projectDao;
	}
	
	public Dao<Record, Integer> getRecordDao() throws SQLException {
		if(projectRecordDao == null)
			projectRecordDao = getDao(Record.class);
		
		return projectRecordDao;
	}

	public Dao<Route, Integer> getRouteDao() throws SQLException {
		if(routeDao == null)
			routeDao = getDao(Route.class);
		
		return routeDao;
	}

	public Dao<VipCard, String> getVipCardDao() throws SQLException {
		if(vipCardDao == null)
			vipCardDao = getDao(VipCard.class);
		
		return vipCardDao;
	}
}
