package com.teldatro.dblib.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.c.f_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.d.d_2;

public class DaoMaster extends org.greenrobot.greendao.b_2 {

	/**
	 * Raising this makes the open helper run its upgrade: DevOpenHelper drops every table,
	 * UpgradeHelper migrates them.
	 */
	public static final int SCHEMA_VERSION = 6;


	/**
	 * A new entity must be added here, in dropAllTables, in the constructor below, in DaoSession
	 * and in UpgradeHelper.
	 */
	public static void createAllTables(org.greenrobot.greendao.c.a_2 db, boolean ifNotExists) {
		DataCacheDao.createTable(db, ifNotExists);
		VideoInfoCacheDao.createTable(db, ifNotExists);

	}


	public static void dropAllTables(org.greenrobot.greendao.c.a_2 db, boolean ifExists) {
		DataCacheDao.dropTable(db, ifExists);
		VideoInfoCacheDao.dropTable(db, ifExists);

	}


	/**
	 * Sessions from here use DevOpenHelper, so a schema version change discards all cached data.
	 */
	public static DaoSession newDevSession(Context context, String name) {
	        org.greenrobot.greendao.c.a_2 db = new DevOpenHelper(context, name).a();
	        DaoMaster daoMaster = new DaoMaster(db);
	        return daoMaster.newSession();
	    }

	/**
	 * 构造方法
	 */
	public DaoMaster(SQLiteDatabase db) {
		this(new f_2(db));
	}

	/**
	 * 构造方法
	 */
	public DaoMaster(org.greenrobot.greendao.c.a_2 db) {
		super(db, SCHEMA_VERSION);
		a(DataCacheDao.class);
		a(VideoInfoCacheDao.class);
	}

	@Override
	public c_2 b() {
		return newSession();
	}

	@Override
	public c_2 b(d_2 type) {
		return newSession(type);
	}


	public static abstract class OpenHelper extends org.greenrobot.greendao.c.b_2 {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}


		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void a(org.greenrobot.greendao.c.a_2 db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// Passes false, so this fails if a table already exists.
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
		public void a(org.greenrobot.greendao.c.a_2 db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// ifExists true lets the upgrade run even when a table is missing.
			dropAllTables(db, true);
			a(db);
		}
	}

	public DaoSession newSession() {
		return new DaoSession(b, d_2.Session, d);
	}

	/**
	 * 创建新session
	 */
	public DaoSession newSession(d_2 type) {
		return new DaoSession(b, type, d);
	}

}
