/*
 * Stores and reads CustomerLocation rows in the customer_location table through a Room database
 * object. The constructor builds three prepared adapters once; each one binds a location's fields
 * to positional parameters for an insert, a delete by location_id, or a full-row update, and the
 * write methods run each adapter call inside a transaction. The read methods build a
 * RoomSQLiteQuery, run it through DBUtil, map each cursor row onto a new CustomerLocation or read
 * a single count, and close the cursor and release the query in a finally block. The is_reported
 * flag splits rows into reported and unreported sets, and the list and count queries filter on it.
 * Every DAO method first calls assertNotSuspendingTransaction, so these calls belong on blocking
 * code paths.
 */
package android.wholesalebox.util.dbHelper.table.location;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerLocationDao_Impl implements CustomerLocationDao {
    // All adapters, compiled statements and queries below run against this one database, so their
    // transactions share its connection.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insertAll call; it holds the INSERT text
    // and the field-to-parameter binding.
    private final EntityInsertionAdapter<CustomerLocation> __insertionAdapterOfCustomerLocation;

    // Shared by delete and deleteAll; it binds only the key, so no other field of the passed
    // object affects which row is removed.
    private final EntityDeletionOrUpdateAdapter<CustomerLocation> __deletionAdapterOfCustomerLocation;

    // Used by updateAll; it rewrites every column of the row whose location_id matches the
    // object's key.
    private final EntityDeletionOrUpdateAdapter<CustomerLocation> __updateAdapterOfCustomerLocation;

    public CustomerLocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCustomerLocation = new EntityInsertionAdapter<CustomerLocation>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a location ID of 0 into NULL, so a new object whose ID is
                // still 0 lets SQLite assign the key, while a nonzero ID is stored as given. OR
                // ABORT makes a clash with an existing key fail the statement instead of replacing
                // the row.
                return "INSERT OR ABORT INTO `customer_location` (`location_id`,`date`,`hours`,`location_lng`,`location_lat`,`is_reported`,`location_timestamp`,`accuracy`,`actual_location_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerLocation value) {
                // Parameter numbers must follow the column order in the INSERT text above; binding
                // a field to the wrong index would store it in a different column without any
                // error.
                stmt.bindLong(1, value.getLocationID());
                // Nullable strings get an explicit bindNull rather than a null passed to
                // bindString, so a missing date reaches the table as SQL NULL.
                if (value.getDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDate());
                }
                if (value.getHours() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getHours());
                }
                stmt.bindDouble(4, value.getLocationLng());
                stmt.bindDouble(5, value.getLocationLat());
                final int _tmp;
                // The boolean is stored as 1 or 0, and those are the exact values that the
                // is_reported = 1 and is_reported = 0 filters in the queries below match.
                _tmp = value.isReported() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                stmt.bindLong(7, value.getLocationTimestamp());
                if (value.getAccuracy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAccuracy());
                }
                // The actual timestamp is a boxed Long and may be null; it is stored as SQL NULL,
                // and the readers turn NULL back into null via isNull.
                if (value.getActualLocationTimestamp() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getActualLocationTimestamp());
                }
            }
        };
        this.__deletionAdapterOfCustomerLocation = new EntityDeletionOrUpdateAdapter<CustomerLocation>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by key only, so deleting an object whose location_id has no row
                // changes nothing and raises no error.
                return "DELETE FROM `customer_location` WHERE `location_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerLocation value) {
                stmt.bindLong(1, value.getLocationID());
            }
        };
        this.__updateAdapterOfCustomerLocation = new EntityDeletionOrUpdateAdapter<CustomerLocation>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, including location_id itself, and parameter 10
                // selects the row; because both take the same key, the row keeps its identity.
                return "UPDATE OR ABORT `customer_location` SET `location_id` = ?,`date` = ?,`hours` = ?,`location_lng` = ?,`location_lat` = ?,`is_reported` = ?,`location_timestamp` = ?,`accuracy` = ?,`actual_location_timestamp` = ? WHERE `location_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerLocation value) {
                stmt.bindLong(1, value.getLocationID());
                if (value.getDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDate());
                }
                if (value.getHours() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getHours());
                }
                stmt.bindDouble(4, value.getLocationLng());
                stmt.bindDouble(5, value.getLocationLat());
                final int _tmp;
                _tmp = value.isReported() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                stmt.bindLong(7, value.getLocationTimestamp());
                if (value.getAccuracy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAccuracy());
                }
                if (value.getActualLocationTimestamp() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getActualLocationTimestamp());
                }
                // Parameter 10 is the WHERE key and repeats the value bound to parameter 1; if the
                // two differed, the update would move the row to a new key.
                stmt.bindLong(10, value.getLocationID());
            }
        };
    }

    @Override
    public void insertAll(final CustomerLocation... customerLocation) {
        __db.assertNotSuspendingTransaction();
        // With all elements in one transaction, the batch succeeds or fails as a unit: if the
        // third of five inserts aborts on a duplicate key, the exception skips
        // setTransactionSuccessful and endTransaction rolls back the first two.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCustomerLocation.insert(customerLocation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final CustomerLocation customerLocation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of affected rows that handle returns is dropped, so callers cannot tell
            // whether a row was actually deleted.
            __deletionAdapterOfCustomerLocation.handle(customerLocation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final CustomerLocation... customerLocations) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the same keyed DELETE once per element within the single
            // transaction, so either every matching row is removed or, on failure, none are.
            __deletionAdapterOfCustomerLocation.handleMultiple(customerLocations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByIds(final long[] ids) {
        __db.assertNotSuspendingTransaction();
        // The SQL text depends on how many ids there are, so it is built and compiled on each call
        // rather than prepared once like the adapters.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM customer_location WHERE location_id IN (");
        final int _inputSize = ids.length;
        // One placeholder is appended per id; for ids {4, 9, 12} the text becomes "... location_id
        // IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite parameters are 1-based, so the first id goes to index 1; in the example above 4,
        // 9 and 12 land at indexes 1, 2 and 3.
        int _argIndex = 1;
        for (long _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The statement is compiled and bound before the transaction starts; only the execution
        // runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(final CustomerLocation... customerLocation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element is updated by its own key inside one transaction; elements whose key
            // matches no row leave the table unchanged.
            __updateAdapterOfCustomerLocation.handleMultiple(customerLocation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CustomerLocation> getAllReportedLocations() {
        final String _sql = "SELECT * FROM customer_location WHERE is_reported = 1";
        // The argument count is 0 because this query has no parameters; acquire hands back a
        // pooled query that release returns in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order that
            // SELECT * returns does not matter; a missing column throws before any row is read.
            final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
            final int _cursorIndexOfLocationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lng");
            final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lat");
            final int _cursorIndexOfIsReported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reported");
            final int _cursorIndexOfLocationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "location_timestamp");
            final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
            final int _cursorIndexOfActualLocationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_location_timestamp");
            // The list is sized to the row count up front, so filling it does not have to grow the
            // backing array.
            final List<CustomerLocation> _result = new ArrayList<CustomerLocation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerLocation _item;
                _item = new CustomerLocation();
                final long _tmpLocationID;
                _tmpLocationID = _cursor.getLong(_cursorIndexOfLocationID);
                _item.setLocationID(_tmpLocationID);
                final String _tmpDate;
                // getString returns null for a NULL column, which matches the null the insert
                // binds for a missing date.
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpHours;
                _tmpHours = _cursor.getString(_cursorIndexOfHours);
                _item.setHours(_tmpHours);
                final double _tmpLocationLng;
                _tmpLocationLng = _cursor.getDouble(_cursorIndexOfLocationLng);
                _item.setLocationLng(_tmpLocationLng);
                final double _tmpLocationLat;
                _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
                _item.setLocationLat(_tmpLocationLat);
                final boolean _tmpIsReported;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsReported);
                // Any nonzero stored value reads as true, so the reported flag survives even if a
                // row holds something other than 1.
                _tmpIsReported = _tmp != 0;
                _item.setReported(_tmpIsReported);
                final long _tmpLocationTimestamp;
                _tmpLocationTimestamp = _cursor.getLong(_cursorIndexOfLocationTimestamp);
                _item.setLocationTimestamp(_tmpLocationTimestamp);
                final String _tmpAccuracy;
                _tmpAccuracy = _cursor.getString(_cursorIndexOfAccuracy);
                _item.setAccuracy(_tmpAccuracy);
                final Long _tmpActualLocationTimestamp;
                // The isNull check is needed because getLong returns 0 for NULL, which would turn
                // a missing actual timestamp into 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfActualLocationTimestamp)) {
                    _tmpActualLocationTimestamp = null;
                } else {
                    _tmpActualLocationTimestamp = _cursor.getLong(_cursorIndexOfActualLocationTimestamp);
                }
                _item.setActualLocationTimestamp(_tmpActualLocationTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws, so
            // neither stays open after an error.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAllReportedLocationCount() {
        final String _sql = "SELECT COUNT(*) FROM customer_location WHERE is_reported = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The default of 0 covers a cursor with no first row; COUNT(*) normally returns
            // exactly one row, so the value read at column 0 is the count.
            int _result = 0;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAllLocationCount() {
        // Counts every row regardless of is_reported, so it equals the sum of the reported and
        // unreported counts for rows written by these adapters.
        final String _sql = "SELECT COUNT(*) FROM customer_location";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CustomerLocation> getAllUnReportedCustomerLocations() {
        // Because the adapters write only 1 or 0, this set and getAllReportedLocations together
        // cover every row stored through this class.
        final String _sql = "SELECT * FROM customer_location WHERE is_reported = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
            final int _cursorIndexOfLocationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lng");
            final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lat");
            final int _cursorIndexOfIsReported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reported");
            final int _cursorIndexOfLocationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "location_timestamp");
            final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
            final int _cursorIndexOfActualLocationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_location_timestamp");
            final List<CustomerLocation> _result = new ArrayList<CustomerLocation>(_cursor.getCount());
            // Row mapping matches getAllReportedLocations field by field, including the isNull
            // check that keeps a missing actual timestamp as null.
            while (_cursor.moveToNext()) {
                final CustomerLocation _item;
                _item = new CustomerLocation();
                final long _tmpLocationID;
                _tmpLocationID = _cursor.getLong(_cursorIndexOfLocationID);
                _item.setLocationID(_tmpLocationID);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpHours;
                _tmpHours = _cursor.getString(_cursorIndexOfHours);
                _item.setHours(_tmpHours);
                final double _tmpLocationLng;
                _tmpLocationLng = _cursor.getDouble(_cursorIndexOfLocationLng);
                _item.setLocationLng(_tmpLocationLng);
                final double _tmpLocationLat;
                _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
                _item.setLocationLat(_tmpLocationLat);
                final boolean _tmpIsReported;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsReported);
                _tmpIsReported = _tmp != 0;
                _item.setReported(_tmpIsReported);
                final long _tmpLocationTimestamp;
                _tmpLocationTimestamp = _cursor.getLong(_cursorIndexOfLocationTimestamp);
                _item.setLocationTimestamp(_tmpLocationTimestamp);
                final String _tmpAccuracy;
                _tmpAccuracy = _cursor.getString(_cursorIndexOfAccuracy);
                _item.setAccuracy(_tmpAccuracy);
                final Long _tmpActualLocationTimestamp;
                if (_cursor.isNull(_cursorIndexOfActualLocationTimestamp)) {
                    _tmpActualLocationTimestamp = null;
                } else {
                    _tmpActualLocationTimestamp = _cursor.getLong(_cursorIndexOfActualLocationTimestamp);
                }
                _item.setActualLocationTimestamp(_tmpActualLocationTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getAllUnReportedCustomerLocationCount() {
        // Uses the same is_reported = 0 filter as getAllUnReportedCustomerLocations, so this count
        // matches the size of that list read at the same moment.
        final String _sql = "SELECT COUNT(*) FROM customer_location WHERE is_reported = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int locationsAtDateTimeCount(final String date, final String hours) {
        // Both values must equal the stored strings exactly, so a row matches only when its date
        // and its hours text are identical to the arguments.
        final String _sql = "SELECT COUNT(*) FROM customer_location WHERE date=? AND hours=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL, but the comparison date = NULL is never true, so
        // passing null for either argument always yields a count of 0.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        // Sets the index to 2 directly, because hours fills the second ? in the SQL text.
        _argIndex = 2;
        if (hours == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, hours);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The result stays 0 when the cursor has no first row; otherwise it is the COUNT(*)
            // value from column 0.
            int _result = 0;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
