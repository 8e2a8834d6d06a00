/*
 * Stores and reads NPC profile rows in the SQLite table npc_info through Room, mapping each row to
 * and from an NpcInfoEntity with fourteen columns. Writes go through one reusable insertion
 * adapter that uses INSERT OR REPLACE and one shared DELETE statement, and each runs inside a
 * transaction that commits only if the call returns without throwing. Blocking lookups open a
 * cursor, resolve column positions by name, build one entity (or a list for the full scan) and
 * close the cursor before returning. The LiveData and Flow lookups bind their arguments once and
 * hand a query callable to Room, which reruns it whenever npc_info is invalidated, so observers
 * get a fresh row after writes made through the same RoomDatabase.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements NpcInfoDao on top of a single RoomDatabase; every method reads or writes only the
 * npc_info table, and every read turns a row into an NpcInfoEntity with the same fourteen-column
 * mapping.
 */
public final class NpcInfoDaoImpl implements NpcInfoDao {
   /**
    * The database passed to the constructor. All transactions, cursors and invalidation tracking
    * in this class go through it, so the DAO must not outlive it.
    */
   private final RoomDatabase __db;

   /**
    * Built once in the constructor and reused by insertAll and insertAndReturnId. It owns the
    * INSERT statement text and the binding of one entity's fields to its fourteen placeholders.
    */
   private final EntityInsertionAdapter<NpcInfoEntity> __insertionAdapterOfNpcInfoEntity;

