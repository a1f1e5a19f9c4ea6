/*
 * Implements EventDao against Room's `logging` table, using statements built once in the
 * constructor and reused. insert binds an entity into a prepared INSERT inside a transaction.
 * getAll maps every row, ordered by id, to a new EventEntity. deleteAll empties the table inside a
 * transaction.
 */
package dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import v3.EventDao;
import v3.EventEntity;

public final class LoggingDao_Impl implements EventDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<EventEntity> __insertionAdapter;
  private final SharedSQLiteStatement __deleteAllStatement;

  public LoggingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an EventEntity with id 0 is stored without an
        // explicit id, while any other id is inserted as given. OR ABORT makes a conflicting row
        // fail the statement and throw from insert.
        return "INSERT OR ABORT INTO `logging` (`id`,`timestamp`,`eventLog`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        // A null event log is bound as SQL NULL, because bindString does not accept null.
        if (value.getEventLog() == null) stmt.bindNull(3); else stmt.bindString(3, value.getEventLog());
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM logging";
      }
    };
  }

  @Override
  public void insert(EventEntity event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(event);
      // Only this call makes endTransaction commit. If insert throws, the finally block ends the
      // transaction without it and the row is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM logging ORDER BY id", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor c = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EventEntity> result = new ArrayList<EventEntity>(c.getCount());
      while (c.moveToNext()) {
        // getColumnIndexOrThrow throws if the query result lacks the column, so a missing
        // eventLog, id or timestamp column aborts the whole read.
        int log = c.getColumnIndexOrThrow("eventLog");
        result.add(new EventEntity(c.getInt(c.getColumnIndexOrThrow("id")), c.getLong(c.getColumnIndexOrThrow("timestamp")),
            c.isNull(log) ? null : c.getString(log)));
      }
      return result;
    } finally {
      c.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is handed back only after the transaction has ended, so the next
      // deleteAll can reuse it.
      __deleteAllStatement.release(stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
