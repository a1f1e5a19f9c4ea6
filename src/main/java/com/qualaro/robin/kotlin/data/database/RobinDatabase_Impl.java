/*
 * Room implementation of RobinDatabase. It creates the client_info and widget_timer tables, hands
 * out one lazily built DAO per table, and wires invalidation tracking and open callbacks. Room
 * calls createOpenHelper while building the database. The helper's delegate creates the tables on
 * first open, drops them on a destructive migration and records the open connection. The DAOs
 * depend on the column names declared here.
 */
package com.qualaro.robin.kotlin.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.widget.dao.WidgetTimerDao;
import app.widget.dao.WidgetTimerDao_Impl;
import com.qualaro.robin.kotlin.data.model.response.ClientInfo;
import com.qualaro.robin.kotlin.data.model.response.ClientInfo_Dao_Impl;

public final class RobinDatabase_Impl extends RobinDatabase {
  /**
   * Volatile so the double-checked getters below publish fully built DAOs to other threads.
   */
  private volatile ClientInfo.Dao clientDao;
  private volatile WidgetTimerDao widgetTimerDao;

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `client_info`");
      _db.execSQL("DELETE FROM `widget_timer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure. The checkpoint moves the write-ahead log
      // into the main file before VACUUM reclaims space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers both tables for change observation, with no extra table mappings.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "client_info", "widget_timer");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column names must match ClientInfo_Dao_Impl's insert list and cursor reads.
        // links_android comes from the prefix on the embedded Links, and the Boolean fields are
        // stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_info` (`appid` TEXT NOT NULL, `name` TEXT, `code` TEXT, `customer_name` TEXT, `desc` TEXT, `email` TEXT, `logo` TEXT, `platform` TEXT, `website` TEXT, `always_authenticate_admin_login` INTEGER, `hide_push_notification_tab` INTEGER, `links_android` TEXT, PRIMARY KEY(`appid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_timer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `widget_name` TEXT, `widget_type` TEXT, `widget_start_time` TEXT, `widget_end_time` TEXT, `page_title` TEXT, `is_widget_visible` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash must equal the first hash passed to RoomOpenHelper below, which
        // Room compares when the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1e7d2b0f94e6c8d5b2a7f1e0c9d41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `client_info`");
        _db.execSQL("DROP TABLE IF EXISTS `widget_timer`");
        // Lets registered callbacks react after both tables have been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection and starts invalidation tracking before the registered onOpen
        // callbacks run, so those callbacks can already query and observe tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1e7d2b0f94e6c8d5b2a7f1e0c9d41", "5d0b6f3e8a2c4b7e9f1a0d3c6e8b2f47");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public ClientInfo.Dao dao() {
    // Double-checked: once the DAO exists, later calls skip the lock, and the inner check keeps
    // two threads from creating two DAOs.
    if (clientDao == null) {
      synchronized (this) {
        if (clientDao == null) {
          clientDao = new ClientInfo_Dao_Impl(this);
        }
      }
    }
    return clientDao;
  }

  @Override
  public WidgetTimerDao widgetTimerDao() {
    if (widgetTimerDao == null) {
      synchronized (this) {
        if (widgetTimerDao == null) {
          widgetTimerDao = new WidgetTimerDao_Impl(this);
        }
      }
    }
    return widgetTimerDao;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs a type converter.
    _typeConvertersMap.put(ClientInfo.Dao.class, Arrays.<Class<?>>asList());
    _typeConvertersMap.put(WidgetTimerDao.class, Arrays.<Class<?>>asList());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }
}
