/*
 * Reads and writes the recent_product table through Room. Each write runs in its own transaction,
 * so a batch is either kept whole or rolled back. Each read runs one SQL query and turns the
 * cursor rows into RecentProduct objects or product ID strings. The constructor builds insert,
 * delete and update adapters and one reusable delete-everything statement, all tied to the same
 * database, and the later methods only hand entities or arguments to them. Rows are matched by the
 * id column, and each method first asserts that it is not inside a suspending Room transaction.
 */
package android.wholesalebox.util.dbHelper.table.recent_product;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class RecentProductDao_Impl implements RecentProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentProduct> __insertionAdapterOfRecentProduct;

  private final EntityDeletionOrUpdateAdapter<RecentProduct> __deletionAdapterOfRecentProduct;

  private final EntityDeletionOrUpdateAdapter<RecentProduct> __updateAdapterOfRecentProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  public RecentProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) binds NULL in place of an id of 0, so a new entity with id 0 does not insert a
    // literal 0 key. OR ABORT makes a constraint clash throw; the calling method then skips
    // setTransactionSuccessful and the batch rolls back.
    this.__insertionAdapterOfRecentProduct = new EntityInsertionAdapter<RecentProduct>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `recent_product` (`id`,`product_id`,`last_seen_time_stamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentProduct value) {
        stmt.bindLong(1, value.getHistoryID());
        // The product ID and timestamp are boxed and may be null; they are bound as SQL NULL
        // instead of being unboxed, which would throw.
        if (value.getProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductID());
        }
        if (value.getLastSeenTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastSeenTimeStamp());
        }
      }
    };
    this.__deletionAdapterOfRecentProduct = new EntityDeletionOrUpdateAdapter<RecentProduct>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recent_product` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentProduct value) {
        stmt.bindLong(1, value.getHistoryID());
      }
    };
    // The id is bound twice, once as the new value (1) and once as the WHERE key (4), so the key
    // never changes. An entity whose id matches no row updates nothing and raises no error.
    this.__updateAdapterOfRecentProduct = new EntityDeletionOrUpdateAdapter<RecentProduct>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `recent_product` SET `id` = ?,`product_id` = ?,`last_seen_time_stamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentProduct value) {
        stmt.bindLong(1, value.getHistoryID());
        if (value.getProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductID());
        }
        if (value.getLastSeenTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastSeenTimeStamp());
        }
        stmt.bindLong(4, value.getHistoryID());
      }
    };
    // Compiled once and shared; deleteALL must acquire it before use and release it afterward.
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_product";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final RecentProduct... recentProducts) {
    // If any insert in the batch aborts, the exception skips setTransactionSuccessful, and
    // endTransaction rolls back the rows already inserted.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentProduct.insert(recentProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSingle(final RecentProduct recentProduct) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id SQLite assigned to the new row; nothing is returned if the insert throws.
      long _result = __insertionAdapterOfRecentProduct.insertAndReturnId(recentProduct);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecentProduct recentProduct) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is read, so other stale fields do not matter, and an unknown id deletes
      // nothing.
      __deletionAdapterOfRecentProduct.handle(recentProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final RecentProduct... recentProducts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentProduct.handleMultiple(recentProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALL() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even if the delete throws, so the shared statement is
      // free for the next call.
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final RecentProduct... recentProducts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentProduct.handleMultiple(recentProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<RecentProduct> recentProducts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentProduct.handleMultiple(recentProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM recent_product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) returns one row even for an empty table, with the value 0; the else branch only
      // covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecentProduct> findByProductID(final String productID) {
    final String _sql = "SELECT * FROM recent_product WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productID binds NULL, and product_id=NULL is never true in SQL, so a null argument
    // returns an empty list, not the rows with no product.
    if (productID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // before any row is read.
      final int _cursorIndexOfHistoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfLastSeenTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_time_stamp");
      final List<RecentProduct> _result = new ArrayList<RecentProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentProduct _item;
        _item = new RecentProduct();
        _item.setHistoryID(_cursor.getLong(_cursorIndexOfHistoryID));
        _item.setProductID(_cursor.getString(_cursorIndexOfProductID));
        // Cursor.getInt returns 0 for NULL, so the isNull check is what keeps a missing timestamp
        // as null rather than 0.
        if (_cursor.isNull(_cursorIndexOfLastSeenTimeStamp)) {
          _item.setLastSeenTimeStamp(null);
        } else {
          _item.setLastSeenTimeStamp(_cursor.getInt(_cursorIndexOfLastSeenTimeStamp));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllProductIDs() {
    // Returns at most the 30 newest rows by timestamp; SQLite sorts NULL lowest, so rows with no
    // timestamp come last under DESC. Repeated product IDs are not merged.
    final String _sql = "SELECT product_id FROM recent_product ORDER BY last_seen_time_stamp DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