   /**
    * Reusable DELETE statement. It is acquired before use and released afterwards, so repeated
    * deleteAll calls can share one compiled statement instead of preparing a new one each time.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Prepares the insert adapter and the delete statement up front; neither touches the database
    * until a DAO method is called.
    */
   public NpcInfoDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfNpcInfoEntity = new EntityInsertionAdapter<NpcInfoEntity>(__db) {
         @Override
         public String createQuery() {
            // The fourteen column names and the fourteen placeholders must stay in the same order,
            // because bind below fills the placeholders by position 1 to 14. OR REPLACE means that
            // a row clashing with an existing row on a unique or primary key replaces that row
            // instead of making the insert fail.
            return "INSERT OR REPLACE INTO `npc_info` (`npc_im_account`,`npc_id`,`gender`,`portrait`,`name`,`en_name`,`desc`,`reviewState`,`awake_time`,`creator_id`,`npc_bean_json_str`,`is_valid`,`npc_avatar`,`npc_status_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Copies one entity into the prepared statement by position. Nullable reference fields
         // are checked first and bound as SQL NULL when absent, because the statement needs an
         // explicit NULL rather than a Java null.
         @Override
         public void bind(final SupportSQLiteStatement statement, final NpcInfoEntity entity) {
            // Position 1 is npc_im_account. A null account is stored as NULL, and the lookups by
            // account cannot match it later because SQL equality with NULL is never true.
            if (entity.getImAccount() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getImAccount());
            }
            // npc_id and gender come from primitive getters, so they are bound directly with no
            // null check; each is always written as an integer.
            statement.bindLong(2, entity.getNpcId());
            statement.bindLong(3, entity.getGender());
            if (entity.getPortrait() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getPortrait());
            }
            if (entity.getName() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getName());
            }
            if (entity.getEnName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getEnName());
            }
            if (entity.getDescription() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getDescription());
            }
            // reviewState is bound as a plain integer in position 8, matching the eighth column
            // name in the INSERT text.
            statement.bindLong(8, entity.getReviewState());
            // awake_time is the only nullable numeric column here; a null getter result is kept as
            // SQL NULL rather than turned into 0, and the readers below turn NULL back into a null
            // Long.
            if (entity.getAwakeTimeMs() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, entity.getAwakeTimeMs());
            }
            // creator_id is a primitive long, so it is written unconditionally in position 10.
            statement.bindLong(10, entity.getCreatorId());
            if (entity.getNpcBeanJsonStr() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getNpcBeanJsonStr());
            }
            // SQLite has no boolean column type, so the flag is stored as 1 for true and 0 for
            // false. The readers treat any nonzero value as true, so a stored 1 reads back as
            // true.
            final int _tmp = entity.getValid() ? 1 : 0;
            statement.bindLong(12, _tmp);
            if (entity.getNpcAvatarJsonStr() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getNpcAvatarJsonStr());
            }
            if (entity.getNpcStatusInfoJsonStr() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getNpcStatusInfoJsonStr());
            }
         }
      };
      // Shared statement for clearing the table; createQuery supplies its SQL when Room first
      // needs to compile it.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // No WHERE clause, so every row of npc_info is removed, whatever its validity flag.
            final String _query = "DELETE FROM npc_info";
            return _query;
         }
      };
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Inserts or replaces the whole list in one transaction. If any element fails,
    * setTransactionSuccessful is skipped, endTransaction rolls back, and none of the list is kept.
    * An empty list opens and commits a transaction that writes nothing.
    */
   @Override
   public void insertAll(final List<NpcInfoEntity> npcInfos) {
      // A blocking DAO call must not run inside a Room suspending transaction; this check throws
      // instead of letting the call proceed on the wrong thread or connection.
      __db.assertNotSuspendingTransaction();
      // The transaction has to be open before the adapter runs, so the rows of one call are
      // committed together rather than one statement at a time.
      __db.beginTransaction();
      try {
         // The adapter binds and executes its prepared INSERT OR REPLACE once per element of the
         // list, reusing the same compiled statement.
         __insertionAdapterOfNpcInfoEntity.insert(npcInfos);
         // Marks the work as committed; this line is reached only if every insert above returned
         // normally.
         __db.setTransactionSuccessful();
      } finally {
         // Runs whether or not the inserts threw, so the transaction is always closed; without the
         // success mark it rolls back instead of committing.
         __db.endTransaction();
      }
   }

   /**
    * Inserts or replaces one entity in its own transaction and returns the row ID of the written
    * row as reported by the insert. Because the conflict rule is REPLACE, writing over an existing
    * row removes that row and inserts a new one.
    */
   @Override
   public Long insertAndReturnId(final NpcInfoEntity npcInfoEntity) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         // The ID is captured before the commit mark, so it is returned only if the insert itself
         // did not throw.
         final Long _result = __insertionAdapterOfNpcInfoEntity.insertAndReturnId(npcInfoEntity);
         __db.setTransactionSuccessful();
         // Returning from inside the try still runs the finally block, so the transaction is ended
         // after the value is chosen and before the caller receives it.
         return _result;
      } finally {
         __db.endTransaction();
      }
   }

   /**
    * Empties npc_info in a transaction. Observers from the LiveData and Flow lookups are notified
    * of the change, and lookups that find no row give null.
    */
   @Override
   public void deleteAll() {
      __db.assertNotSuspendingTransaction();
      // Borrows the shared compiled DELETE statement; it is handed back in the finally block so a
      // later call can reuse it.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
      // The statement is acquired before the transaction starts, and the finally block ends the
      // transaction before releasing the statement, in the reverse order.
      __db.beginTransaction();
      try {
         // The count of deleted rows returned by this call is not used; deleteAll returns nothing.
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         // Released after endTransaction so the statement is not handed to another caller while
         // this delete is still part of an open transaction.
         __preparedStmtOfDeleteAll.release(_stmt);
      }
   }

   /**
    * Reads every row of npc_info into a new list in cursor order. An empty table gives an empty
    * list, not null; no ORDER BY is given, so the order is whatever SQLite returns.
    */
   @Override
   public List<NpcInfoEntity> getAll() {
      final String _sql = "SELECT * FROM npc_info";
      // Takes a query holder with zero arguments from Room's pool; it is returned to the pool by
      // release in the finally block.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      // The third argument false asks DBUtil not to copy the cursor into memory, and null passes
      // no cancellation signal, so the query runs to completion on the calling thread.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Column positions are looked up by name once before the loop, so SELECT * can return
         // columns in any order. If a name is missing, for example after a schema change, this
         // throws before any row is read.
         final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
         final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
         final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
         final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
         final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
         final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
         final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
         final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
         final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
         final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
         final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
         // Presized to the cursor's row count so adding every row does not grow the list
         // repeatedly.
         final List<NpcInfoEntity> _result = new ArrayList<NpcInfoEntity>(_cursor.getCount());
         // moveToNext starts before the first row, so the loop visits each row once and does not
         // run at all on an empty result.
         while (_cursor.moveToNext()) {
            final NpcInfoEntity _item;
            final String _tmpNpcImAccount;
            // Nullable text columns are tested with isNull first so that a stored NULL becomes a
            // Java null rather than being read through getString.
            if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
               _tmpNpcImAccount = null;
            } else {
               _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
            }
            final long _tmpNpcId;
            // npc_id, gender, reviewState and creator_id are read straight into primitives with no
            // isNull test, so a NULL in one of them cannot come back as null.
            _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpPortrait;
            if (_cursor.isNull(_cursorIndexOfPortrait)) {
               _tmpPortrait = null;
            } else {
               _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEnName;
            if (_cursor.isNull(_cursorIndexOfEnName)) {
               _tmpEnName = null;
            } else {
               _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
               _tmpDescription = null;
            } else {
               _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpReviewState;
            _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
            // The awake time is the only numeric value read into a boxed Long, so a NULL column
            // stays null; for example a row written with a null awake time comes back with a null
            // awake time, not 0.
            final Long _tmpAwakeTimeMs;
            if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
               _tmpAwakeTimeMs = null;
            } else {
               _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNpcBeanJson;
            if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
               _tmpNpcBeanJson = null;
            } else {
               _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
            }
            final boolean _tmpValid;
            final int _tmp;
            // The flag column is read as an int and turned into a boolean with != 0, so 1 gives
            // true, 0 gives false, and any other nonzero value also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp != 0;
            final String _tmpNpcAvatarJson;
            if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
               _tmpNpcAvatarJson = null;
            } else {
               _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
            }
            final String _tmpNpcStatusInfoJson;
            if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
               _tmpNpcStatusInfoJson = null;
            } else {
               _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
            }
            // The constructor arguments follow the same order as the INSERT column list, so a row
            // written by insertAll reads back field for field.
            _item = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);

            _result.add(_item);
         }
         // The list is returned before the finally block runs, but every entity in it is already
         // built from copied values, so closing the cursor does not affect it.
         return _result;
      } finally {
         // The cursor is closed and the pooled query released even if a column lookup or a read
         // throws.
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Looks up one row by npc_id. If several rows share the id, only the first row the cursor
    * returns is used; if none match, the method returns null.
    */
   @Override
   public NpcInfoEntity findByNpcId(final long npcId) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_id = ?";
      // One placeholder, so the pooled query is acquired with an argument count of 1.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // Placeholder positions start at 1, not 0, in SQLite bindings.
      _statement.bindLong(_argIndex, npcId);
      __db.assertNotSuspendingTransaction();
      // Runs the query on the calling thread after the same suspending-transaction check as the
      // other blocking methods.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
         final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
         final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
         final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
         final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
         final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
         final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
         final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
         final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
         final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
         final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
         final NpcInfoEntity _result;
         // moveToFirst returns false on an empty result, which sends control to the null branch
         // instead of reading columns from a missing row.
         if (_cursor.moveToFirst()) {
            final String _tmpNpcImAccount;
            if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
               _tmpNpcImAccount = null;
            } else {
               _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
            }
            final long _tmpNpcId;
            _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpPortrait;
            if (_cursor.isNull(_cursorIndexOfPortrait)) {
               _tmpPortrait = null;
            } else {
               _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEnName;
            if (_cursor.isNull(_cursorIndexOfEnName)) {
               _tmpEnName = null;
            } else {
               _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
               _tmpDescription = null;
            } else {
               _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpReviewState;
            _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
            final Long _tmpAwakeTimeMs;
            if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
               _tmpAwakeTimeMs = null;
            } else {
               _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNpcBeanJson;
            if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
               _tmpNpcBeanJson = null;
            } else {
               _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
            }
            final boolean _tmpValid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp != 0;
            final String _tmpNpcAvatarJson;
            if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
               _tmpNpcAvatarJson = null;
            } else {
               _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
            }
            final String _tmpNpcStatusInfoJson;
            if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
               _tmpNpcStatusInfoJson = null;
            } else {
               _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
            }
            // The same field mapping as getAll, applied to the first row only.
            _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
         } else {
            // No matching row gives null rather than an exception, so callers must check the
            // result.
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Looks up the first row whose npc_im_account equals the argument, or returns null when there
    * is none.
    */
   @Override
   public NpcInfoEntity findByImAccount(final String imAccount) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_im_account = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null argument is bound as SQL NULL. Since NULL = NULL is not true in SQL, a null account
      // matches no rows and the method returns null even if rows with a NULL account exist.
      if (imAccount == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, imAccount);
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
         final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
         final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
         final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
         final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
         final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
         final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
         final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
         final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
         final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
         final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
         final NpcInfoEntity _result;
         // Only the first matching row is mapped; any further rows with the same account are
         // ignored.
         if (_cursor.moveToFirst()) {
            final String _tmpNpcImAccount;
            if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
               _tmpNpcImAccount = null;
            } else {
               _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
            }
            final long _tmpNpcId;
            _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpPortrait;
            if (_cursor.isNull(_cursorIndexOfPortrait)) {
               _tmpPortrait = null;
            } else {
               _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEnName;
            if (_cursor.isNull(_cursorIndexOfEnName)) {
               _tmpEnName = null;
            } else {
               _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
               _tmpDescription = null;
            } else {
               _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpReviewState;
            _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
            final Long _tmpAwakeTimeMs;
            if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
               _tmpAwakeTimeMs = null;
            } else {
               _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNpcBeanJson;
            if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
               _tmpNpcBeanJson = null;
            } else {
               _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
            }
            final boolean _tmpValid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp != 0;
            final String _tmpNpcAvatarJson;
            if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
               _tmpNpcAvatarJson = null;
            } else {
               _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
            }
            final String _tmpNpcStatusInfoJson;
            if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
               _tmpNpcStatusInfoJson = null;
            } else {
               _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
            }
            _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
         } else {
            // Reached both when no row has the account and when the argument was null.
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Looks up the first row that matches both the account and the validity flag; null when no row
    * matches both.
    */
   @Override
   public NpcInfoEntity findByImAccountAndValid(final String imAccount, final boolean isValid) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_im_account = ? AND is_valid = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (imAccount == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, imAccount);
      }
      _argIndex = 2;
      // The boolean is bound as 1 or 0 to match how the insert adapter stores it, so true finds
      // rows stored with 1 and false finds rows stored with 0. The match is exact on the integer,
      // unlike the read-back below, which treats any nonzero value as true.
      final int _tmp = isValid ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      __db.assertNotSuspendingTransaction();
      // Both arguments are bound before the query runs; a null account still makes the whole WHERE
      // clause false.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
         final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
         final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
         final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
         final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
         final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
         final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
         final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
         final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
         final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
         final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
         final NpcInfoEntity _result;
         if (_cursor.moveToFirst()) {
            final String _tmpNpcImAccount;
            if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
               _tmpNpcImAccount = null;
            } else {
               _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
            }
            final long _tmpNpcId;
            _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpPortrait;
            if (_cursor.isNull(_cursorIndexOfPortrait)) {
               _tmpPortrait = null;
            } else {
               _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
               _tmpName = null;
            } else {
               _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEnName;
            if (_cursor.isNull(_cursorIndexOfEnName)) {
               _tmpEnName = null;
            } else {
               _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
               _tmpDescription = null;
            } else {
               _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpReviewState;
            _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
            final Long _tmpAwakeTimeMs;
            if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
               _tmpAwakeTimeMs = null;
            } else {
               _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
            }
            final long _tmpCreatorId;
            _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            final String _tmpNpcBeanJson;
            if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
               _tmpNpcBeanJson = null;
            } else {
               _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
            }
            final boolean _tmpValid;
            final int _tmp_1;
            // Named differently from the _tmp used for binding above because both are in the same
            // method scope.
            _tmp_1 = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp_1 != 0;
            final String _tmpNpcAvatarJson;
            if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
               _tmpNpcAvatarJson = null;
            } else {
               _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
            }
            final String _tmpNpcStatusInfoJson;
            if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
               _tmpNpcStatusInfoJson = null;
            } else {
               _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
            }
            _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
         } else {
            // Returned when the account exists only with the other flag value, as well as when it
            // does not exist at all.
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns an observable row for the account instead of reading it now. The query runs when the
    * LiveData is observed and again after each change to npc_info, and an absent row is delivered
    * as null.
    */
   @Override
   public LiveData<NpcInfoEntity> findLiveDataByImAccount(final String imAccount) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_im_account = ?";
      // The query holder is acquired and bound here, once, and then reused by every rerun of the
      // callable below; it is not released at the end of a run.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (imAccount == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, imAccount);
      }
      // The table list tells Room's invalidation tracker which table triggers a rerun, so a write
      // to npc_info re-queries even if it touched an unrelated account. The false argument means
      // the callable does not run inside a transaction.
      return __db.getInvalidationTracker().createLiveData(new String[] {"npc_info"}, false, new Callable<NpcInfoEntity>() {
         @Override
         public NpcInfoEntity call() throws Exception {
            // Runs on a Room background thread each time the LiveData recomputes, using the
            // statement bound when the method was called; its arguments cannot change afterwards.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
               final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
               final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
               final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
               final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
               final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
               final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
               final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
               final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
               final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
               final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
               final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
               final NpcInfoEntity _result;
               // A missing row yields null, which the LiveData emits as a value, so observers see
               // the row disappear after deleteAll.
               if (_cursor.moveToFirst()) {
                  final String _tmpNpcImAccount;
                  if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
                     _tmpNpcImAccount = null;
                  } else {
                     _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
                  }
                  final long _tmpNpcId;
                  _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
                  final int _tmpGender;
                  _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                  final String _tmpPortrait;
                  if (_cursor.isNull(_cursorIndexOfPortrait)) {
                     _tmpPortrait = null;
                  } else {
                     _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                  }
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }
                  final String _tmpEnName;
                  if (_cursor.isNull(_cursorIndexOfEnName)) {
                     _tmpEnName = null;
                  } else {
                     _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                  }
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final int _tmpReviewState;
                  _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
                  final Long _tmpAwakeTimeMs;
                  if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
                     _tmpAwakeTimeMs = null;
                  } else {
                     _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
                  }
                  final long _tmpCreatorId;
                  _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                  final String _tmpNpcBeanJson;
                  if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
                     _tmpNpcBeanJson = null;
                  } else {
                     _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
                  }
                  final boolean _tmpValid;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfValid);
                  _tmpValid = _tmp != 0;
                  final String _tmpNpcAvatarJson;
                  if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
                     _tmpNpcAvatarJson = null;
                  } else {
                     _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
                  }
                  final String _tmpNpcStatusInfoJson;
                  if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
                     _tmpNpcStatusInfoJson = null;
                  } else {
                     _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
                  }
                  _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               // Only the cursor is closed per run; the statement stays bound for the next rerun.
               _cursor.close();
            }
          }

         // The pooled query is released here, when the callable object itself is finalized, rather
         // than after a run, because each rerun needs the same bound statement.
         @Override
         public void finalize() {
            _statement.release();
          }
      });
   }

   /**
    * Observable version of findByImAccountAndValid; it re-emits the first row matching both the
    * account and the flag each time npc_info changes.
    */
   @Override
   public LiveData<NpcInfoEntity> findLiveDataByImAccountAndValid(final String imAccount,
       final boolean isValid) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_im_account = ? AND is_valid = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (imAccount == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, imAccount);
      }
      _argIndex = 2;
      // The flag is bound once as 1 or 0; observing the other flag value needs a second call and a
      // second LiveData.
      final int _tmp = isValid ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      // As with the single-argument LiveData, any write to npc_info triggers a rerun, and a row
      // whose flag no longer matches is then delivered as null.
      return __db.getInvalidationTracker().createLiveData(new String[] {"npc_info"}, false, new Callable<NpcInfoEntity>() {
         @Override
         public NpcInfoEntity call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
               final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
               final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
               final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
               final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
               final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
               final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
               final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
               final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
               final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
               final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
               final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
               final NpcInfoEntity _result;
               if (_cursor.moveToFirst()) {
                  final String _tmpNpcImAccount;
                  if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
                     _tmpNpcImAccount = null;
                  } else {
                     _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
                  }
                  final long _tmpNpcId;
                  _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
                  final int _tmpGender;
                  _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                  final String _tmpPortrait;
                  if (_cursor.isNull(_cursorIndexOfPortrait)) {
                     _tmpPortrait = null;
                  } else {
                     _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                  }
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }
                  final String _tmpEnName;
                  if (_cursor.isNull(_cursorIndexOfEnName)) {
                     _tmpEnName = null;
                  } else {
                     _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                  }
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final int _tmpReviewState;
                  _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
                  final Long _tmpAwakeTimeMs;
                  if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
                     _tmpAwakeTimeMs = null;
                  } else {
                     _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
                  }
                  final long _tmpCreatorId;
                  _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                  final String _tmpNpcBeanJson;
                  if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
                     _tmpNpcBeanJson = null;
                  } else {
                     _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
                  }
                  final boolean _tmpValid;
                  // A separate name from the _tmp bound above, because that variable is captured
                  // by this inner class's enclosing scope.
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfValid);
                  _tmpValid = _tmp_1 != 0;
                  final String _tmpNpcAvatarJson;
                  if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
                     _tmpNpcAvatarJson = null;
                  } else {
                     _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
                  }
                  final String _tmpNpcStatusInfoJson;
                  if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
                     _tmpNpcStatusInfoJson = null;
                  } else {
                     _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
                  }
                  _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               // Closing only the cursor keeps the shared statement ready for the next
               // invalidation.
               _cursor.close();
            }
          }

         // Hands the pooled query back when the callable is finalized, the point at which no more
         // reruns can use it.
         @Override
         public void finalize() {
            _statement.release();
          }
      });
   }

   /**
    * Returns a Flow that runs the account query when collected and emits again after each change
    * to npc_info, emitting null while no row has the account.
    */
   @Override
   public Flow<NpcInfoEntity> findFlowByImAccount(final String imAccount) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_im_account = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (imAccount == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, imAccount);
      }
      // createFlow watches the listed table through the same invalidation tracker as LiveData; the
      // false argument again means each run is not wrapped in a transaction.
      return CoroutinesRoom.createFlow(__db, false, new String[]{"npc_info"}, new Callable<NpcInfoEntity>() {
         @Override
         public NpcInfoEntity call() throws Exception {
            // Each emission reads with the statement bound at call time, so the account cannot be
            // changed for an existing Flow.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
               final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
               final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
               final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
               final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
               final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
               final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
               final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
               final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
               final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
               final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
               final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
               final NpcInfoEntity _result;
               if (_cursor.moveToFirst()) {
                  final String _tmpNpcImAccount;
                  if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
                     _tmpNpcImAccount = null;
                  } else {
                     _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
                  }
                  final long _tmpNpcId;
                  _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
                  final int _tmpGender;
                  _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                  final String _tmpPortrait;
                  if (_cursor.isNull(_cursorIndexOfPortrait)) {
                     _tmpPortrait = null;
                  } else {
                     _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                  }
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }
                  final String _tmpEnName;
                  if (_cursor.isNull(_cursorIndexOfEnName)) {
                     _tmpEnName = null;
                  } else {
                     _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                  }
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final int _tmpReviewState;
                  _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
                  final Long _tmpAwakeTimeMs;
                  if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
                     _tmpAwakeTimeMs = null;
                  } else {
                     _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
                  }
                  final long _tmpCreatorId;
                  _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                  final String _tmpNpcBeanJson;
                  if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
                     _tmpNpcBeanJson = null;
                  } else {
                     _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
                  }
                  final boolean _tmpValid;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfValid);
                  _tmpValid = _tmp != 0;
                  final String _tmpNpcAvatarJson;
                  if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
                     _tmpNpcAvatarJson = null;
                  } else {
                     _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
                  }
                  final String _tmpNpcStatusInfoJson;
                  if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
                     _tmpNpcStatusInfoJson = null;
                  } else {
                     _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
                  }
                  _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
               } else {
                  // Null is emitted as an ordinary value, for example after deleteAll or when the
                  // account was null.
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
            }
          }

         // Releases the pooled query once the callable is finalized, since every emission of the
         // Flow reuses the same bound statement.
         @Override
         public void finalize() {
            _statement.release();
          }
      });
   }

   /**
    * Flow counterpart of findByNpcId; it emits the first row with the given npc_id, or null, and
    * emits again after changes to npc_info.
    */
   @Override
   public Flow<NpcInfoEntity> findFlowByNpcId(final long npcId) {
      final String _sql = "SELECT * FROM npc_info WHERE npc_id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // The id is bound once at position 1 before the Flow is built, so the statement captured
      // below already carries its argument.
      _statement.bindLong(_argIndex, npcId);
      // Any write to npc_info causes a new query and emission, even when the write did not touch
      // this npc_id.
      return CoroutinesRoom.createFlow(__db, false, new String[]{"npc_info"}, new Callable<NpcInfoEntity>() {
         @Override
         public NpcInfoEntity call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfNpcImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_im_account");
               final int _cursorIndexOfNpcId = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id");
               final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
               final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
               final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
               final int _cursorIndexOfReviewState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewState");
               final int _cursorIndexOfAwakeTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "awake_time");
               final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
               final int _cursorIndexOfNpcBeanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_bean_json_str");
               final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
               final int _cursorIndexOfNpcAvatarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_avatar");
               final int _cursorIndexOfNpcStatusInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_status_info");
               final NpcInfoEntity _result;
               if (_cursor.moveToFirst()) {
                  final String _tmpNpcImAccount;
                  if (_cursor.isNull(_cursorIndexOfNpcImAccount)) {
                     _tmpNpcImAccount = null;
                  } else {
                     _tmpNpcImAccount = _cursor.getString(_cursorIndexOfNpcImAccount);
                  }
                  final long _tmpNpcId;
                  _tmpNpcId = _cursor.getLong(_cursorIndexOfNpcId);
                  final int _tmpGender;
                  _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                  final String _tmpPortrait;
                  if (_cursor.isNull(_cursorIndexOfPortrait)) {
                     _tmpPortrait = null;
                  } else {
                     _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                  }
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }
                  final String _tmpEnName;
                  if (_cursor.isNull(_cursorIndexOfEnName)) {
                     _tmpEnName = null;
                  } else {
                     _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                  }
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final int _tmpReviewState;
                  _tmpReviewState = _cursor.getInt(_cursorIndexOfReviewState);
                  final Long _tmpAwakeTimeMs;
                  if (_cursor.isNull(_cursorIndexOfAwakeTimeMs)) {
                     _tmpAwakeTimeMs = null;
                  } else {
                     _tmpAwakeTimeMs = _cursor.getLong(_cursorIndexOfAwakeTimeMs);
                  }
                  final long _tmpCreatorId;
                  _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                  final String _tmpNpcBeanJson;
                  if (_cursor.isNull(_cursorIndexOfNpcBeanJson)) {
                     _tmpNpcBeanJson = null;
                  } else {
                     _tmpNpcBeanJson = _cursor.getString(_cursorIndexOfNpcBeanJson);
                  }
                  final boolean _tmpValid;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfValid);
                  _tmpValid = _tmp != 0;
                  final String _tmpNpcAvatarJson;
                  if (_cursor.isNull(_cursorIndexOfNpcAvatarJson)) {
                     _tmpNpcAvatarJson = null;
                  } else {
                     _tmpNpcAvatarJson = _cursor.getString(_cursorIndexOfNpcAvatarJson);
                  }
                  final String _tmpNpcStatusInfoJson;
                  if (_cursor.isNull(_cursorIndexOfNpcStatusInfoJson)) {
                     _tmpNpcStatusInfoJson = null;
                  } else {
                     _tmpNpcStatusInfoJson = _cursor.getString(_cursorIndexOfNpcStatusInfoJson);
                  }
                  _result = new NpcInfoEntity(_tmpNpcImAccount,_tmpNpcId,_tmpGender,_tmpPortrait,_tmpName,_tmpEnName,_tmpDescription,_tmpReviewState,_tmpAwakeTimeMs,_tmpCreatorId,_tmpNpcBeanJson,_tmpValid,_tmpNpcAvatarJson,_tmpNpcStatusInfoJson);
               } else {
                  // Emitted as a value when no row has the id, so collectors must handle null.
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         // Returns the statement to Room's pool when the callable is finalized, after which this
         // Flow's query can no longer run.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }
}
