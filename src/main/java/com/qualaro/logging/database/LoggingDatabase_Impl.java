/*
 * Implements the Room database for a single `logging` table that holds an auto-increment id, a
 * required integer timestamp and an optional event-log text. createOpenHelper builds the SQLite
 * open helper; its delegate creates the table, stores an identity hash, checks the table on disk
 * against the expected columns, and passes create, open and destructive-migration events to
 * registered callbacks. onOpen keeps the opened database and starts the invalidation tracker,
 * which watches only `logging`. eventDao lazily builds one shared data access object bound to this
 * database.
 */
package com.qualaro.logging.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v3.EventDao;
import dao.LoggingDao_Impl;

public final class LoggingDatabase_Impl extends LoggingDatabase {
  /**
   * Volatile so that the double-checked lazy setup in eventDao hands other threads a fully built
   * object.
   */
  private volatile EventDao loggingDao;

  @Override
  public void clearAllTables() {
    // Deleting every row and vacuuming can take long, so calls from the main thread are rejected
    // before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `logging`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so write-ahead-log pages reach the main
      // file first; VACUUM then runs only when no outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `logging` is observed, and there are no shadow tables or views, so both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "logging");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version; the two hash strings after the delegate are checked
    // by RoomOpenHelper against the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `eventLog` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, so creating the tables
        // again overwrites it rather than adding a duplicate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7565834eefb541e91254f6e3ea947ed9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `logging`");
        // mCallbacks is null when no callbacks were registered, so each loop over it is guarded.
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
        // mDatabase is set before the tracker starts and before callbacks run, so both see the
        // opened database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLogging = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, not-null flag, primary-key position (1 for id, 0 for the
        // others) and default value (none).
        _columnsLogging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogging.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogging.put("eventLog", new TableInfo.Column("eventLog", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogging = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogging = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogging = new TableInfo("logging", _columnsLogging, _foreignKeysLogging, _indicesLogging);
        final TableInfo _existingLogging = TableInfo.read(_db, "logging");
        // Any difference fails validation; for example, an on-disk eventLog declared NOT NULL
        // would not match, and the message shows both the expected and the found table.
        if (! _infoLogging.equals(_existingLogging)) {
          return new RoomOpenHelper.ValidationResult(false, "logging(com.qualaro.logging.database.Logging).\n"
                  + " Expected:\n" + _infoLogging + "\n"
                  + " Found:\n" + _existingLogging);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7565834eefb541e91254f6e3ea947ed9", "756f5078c09deb334209672d571915e4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public EventDao eventDao() {
    if (loggingDao != null) {
      return loggingDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if(loggingDao == null) {
          loggingDao = new LoggingDao_Impl(this);
        }
        return loggingDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are keyed by the DAO class that needs them.
    _typeConvertersMap.put(EventDao.class, LoggingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so the list is empty and needs no specs.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
