/*
 * Room's implementation of AppDatabase. createOpenHelper wires table creation, open callbacks and
 * schema checking into the SQLite helper, the invalidation tracker watches cloud_video, and the
 * DAO is built lazily on its first request.
 */
package ru.weldelor.signlangdict.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Creates the cloud_video table and hands out the single CloudVideoDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked lock in cloudVideoDao sees a DAO published by another
   * thread.
   */
  private volatile CloudVideoDao _cloudVideoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `topic` TEXT, `bucket_name` TEXT, `key` TEXT, `last_modified` TEXT, `md5` TEXT, `storage_class` TEXT, `size` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `favorite` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash that RoomOpenHelper checks against the compiled one when
        // the file is opened again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eba20c09717fcfe4b3dd5d9472cfcb46\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only cloud_video; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `cloud_video`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 is the only schema, so no migration ever reaches here.
      }
    }, "eba20c09717fcfe4b3dd5d9472cfcb46", "eba20c09717fcfe4b3dd5d9472cfcb46");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracking cloud_video lets the DAO's Observable queries emit again after any write to that
    // table.
    return new InvalidationTracker(this, "cloud_video");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cloud_video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs even when the delete failed. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!super.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CloudVideoDao cloudVideoDao() {
    // Fast path without the lock once the DAO exists; the second null check inside the lock keeps
    // two threads from each building one.
    if (_cloudVideoDao != null) {
      return _cloudVideoDao;
    } else {
      synchronized(this) {
        if(_cloudVideoDao == null) {
          _cloudVideoDao = new CloudVideoDao_Impl(this);
        }
        return _cloudVideoDao;
      }
    }
  }
}
