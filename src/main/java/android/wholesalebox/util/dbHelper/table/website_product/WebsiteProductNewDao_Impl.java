/*
 * Stores and reads WebsiteProductNew entities in the website_product_new table through Room, with
 * eleven columns and id as the key. The constructor builds one insert adapter, delete and update
 * adapters keyed on id, and two reusable DELETE statements: one filtered on wsb_product_id and one
 * for the whole table. Each write method wraps its adapter or statement in its own transaction, so
 * a batch either commits as a whole or rolls back. Reads run a new query, walk the cursor and
 * rebuild each entity column by column, keeping NULL integer columns as null. Each method first
 * asserts that it is not running inside a suspending Room transaction.
 */
package android.wholesalebox.util.dbHelper.table.website_product;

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

public final class WebsiteProductNewDao_Impl implements WebsiteProductNewDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WebsiteProductNew> __insertionAdapterOfWebsiteProductNew;

  private final EntityDeletionOrUpdateAdapter<WebsiteProductNew> __deletionAdapterOfWebsiteProductNew;

  private final EntityDeletionOrUpdateAdapter<WebsiteProductNew> __updateAdapterOfWebsiteProductNew;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWSBProductID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  public WebsiteProductNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order 1 to 11 must match the column list exactly, and bind fills them in
    // that same order. nullif(?, 0) puts NULL in place of an id of 0, and OR ABORT throws on a
    // constraint clash rather than skipping or replacing the row.
    this.__insertionAdapterOfWebsiteProductNew = new EntityInsertionAdapter<WebsiteProductNew>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `website_product_new` (`id`,`fashcart_product_id`,`wsb_product_id`,`name`,`price`,`sku`,`product_type`,`full_image_url`,`stock_status`,`expiry_date`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteProductNew value) {
        // The id is bound without a null check. Every other field is checked first and bound as
        // SQL NULL when absent, so unboxing a missing value never throws.
        stmt.bindLong(1, value.getId());
        if (value.getFashcartProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFashcartProductID());
        }
        if (value.getWebsiteProductID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsiteProductID());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          // Price and expiry date are stored as text, so they go through bindString and are not
          // converted to numbers.
          stmt.bindString(5, value.getPrice());
        }
        if (value.getSku() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSku());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          // The Integer fields (product type, stock status and status) are widened to long for
          // binding, and a null one is stored as NULL, not 0.
          stmt.bindLong(7, value.getProductType());
        }
        if (value.getProductImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProductImage());
        }
        if (value.getStockStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStockStatus());
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExpiryDate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStatus());
        }
      }
    };
    this.__deletionAdapterOfWebsiteProductNew = new EntityDeletionOrUpdateAdapter<WebsiteProductNew>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `website_product_new` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteProductNew value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Twelve placeholders: 1 to 11 follow the insert order and 12 is the WHERE id. Both come from
    // getId, so the key column is rewritten with its own value and does not change.
    this.__updateAdapterOfWebsiteProductNew = new EntityDeletionOrUpdateAdapter<WebsiteProductNew>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `website_product_new` SET `id` = ?,`fashcart_product_id` = ?,`wsb_product_id` = ?,`name` = ?,`price` = ?,`sku` = ?,`product_type` = ?,`full_image_url` = ?,`stock_status` = ?,`expiry_date` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebsiteProductNew value) {
        stmt.bindLong(1, value.getId());
        if (value.getFashcartProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFashcartProductID());
        }
        if (value.getWebsiteProductID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsiteProductID());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        if (value.getSku() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSku());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getProductType());
        }
        if (value.getProductImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProductImage());
        }
        if (value.getStockStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStockStatus());
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExpiryDate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStatus());
        }
        stmt.bindLong(12, value.getId());
      }
    };
    // Removes every row with the given wsb_product_id, so one call can delete several rows.
    this.__preparedStmtOfDeleteByWSBProductID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM website_product_new WHERE wsb_product_id=?";
        return _query;
      }
    };
    // Whole-table delete, compiled once and shared by deleteALL calls.
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM website_product_new";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final WebsiteProductNew... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction. If, for example, the third insert aborts, the
      // exception skips setTransactionSuccessful and endTransaction rolls back the first two as
      // well.
      __insertionAdapterOfWebsiteProductNew.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSingle(final WebsiteProductNew data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id SQLite assigned to the inserted row; a conflict throws before any value is
      // returned.
      long _result = __insertionAdapterOfWebsiteProductNew.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WebsiteProductNew data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only getId is read, so an entity whose other fields are stale still deletes the stored
      // row, and an unknown id deletes nothing.
      __deletionAdapterOfWebsiteProductNew.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final WebsiteProductNew... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id matches no row is left out without an error; all updates share one
      // transaction.
      __updateAdapterOfWebsiteProductNew.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByWSBProductID(final String websiteProductID) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts and released in
    // finally, so a failed delete cannot keep it held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWSBProductID.acquire();
    int _argIndex = 1;
    // A null ID binds NULL, and wsb_product_id=NULL never matches, so a null argument deletes
    // nothing.
    if (websiteProductID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, websiteProductID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWSBProductID.release(_stmt);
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
      // The transaction ends before the statement is released, which happens on both the success
      // path and the failure path.
      __db.endTransaction();
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public List<WebsiteProductNew> getAll() {
    final String _sql = "SELECT * FROM website_product_new";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No WHERE and no ORDER BY: every row is returned, in whatever order SQLite reads them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once. A renamed or dropped column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFashcartProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "fashcart_product_id");
      final int _cursorIndexOfWebsiteProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "wsb_product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_url");
      final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_status");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<WebsiteProductNew> _result = new ArrayList<WebsiteProductNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebsiteProductNew _item;
        final Integer _tmpProductType;
        // Cursor.getInt returns 0 for NULL, so this check keeps a missing product type as null,
        // apart from a stored 0. Stock status and status below are handled the same way.
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getInt(_cursorIndexOfProductType);
        }
        final Integer _tmpStockStatus;
        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
          _tmpStockStatus = null;
        } else {
          _tmpStockStatus = _cursor.getInt(_cursorIndexOfStockStatus);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item = new WebsiteProductNew();
        // The id is read as a long with no null check. The string columns use getString, which
        // returns null for a NULL value on SQLite cursors.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setFashcartProductID(_cursor.getString(_cursorIndexOfFashcartProductID));
        _item.setWebsiteProductID(_cursor.getString(_cursorIndexOfWebsiteProductID));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setProductType(_tmpProductType);
        _item.setProductImage(_cursor.getString(_cursorIndexOfProductImage));
        _item.setStockStatus(_tmpStockStatus);
        _item.setExpiryDate(_cursor.getString(_cursorIndexOfExpiryDate));
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM website_product_new";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields exactly one row, with 0 for an empty table; the else branch only covers a
      // cursor with no rows.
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
  public List<WebsiteProductNew> findByWSBProductID(final String websiteProductID) {
    final String _sql = "SELECT * FROM website_product_new WHERE wsb_product_id=?";
    // Uses the same row mapping as getAll, limited to one wsb_product_id; several entities can
    // come back for one ID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing in SQL, so the list comes back empty.
    if (websiteProductID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, websiteProductID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFashcartProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "fashcart_product_id");
      final int _cursorIndexOfWebsiteProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "wsb_product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "full_image_url");
      final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_status");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Pre-sized from getCount; when nothing matches, the loop never runs and an empty list is
      // returned.
      final List<WebsiteProductNew> _result = new ArrayList<WebsiteProductNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebsiteProductNew _item;
        final Integer _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getInt(_cursorIndexOfProductType);
        }
        final Integer _tmpStockStatus;
        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
          _tmpStockStatus = null;
        } else {
          _tmpStockStatus = _cursor.getInt(_cursorIndexOfStockStatus);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item = new WebsiteProductNew();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setFashcartProductID(_cursor.getString(_cursorIndexOfFashcartProductID));
        _item.setWebsiteProductID(_cursor.getString(_cursorIndexOfWebsiteProductID));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setProductType(_tmpProductType);
        _item.setProductImage(_cursor.getString(_cursorIndexOfProductImage));
        _item.setStockStatus(_tmpStockStatus);
        _item.setExpiryDate(_cursor.getString(_cursorIndexOfExpiryDate));
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll(final WebsiteProductNew... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is deleted by its id inside one shared transaction; ids that match no row are
      // skipped without error.
      __deletionAdapterOfWebsiteProductNew.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<WebsiteProductNew> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List form of the same batch delete. An empty list deletes nothing, but a transaction
      // is still opened and committed.
      __deletionAdapterOfWebsiteProductNew.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
