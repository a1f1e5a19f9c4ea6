/*
 * Implements the ClientInfo DAO over Room's helpers. insert binds a ClientInfo's twelve fields
 * into one INSERT OR REPLACE inside a transaction. getAllClientHistory reads every client_info row
 * back into ClientInfo objects. Null fields become SQL NULL and Booleans become 1 or 0; the reads
 * reverse both mappings.
 */
package com.qualaro.robin.kotlin.data.model.response;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;

public final class ClientInfo_Dao_Impl implements ClientInfo.Dao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ClientInfo> __insertionAdapter;

  public ClientInfo_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<ClientInfo>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `client_info` (`appid`,`name`,`code`,`customer_name`,`desc`,`email`,`logo`,`platform`,`website`,`always_authenticate_admin_login`,`hide_push_notification_tab`,`links_android`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ClientInfo value) {
        // The nine strings follow the column list order, so index i binds to placeholder i+1:
        // appid at 1 through website at 9.
        String[] texts = {value.getAppid(), value.getName(), value.getCode(), value.getCustomer_name(), value.getDesc(),
            value.getEmail(), value.getLogo(), value.getPlatform(), value.getWebsite()};
        for (int i = 0; i < texts.length; i++) {
          bindText(stmt, i + 1, texts[i]);
        }
        bindFlag(stmt, 10, value.getAlways_authenticate_admin_login());
        bindFlag(stmt, 11, value.getHide_push_notification_tab());
        // Placeholders 10 to 12 complete the list, so reordering createQuery's columns means
        // reordering these binds too.
        bindText(stmt, 12, value.getLinks().getAndroid());
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
  }

  private static void bindFlag(SupportSQLiteStatement stmt, int index, Boolean value) {
    // For example, TRUE binds 1, FALSE binds 0 and null binds NULL.
    if (value == null) stmt.bindNull(index); else stmt.bindLong(index, value ? 1 : 0);
  }

  @Override
  public List<ClientInfo> getAllClientHistory() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM client_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor c = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so an empty table returns an empty list.
      final List<ClientInfo> result = new ArrayList<ClientInfo>(c.getCount());
      while (c.moveToNext()) {
        // Arguments follow ClientInfo's constructor order, where links comes before the two flags
        // even though the table stores links_android after them.
        result.add(new ClientInfo(text(c, "appid"), text(c, "name"), text(c, "code"), text(c, "customer_name"),
            text(c, "desc"), text(c, "email"), text(c, "logo"), text(c, "platform"), text(c, "website"),
            new ClientInfo.Links(text(c, "links_android")), flag(c, "always_authenticate_admin_login"),
            flag(c, "hide_push_notification_tab")));
      }
      return result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading throws.
      c.close();
      _statement.release();
    }
  }

  private static String text(Cursor c, String column) {
    // Throws IllegalArgumentException when the column is absent, rather than reading the wrong
    // field.
    int i = c.getColumnIndexOrThrow(column);
    return c.isNull(i) ? null : c.getString(i);
  }

  private static Boolean flag(Cursor c, String column) {
    int i = c.getColumnIndexOrThrow(column);
    // Any non-zero integer reads as true.
    return c.isNull(i) ? null : c.getInt(i) != 0;
  }

  @Override
  public void insert(ClientInfo client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(client);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
