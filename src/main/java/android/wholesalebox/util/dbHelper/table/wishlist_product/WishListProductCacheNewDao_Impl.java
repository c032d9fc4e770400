/*
 * Maps rows of the wishlist_product_cache_new table (columns id, product_id, share_message) to and
 * from WishListProductCacheNew objects through Room's RoomDatabase. Writes go through entity
 * adapters or shared statements that are built once in the constructor and reused, and each write
 * runs inside its own transaction that commits only if no exception is thrown. Reads build a
 * pooled query, walk the cursor into new objects, and close the cursor and release the query in a
 * finally block. Each method first asserts it is not inside a suspending transaction, so these
 * calls are meant for blocking use off that path.
 */
package android.wholesalebox.util.dbHelper.table.wishlist_product;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class WishListProductCacheNewDao_Impl implements WishListProductCacheNewDao {
    // Database that owns every transaction and statement used below; all adapters are bound to it.
    private final RoomDatabase __db;

    // Turns an entity into an INSERT; used by both insertAll and insertSingle.
    private final EntityInsertionAdapter<WishListProductCacheNew> __insertionAdapterOfWishListProductCacheNew;

    // Deletes by primary key only, so delete and both deleteAll overloads ignore product_id and
    // share_message.
    private final EntityDeletionOrUpdateAdapter<WishListProductCacheNew> __deletionAdapterOfWishListProductCacheNew;

    // Rewrites all three columns of the row whose id matches the entity's id.
    private final EntityDeletionOrUpdateAdapter<WishListProductCacheNew> __updateAdapterOfWishListProductCacheNew;

    // Compiled once and handed out by acquire and release, so concurrent callers do not share
    // bound arguments.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByProductID;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WishListProductCacheNewDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWishListProductCacheNew = new EntityInsertionAdapter<WishListProductCacheNew>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so the table's key column chooses the id: an
                // entity with id 0 is inserted with NULL, one with id 7 keeps 7. OR ABORT makes a
                // key conflict throw instead of replacing the row.
                return "INSERT OR ABORT INTO `wishlist_product_cache_new` (`id`,`product_id`,`share_message`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WishListProductCacheNew value) {
                stmt.bindLong(1, value.getId());
                // A null Java string is bound as SQL NULL rather than passed to bindString.
                if (value.getProductID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getProductID());
                }
                if (value.getShareMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShareMessage());
                }
            }
        };
        this.__deletionAdapterOfWishListProductCacheNew = new EntityDeletionOrUpdateAdapter<WishListProductCacheNew>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `wishlist_product_cache_new` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WishListProductCacheNew value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfWishListProductCacheNew = new EntityDeletionOrUpdateAdapter<WishListProductCacheNew>(__db) {
            @Override
            public String createQuery() {
                // The fourth placeholder carries the same id as the first, so the row keeps its
                // key; an entity whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `wishlist_product_cache_new` SET `id` = ?,`product_id` = ?,`share_message` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WishListProductCacheNew value) {
                stmt.bindLong(1, value.getId());
                if (value.getProductID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getProductID());
                }
                if (value.getShareMessage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShareMessage());
                }
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByProductID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wishlist_product_cache_new WHERE product_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wishlist_product_cache_new";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(WishListProductCacheNew... websites) {
        __db.assertNotSuspendingTransaction();
        // Writes are committed only when setTransactionSuccessful runs before endTransaction; an
        // exception skips it, and endTransaction in finally then rolls back.
        __db.beginTransaction();
        try {
            // All entities go in one transaction, so if one insert aborts on a conflict, none of
            // them is kept.
            __insertionAdapterOfWishListProductCacheNew.insert(websites);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertSingle(WishListProductCacheNew websites) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id SQLite gives the new row, which is the chosen id when the
            // entity's id was 0.
            long _result = __insertionAdapterOfWishListProductCacheNew.insertAndReturnId(websites);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(WishListProductCacheNew websites) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Only the entity's id is bound; a stale entity with a matching id still removes the
            // current row.
            __deletionAdapterOfWishListProductCacheNew.handle(websites);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(WishListProductCacheNew... websites) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity becomes its own UPDATE inside one shared transaction, so a failure in
            // any of them rolls back all.
            __updateAdapterOfWishListProductCacheNew.handleMultiple(websites);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByProductID(String websiteId) {
        __db.assertNotSuspendingTransaction();
        // The statement is released in finally only after endTransaction, so it is not handed to
        // another caller while still in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductID.acquire();
        int _argIndex = 1;
        // Binding NULL here deletes nothing, because product_id=NULL is never true in SQL; rows
        // with a NULL product_id cannot be removed this way.
        if (websiteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, websiteId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByProductID.release(_stmt);
        }
    }

    @Override
    public void deleteAll(WishListProductCacheNew... websites) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity is matched by id, and ids with no row are skipped silently.
            __deletionAdapterOfWishListProductCacheNew.handleMultiple(websites);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<WishListProductCacheNew> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same id-based delete as the varargs form, taking a List instead.
            __deletionAdapterOfWishListProductCacheNew.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteALL() {
        __db.assertNotSuspendingTransaction();
        // Unlike the deleteAll overloads, this runs one unconditional DELETE and needs no
        // entities.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<WishListProductCacheNew> findByProductID(String websiteId) {
        // A null argument is bound as NULL, and since product_id=NULL never matches, the result is
        // then an empty list, not the rows with NULL product_id.
        final String _sql = "SELECT * FROM wishlist_product_cache_new WHERE product_id=?";
        // Pooled query sized for one argument; it is released in finally so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (websiteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, websiteId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by name, and a missing column throws instead of reading the
            // wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfShareMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_message");
            // The cursor's row count presizes the list, so an empty table yields an empty list,
            // never null.
            final List<WishListProductCacheNew> _result = new ArrayList<WishListProductCacheNew>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WishListProductCacheNew _item;
                // Every row gets a fresh object, so callers may change results without touching
                // other lists.
                _item = new WishListProductCacheNew();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setProductID(_cursor.getString(_cursorIndexOfProductID));
                _item.setShareMessage(_cursor.getString(_cursorIndexOfShareMessage));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WishListProductCacheNew> getAll() {
        final String _sql = "SELECT * FROM wishlist_product_cache_new";
        // No arguments, so the pooled query is acquired with a count of zero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfShareMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_message");
            // All rows are loaded into memory at once; the list order is whatever SQLite returns,
            // since there is no ORDER BY.
            final List<WishListProductCacheNew> _result = new ArrayList<WishListProductCacheNew>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WishListProductCacheNew _item;
                _item = new WishListProductCacheNew();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setProductID(_cursor.getString(_cursorIndexOfProductID));
                _item.setShareMessage(_cursor.getString(_cursorIndexOfShareMessage));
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
        final String _sql = "SELECT COUNT(*) FROM wishlist_product_cache_new";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // COUNT(*) yields one row even for an empty table, so this reads 0 there; the else
            // branch covers a cursor with no rows.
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
}
