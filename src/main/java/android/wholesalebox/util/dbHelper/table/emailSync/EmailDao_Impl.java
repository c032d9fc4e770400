/*
 * Stores EmailData records in the SQLite table email_data through Room and reads back the ones
 * whose next_attempt_time has been reached. The constructor builds three reusable statement
 * adapters (insert, delete by id, update by id) on one shared RoomDatabase. Each write method runs
 * its adapter inside a transaction, and that transaction commits only when
 * setTransactionSuccessful is reached before endTransaction. Each read method acquires a pooled
 * RoomSQLiteQuery, binds its arguments and runs it through DBUtil.query. Its finally block then
 * closes the cursor and releases the statement.
 */
package android.wholesalebox.util.dbHelper.table.emailSync;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EmailDao by binding fields to SQL placeholders by fixed position, so the column list
 * in each SQL string must stay in step with the bind indices below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmailDao_Impl implements EmailDao {
    // The one database that every adapter and query runs against, so writes and reads share its
    // transaction state.
    private final RoomDatabase __db;

    // Compiles the INSERT statement from createQuery and reuses it for each entity passed to
    // insert.
    private final EntityInsertionAdapter<EmailData> __insertionAdapterOfEmailData;

    // Deletes by primary key only, so every field other than id is ignored when choosing the row.
    private final EntityDeletionOrUpdateAdapter<EmailData> __deletionAdapterOfEmailData;

    // Rewrites all ten columns of the row whose id matches the entity's id.
    private final EntityDeletionOrUpdateAdapter<EmailData> __updateAdapterOfEmailData;

    public EmailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes a constraint conflict throw. Because insertAll wraps the call in a
        // transaction, one failing entity rolls back the whole batch.
        this.__insertionAdapterOfEmailData = new EntityInsertionAdapter<EmailData>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is stored as NULL so SQLite assigns a new row id
                return "INSERT OR ABORT INTO `email_data` (`attachment_list_json`,`id`,`next_attempt_time`,`retry_count`,`message_id`,`body`,`subject`,`from`,`to`,`date`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EmailData value) {
                // Placeholders 1 to 10 follow the column order of the INSERT. Each nullable string
                // is bound with bindNull when absent, so a missing field is stored as SQL NULL.
                if (value.getAttachmentListJSON() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAttachmentListJSON());
                }
                // Worked cases for nullif: id 0 gets a fresh row id, id 7 is written as row 7, and
                // an id 7 that already exists aborts the insert.
                statement.bindLong(2, value.getId());
                // The time and retry count are primitives, so these two columns always receive a
                // number and never NULL.
                statement.bindLong(3, value.getNextAttemptTime());
                statement.bindLong(4, value.getRetryCount());
                if (value.getMessageID() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMessageID());
                }
                if (value.getBody() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getBody());
                }
                if (value.getSubject() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getSubject());
                }
                if (value.getFrom() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getFrom());
                }
                if (value.getTo() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTo());
                }
                if (value.getDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDate());
                }
            }
        };
        this.__deletionAdapterOfEmailData = new EntityDeletionOrUpdateAdapter<EmailData>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row, so an entity still holding id 0 matches nothing
                // and deletes no row.
                return "DELETE FROM `email_data` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EmailData value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfEmailData = new EntityDeletionOrUpdateAdapter<EmailData>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT matches on the id in the WHERE clause; when no row has that id,
                // nothing changes and no error is raised.
                return "UPDATE OR ABORT `email_data` SET `attachment_list_json` = ?,`id` = ?,`next_attempt_time` = ?,`retry_count` = ?,`message_id` = ?,`body` = ?,`subject` = ?,`from` = ?,`to` = ?,`date` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EmailData value) {
                if (value.getAttachmentListJSON() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAttachmentListJSON());
                }
                statement.bindLong(2, value.getId());
                statement.bindLong(3, value.getNextAttemptTime());
                statement.bindLong(4, value.getRetryCount());
                if (value.getMessageID() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMessageID());
                }
                if (value.getBody() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getBody());
                }
                if (value.getSubject() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getSubject());
                }
                if (value.getFrom() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getFrom());
                }
                if (value.getTo() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getTo());
                }
                if (value.getDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDate());
                }
                // The WHERE placeholder takes the same getId value as placeholder 2, so this
                // adapter can never move a row to a different id.
                statement.bindLong(11, value.getId());
            }
        };
    }

    @Override
    public void insertAll(final EmailData... emails) {
        // Every insert in the call shares one transaction; an empty argument list opens and
        // commits an empty transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEmailData.insert(emails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final EmailData email) {
        // The single delete is wrapped in a transaction like the batch forms; an exception from
        // handle skips setTransactionSuccessful, so endTransaction rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfEmailData.handle(email);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final EmailData... emails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per array element within this transaction.
            __deletionAdapterOfEmailData.handleMultiple(emails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(final EmailData... emails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity is updated by its id within one transaction, so either all the updates
            // are kept or, on an exception, none are.
            __updateAdapterOfEmailData.handleMultiple(emails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final ArrayList<EmailData> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfEmailData.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int emailCountWithMessageID(final String messageId) {
        // For a null messageId NULL is bound, and since NULL = NULL is not true in SQL, the count
        // is then 0 even for rows whose message_id is NULL.
        final String _sql = "SELECT COUNT(*) FROM email_data where message_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is used directly without copying and with no cancellation signal, so a long
        // query cannot be cancelled from here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the else branch only guards against an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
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
    public int getAllEmailCount() {
        final String _sql = "SELECT COUNT(*) FROM email_data";
        // Acquired with zero arguments because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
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
    public EmailData getNextEmailData(final long currentTime) {
        // Returns the row due earliest. Example: rows with times 100, 50 and 300 and currentTime
        // 200 give the row at 50; currentTime 40 gives null. For equal times the row returned is
        // not fixed.
        final String _sql = "SELECT * FROM email_data where next_attempt_time<=? ORDER BY next_attempt_time ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, currentTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name because SELECT * does not fix their order in
            // this code; a missing column throws before any row is read.
            final int _cursorIndexOfAttachmentListJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_list_json");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNextAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_time");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
            final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final EmailData _result;
            if (_cursor.moveToFirst()) {
                final String _tmpMessageID;
                _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                final String _tmpFrom;
                _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                final String _tmpTo;
                _tmpTo = _cursor.getString(_cursorIndexOfTo);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                // The six string columns go through the constructor and the remaining four are
                // applied by the setters below. Columns that hold NULL arrive here as null
                // strings.
                _result = new EmailData(_tmpMessageID,_tmpBody,_tmpSubject,_tmpFrom,_tmpTo,_tmpDate);
                final String _tmpAttachmentListJSON;
                _tmpAttachmentListJSON = _cursor.getString(_cursorIndexOfAttachmentListJSON);
                _result.setAttachmentListJSON(_tmpAttachmentListJSON);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setNextAttemptTime(_cursor.getLong(_cursorIndexOfNextAttemptTime));
                _result.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
            } else {
                // No row has next_attempt_time at or before currentTime, so the caller receives
                // null rather than an empty object.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EmailData> getAllEmails(final long currentTime) {
        // The same due-time filter and ordering as getNextEmailData but with no LIMIT, so every
        // due row is returned, earliest first.
        final String _sql = "SELECT * FROM email_data where next_attempt_time<=? ORDER BY next_attempt_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, currentTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAttachmentListJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_list_json");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNextAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_time");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
            final int _cursorIndexOfMessageID = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // The list is sized from the cursor's row count, so it does not need to grow while
            // rows are added.
            final List<EmailData> _result = new ArrayList<EmailData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once; with no
            // due rows the method returns an empty list, never null.
            while(_cursor.moveToNext()) {
                final EmailData _item;
                final String _tmpMessageID;
                _tmpMessageID = _cursor.getString(_cursorIndexOfMessageID);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                final String _tmpFrom;
                _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                final String _tmpTo;
                _tmpTo = _cursor.getString(_cursorIndexOfTo);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item = new EmailData(_tmpMessageID,_tmpBody,_tmpSubject,_tmpFrom,_tmpTo,_tmpDate);
                final String _tmpAttachmentListJSON;
                _tmpAttachmentListJSON = _cursor.getString(_cursorIndexOfAttachmentListJSON);
                _item.setAttachmentListJSON(_tmpAttachmentListJSON);
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setNextAttemptTime(_cursor.getLong(_cursorIndexOfNextAttemptTime));
                _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and neither may be
            // used after this point.
            _cursor.close();
            _statement.release();
        }
    }
}
