/*
 * Persists outgoing SMS records in the sms_history table and answers the queries that drive a send
 * queue. Whole AutoSMSObject rows are inserted, updated or deleted through adapters that bind
 * every column, while small shared statements flip single rows to sent or tried by id and purge
 * pending rows for a number. Read methods select rows by should_try (1 pending, 0 tried) and by
 * half-open timestamp windows, then rebuild objects column by column. Each write runs inside its
 * own database transaction, and each read releases its cursor and query object in a finally block.
 */
package android.wholesalebox.util.dbHelper.table.contact;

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

/**
 * Implements the SMSCampaignDao operations against a single RoomDatabase handed in at
 * construction; every adapter and shared statement below is bound to that same database.
 */
@SuppressWarnings("unchecked")
public final class SMSCampaignDao_Impl implements SMSCampaignDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the full-row INSERT used by insertAll; the column order in its SQL fixes the
   * bind positions 1 to 12.
   */
  private final EntityInsertionAdapter<AutoSMSObject> __insertionAdapterOfAutoSMSObject;

  /**
   * Deletes by sms_history_id only, so every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<AutoSMSObject> __deletionAdapterOfAutoSMSObject;

  /**
   * Full-row UPDATE keyed on the object's id; it overwrites every column, including ones the
   * caller did not change.
   */
  private final EntityDeletionOrUpdateAdapter<AutoSMSObject> __updateAdapterOfAutoSMSObject;

  /**
   * Reused compiled statements for the single-row status changes and the per-number purge; each
   * must be acquired before use and released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAutoSMSAsSent;

  private final SharedSQLiteStatement __preparedStmtOfMarkAutoSMSAsTried;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAnyUnsentMessageToNumber;

  public SMSCampaignDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoSMSObject = new EntityInsertionAdapter<AutoSMSObject>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new object left with id 0 lets SQLite pick the
        // id when sms_history_id is the integer primary key. OR ABORT makes a key conflict throw,
        // which cancels the surrounding transaction in insertAll.
        return "INSERT OR ABORT INTO `sms_history` (`sms_history_id`,`contact_number`,`contact_name`,`sms_text`,`is_sent`,`should_try`,`is_history_retported`,`tried_time_stamp`,`sms_send_date`,`sent_time_stamp`,`saved_time_stamp`,`is_manual`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSMSObject value) {
        // Positions follow the column list above: 1 id, 2 number, 3 name, 4 text, 5 is_sent, 6
        // should_try, 7 is_history_retported, 8 tried, 9 send date, 10 sent, 11 saved, 12
        // is_manual.
        stmt.bindLong(1, value.getSmsHistoryID());
        // Nullable strings must go through bindNull; only the text fields are checked, the long
        // and boolean getters are bound directly.
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getSmsText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmsText());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the read methods turn any nonzero value back into true.
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShouldTry() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHistoryReported() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getTriedTimeStamp());
        if (value.getSmsSendDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSmsSendDate());
        }
        stmt.bindLong(10, value.getSentTimeStamp());
        stmt.bindLong(11, value.getSavedTimeStamp());
        final int _tmp_3;
        _tmp_3 = value.isManual() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
      }
    };
    this.__deletionAdapterOfAutoSMSObject = new EntityDeletionOrUpdateAdapter<AutoSMSObject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sms_history` WHERE `sms_history_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSMSObject value) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getSmsHistoryID());
      }
    };
    this.__updateAdapterOfAutoSMSObject = new EntityDeletionOrUpdateAdapter<AutoSMSObject>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sms_history` SET `sms_history_id` = ?,`contact_number` = ?,`contact_name` = ?,`sms_text` = ?,`is_sent` = ?,`should_try` = ?,`is_history_retported` = ?,`tried_time_stamp` = ?,`sms_send_date` = ?,`sent_time_stamp` = ?,`saved_time_stamp` = ?,`is_manual` = ? WHERE `sms_history_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSMSObject value) {
        // Position 1 rewrites the id with its own value; the id is bound again at 13 for the WHERE
        // clause, so the update touches only the row that already has this id.
        stmt.bindLong(1, value.getSmsHistoryID());
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getSmsText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmsText());
        }
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShouldTry() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHistoryReported() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getTriedTimeStamp());
        if (value.getSmsSendDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSmsSendDate());
        }
        stmt.bindLong(10, value.getSentTimeStamp());
        stmt.bindLong(11, value.getSavedTimeStamp());
        final int _tmp_3;
        _tmp_3 = value.isManual() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        // The WHERE placeholder comes last in the SQL, so it takes index 13; a missing row means
        // nothing is updated and no error is raised.
        stmt.bindLong(13, value.getSmsHistoryID());
      }
    };
    this.__preparedStmtOfMarkAutoSMSAsSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets is_sent but leaves should_try untouched; a row stops counting as pending only after
        // markAutoSMSAsTried clears should_try.
        final String _query = "UPDATE sms_history SET is_sent = 1, sent_time_stamp= ? WHERE sms_history_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAutoSMSAsTried = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clearing should_try takes the row out of every should_try=1 query, such as
        // getNextSMSToTry, and puts it into the tried and unreported queries.
        final String _query = "UPDATE sms_history SET should_try = 0, tried_time_stamp=? WHERE sms_history_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAnyUnsentMessageToNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only pending rows (should_try=1) for the number are removed; rows already tried for that
        // number stay as history.
        final String _query = "DELETE FROM sms_history WHERE contact_number=? AND should_try=1";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final AutoSMSObject... theUser) {
    // Each batch is one transaction: if any insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back every row of the call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the varargs in order; an empty array opens and commits an empty transaction.
      __insertionAdapterOfAutoSMSObject.insert(theUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALL(final AutoSMSObject... theUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Issues one DELETE per object; objects whose id has no row change nothing and raise no
      // error.
      __deletionAdapterOfAutoSMSObject.handleMultiple(theUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final AutoSMSObject... theUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per object inside the shared transaction, so a conflict on any row undoes the
      // whole batch.
      __updateAdapterOfAutoSMSObject.handleMultiple(theUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAutoSMSAsSent(final long historyId, final long sentTimestamp) {
    __db.assertNotSuspendingTransaction();
    // Binds happen before the transaction starts; the statement is released in finally so the next
    // caller can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAutoSMSAsSent.acquire();
    int _argIndex = 1;
    // Index 1 is the timestamp because its placeholder in the SET clause comes before the id in
    // the WHERE clause; swapping the two would mark a different row, or none.
    _stmt.bindLong(_argIndex, sentTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, historyId);
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so an unknown historyId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAutoSMSAsSent.release(_stmt);
    }
  }

  @Override
  public void markAutoSMSAsTried(final long historyId, final long triedTimestamp) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release order as markAutoSMSAsSent, with the tried timestamp
    // first and the id second.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAutoSMSAsTried.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, triedTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, historyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAutoSMSAsTried.release(_stmt);
    }
  }

  @Override
  public int deleteAnyUnsentMessageToNumber(final String str) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAnyUnsentMessageToNumber.acquire();
    int _argIndex = 1;
    // A null number binds NULL, and contact_number=NULL never matches in SQL, so the call deletes
    // nothing and returns 0.
    if (str == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, str);
    }
    __db.beginTransaction();
    try {
      // The result is read inside the try, but the return waits for the finally to end the
      // transaction and release the statement before it completes.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAnyUnsentMessageToNumber.release(_stmt);
    }
  }

  @Override
  public int unTriedMessageCountBetween(final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT  COUNT(sms_history_id) FROM sms_history WHERE saved_time_stamp >= ? AND saved_time_stamp < ? AND should_try=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; the query object is released only after the cursor is closed,
    // in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 branch only covers an unexpected empty cursor.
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
  public int countMessageToTry(final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT COUNT(sms_history_id) FROM sms_history WHERE saved_time_stamp >= ? AND saved_time_stamp < ? AND should_try=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimestamp);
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
  public int isAnyTriedMessageBetween(final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT COUNT(sms_history_id) FROM sms_history WHERE tried_time_stamp >= ? AND tried_time_stamp < ? AND should_try=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimestamp);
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
  public AutoSMSObject getNextSMSToTry(final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT * FROM sms_history WHERE saved_time_stamp >= ? AND saved_time_stamp < ? AND should_try=1 ORDER BY is_manual DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfSmsHistoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_history_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfShouldTry = CursorUtil.getColumnIndexOrThrow(_cursor, "should_try");
      final int _cursorIndexOfHistoryReported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_history_retported");
      final int _cursorIndexOfTriedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tried_time_stamp");
      final int _cursorIndexOfSmsSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_send_date");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSavedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_time_stamp");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manual");
      final AutoSMSObject _result;
      // LIMIT 1 leaves at most one row, so a single moveToFirst decides between an object and
      // null.
      if(_cursor.moveToFirst()) {
        _result = new AutoSMSObject();
        _result.setSmsHistoryID(_cursor.getLong(_cursorIndexOfSmsHistoryID));
        _result.setNumber(_cursor.getString(_cursorIndexOfNumber));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSmsText(_cursor.getString(_cursorIndexOfSmsText));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // Any nonzero stored value maps to true, matching the 1 or 0 written by the bind methods.
        _result.setSent(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldTry);
        _result.setShouldTry(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHistoryReported);
        _result.setHistoryReported(_tmp_2 != 0);
        _result.setTriedTimeStamp(_cursor.getLong(_cursorIndexOfTriedTimeStamp));
        // getString returns null for a NULL send date, so the object may carry a null here even
        // though the other timestamps are longs.
        _result.setSmsSendDate(_cursor.getString(_cursorIndexOfSmsSendDate));
        _result.setSentTimeStamp(_cursor.getLong(_cursorIndexOfSentTimeStamp));
        _result.setSavedTimeStamp(_cursor.getLong(_cursorIndexOfSavedTimeStamp));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManual);
        _result.setManual(_tmp_3 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AutoSMSObject> getAllUnTriedSMS() {
    final String _sql = "SELECT * FROM sms_history WHERE should_try=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSmsHistoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_history_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfShouldTry = CursorUtil.getColumnIndexOrThrow(_cursor, "should_try");
      final int _cursorIndexOfHistoryReported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_history_retported");
      final int _cursorIndexOfTriedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tried_time_stamp");
      final int _cursorIndexOfSmsSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_send_date");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSavedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_time_stamp");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manual");
      // getCount is used only to size the list up front; rows are then read one by one with
      // moveToNext from before the first row.
      final List<AutoSMSObject> _result = new ArrayList<AutoSMSObject>(_cursor.getCount());
      // Each pass builds a new object, so no returned object shares state with another.
      while(_cursor.moveToNext()) {
        final AutoSMSObject _item;
        _item = new AutoSMSObject();
        _item.setSmsHistoryID(_cursor.getLong(_cursorIndexOfSmsHistoryID));
        _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSmsText(_cursor.getString(_cursorIndexOfSmsText));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _item.setSent(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldTry);
        _item.setShouldTry(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHistoryReported);
        _item.setHistoryReported(_tmp_2 != 0);
        _item.setTriedTimeStamp(_cursor.getLong(_cursorIndexOfTriedTimeStamp));
        _item.setSmsSendDate(_cursor.getString(_cursorIndexOfSmsSendDate));
        _item.setSentTimeStamp(_cursor.getLong(_cursorIndexOfSentTimeStamp));
        _item.setSavedTimeStamp(_cursor.getLong(_cursorIndexOfSavedTimeStamp));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManual);
        _item.setManual(_tmp_3 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AutoSMSObject> getAllUnReportedSentSMS() {
    // Nothing in this class sets is_history_retported to 1 except updateAll with an object whose
    // flag is true, so a row keeps appearing here until such an update runs.
    final String _sql = "SELECT * FROM sms_history WHERE should_try=0 AND is_history_retported=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSmsHistoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_history_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfShouldTry = CursorUtil.getColumnIndexOrThrow(_cursor, "should_try");
      final int _cursorIndexOfHistoryReported = CursorUtil.getColumnIndexOrThrow(_cursor, "is_history_retported");
      final int _cursorIndexOfTriedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tried_time_stamp");
      final int _cursorIndexOfSmsSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_send_date");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSavedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_time_stamp");
      final int _cursorIndexOfIsManual = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manual");
      // Starts empty when no row matches; the loop body then never runs and an empty list is
      // returned.
      final List<AutoSMSObject> _result = new ArrayList<AutoSMSObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AutoSMSObject _item;
        _item = new AutoSMSObject();
        _item.setSmsHistoryID(_cursor.getLong(_cursorIndexOfSmsHistoryID));
        _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSmsText(_cursor.getString(_cursorIndexOfSmsText));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _item.setSent(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldTry);
        _item.setShouldTry(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHistoryReported);
        _item.setHistoryReported(_tmp_2 != 0);
        _item.setTriedTimeStamp(_cursor.getLong(_cursorIndexOfTriedTimeStamp));
        _item.setSmsSendDate(_cursor.getString(_cursorIndexOfSmsSendDate));
        _item.setSentTimeStamp(_cursor.getLong(_cursorIndexOfSentTimeStamp));
        _item.setSavedTimeStamp(_cursor.getLong(_cursorIndexOfSavedTimeStamp));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManual);
        _item.setManual(_tmp_3 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object happen even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
