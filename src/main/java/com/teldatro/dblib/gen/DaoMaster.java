/*
 * Entry point of the greenDAO schema at version 6. It registers both DAO classes so their configs
 * land in daoConfigMap, and builds sessions from that map. It also supplies open helpers that
 * create both tables on a fresh database. The base OpenHelper only creates tables, while
 * DevOpenHelper also handles version changes by dropping and recreating every table, which loses
 * stored rows.
 */
package com.teldatro.dblib.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

	/**
	 * Passed to the open helpers; a stored database with a lower number triggers onUpgrade when it
	 * is opened.
	 */
	public static final int SCHEMA_VERSION = 6;


	public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		DataCacheDao.createTable(db, ifNotExists);
		VideoInfoCacheDao.createTable(db, ifNotExists);

	}


	public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		DataCacheDao.dropTable(db, ifExists);
		VideoInfoCacheDao.dropTable(db, ifExists);

	}


	/**
	 * Uses DevOpenHelper, so opening an older database through this path discards its data.
	 */
	public static DaoSession newDevSession(Context context, String name) {
	        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
	        DaoMaster daoMaster = new DaoMaster(db);
	        return daoMaster.newSession();
	    }

	/**
	 * 构造方法
	 */
	public DaoMaster(SQLiteDatabase db) {
		this(new StandardDatabase(db));
	}

	/**
	 * 构造方法
	 */
	public DaoMaster(org.greenrobot.greendao.database.Database db) {
		// Each registered class gets a config in daoConfigMap; a DAO left out here would have no
		// config for DaoSession to clone.
		super(db, SCHEMA_VERSION);
		registerDaoClass(DataCacheDao.class);
		registerDaoClass(VideoInfoCacheDao.class);
	}


	public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}


		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(org.greenrobot.greendao.database.Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}


	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}


		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Drops with IF EXISTS so a missing table does not fail, then recreates the current
			// schema with ifNotExists false.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoSession newSession() {
		// Session scope caches loaded entities by key, so repeated loads of one row within the
		// session return the same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	/**
	 * 创建新session
	 */
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
