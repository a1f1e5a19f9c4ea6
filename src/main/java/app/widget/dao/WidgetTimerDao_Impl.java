/*
 * Implements the widget timer queries on a Room database with explicit parameter binding. Writes
 * run inside a transaction that commits only when the statement completes. The one-shot lookup and
 * the LiveData query both turn cursor rows into objects through one shared helper. The LiveData
 * query reruns that helper whenever widget_timer changes.
 */
package app.widget.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.widget.timer.WidgetTimer;
import java.util.ArrayList;
import java.util.List;

public final class WidgetTimerDao_Impl implements WidgetTimerDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<WidgetTimer> __insertionAdapter;
  /**
   * Compiled once and reused, so acquire and release must pair on every call that uses them.
   */
  private final SharedSQLiteStatement __updateStatement;
  private final SharedSQLiteStatement __deleteAllStatement;

  public WidgetTimerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<WidgetTimer>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new row given id 0 has its key chosen by the
        // database when id is an integer primary key.
        return "INSERT OR REPLACE INTO `widget_timer` (`id`,`position`,`widget_name`,`widget_type`,`widget_start_time`,`widget_end_time`,`page_title`,`is_widget_visible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WidgetTimer value) {
        // Bind positions follow the column list in the query above; reordering either side would
        // store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        bindText(stmt, 3, value.getWidgetName());
        bindText(stmt, 4, value.getWidgetType());
        bindText(stmt, 5, value.getStartTime());
        bindText(stmt, 6, value.getEndTime());
        bindText(stmt, 7, value.getPageTitle());
        bindFlag(stmt, 8, value.isWidgetVisible());
      }
    };
    this.__updateStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE widget_timer SET is_widget_visible = ?, widget_start_time = ?, widget_end_time = ? WHERE position = ? AND page_title = ?";
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM widget_timer";
      }
    };
  }

  /**
   * Binds SQL NULL for a null string, otherwise the text itself.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
  }

  private static void bindFlag(SupportSQLiteStatement stmt, int index, Boolean value) {
    // Stores true as 1, false as 0 and null as SQL NULL, keeping three states.
    if (value == null) stmt.bindNull(index); else stmt.bindLong(index, value ? 1 : 0);
  }

  private List<WidgetTimer> read(RoomSQLiteQuery statement) {
    // Runs the query without a cancellation signal; the finally block closes the cursor even if
    // mapping a row throws.
    final Cursor c = DBUtil.query(__db, statement, false, null);
    try {
      final List<WidgetTimer> result = new ArrayList<WidgetTimer>(c.getCount());
      while (c.moveToNext()) {
        int visible = c.getColumnIndexOrThrow("is_widget_visible");
        // A NULL visibility column maps back to null, any non-zero integer to true, and 0 to
        // false.
        result.add(new WidgetTimer(c.getInt(c.getColumnIndexOrThrow("id")), c.getInt(c.getColumnIndexOrThrow("position")),
            text(c, "widget_name"), text(c, "widget_type"), text(c, "widget_start_time"), text(c, "widget_end_time"),
            text(c, "page_title"), c.isNull(visible) ? null : c.getInt(visible) != 0));
      }
      return result;
    } finally {
      c.close();
    }
  }

  private static String text(Cursor c, String column) {
    int i = c.getColumnIndexOrThrow(column);
    return c.isNull(i) ? null : c.getString(i);
  }

  @Override
  public LiveData<List<WidgetTimer>> getWidgetTimers() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget_timer", 0);
    // The callable reruns read with the same statement each time widget_timer is invalidated, so
    // this statement is not released after a single read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"widget_timer"}, false, () -> read(_statement));
  }

  @Override
  public List<WidgetTimer> findByPositionAndPage(int position, String pageTitle) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget_timer WHERE position = ? AND page_title = ?", 2);
    _statement.bindLong(1, position);
    // A null title binds NULL, and page_title = NULL matches no row in SQL, so the result is
    // empty.
    if (pageTitle == null) _statement.bindNull(2); else _statement.bindString(2, pageTitle);
    __db.assertNotSuspendingTransaction();
    try {
      return read(_statement);
    } finally {
      // Returns the query object to Room's pool after the read, whether it succeeded or threw.
      _statement.release();
    }
  }

  @Override
  public void update(Boolean isWidgetVisible, String startTime, String endTime, int position, String pageTitle) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = __updateStatement.acquire();
    bindFlag(stmt, 1, isWidgetVisible);
    bindText(stmt, 2, startTime);
    bindText(stmt, 3, endTime);
    stmt.bindLong(4, position);
    bindText(stmt, 5, pageTitle);
    __db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls the update back; the statement goes back to
      // its shared slot either way.
      __db.endTransaction();
      __updateStatement.release(stmt);
    }
  }

  @Override
  public void insert(WidgetTimer widgetTimer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(widgetTimer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<WidgetTimer> widgetTimers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any row leaves none of them
      // stored.
      __insertionAdapter.insert(widgetTimers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
      __deleteAllStatement.release(stmt);
    }
  }
}
