package dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;
import v3.EventDao;

/** Hand-kept Room implementation of the logging events' DAO. */
public final class LoggingDao_Impl implements EventDao {
  private final RoomDatabase __db;

  public LoggingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
