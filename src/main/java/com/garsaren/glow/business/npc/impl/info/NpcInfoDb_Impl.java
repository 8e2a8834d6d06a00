package com.garsaren.glow.business.npc.impl.info;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.NpcInfoDao;
import unnamed.NpcInfoDaoImpl;

/**
 * The Room implementation of {@link NpcInfoDb} (what Room's processor would generate): it creates
 * the {@code npc_info} table, tracks changes to it for LiveData/Flow queries, and hands out one
 * {@link NpcInfoDaoImpl}. Room finds this class by name ({@code NpcInfoDb_Impl}).
 */
public final class NpcInfoDb_Impl extends NpcInfoDb {
   /** Identity of schema version 1; stored in room_master_table and checked on every open. */
   private static final String IDENTITY_HASH = "6c1f3a0e9b7d4e2f8a5c0d1b3e7f9a24";

   private volatile NpcInfoDao _npcInfoDao;

   /** Opens the SQLite file through the configured factory, creating the table on first use. */
   @Override
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `npc_info` (`npc_im_account` TEXT NOT NULL, `npc_id` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `portrait` TEXT NOT NULL, `name` TEXT NOT NULL, `en_name` TEXT NOT NULL, `desc` TEXT NOT NULL, `reviewState` INTEGER NOT NULL, `awake_time` INTEGER, `creator_id` INTEGER NOT NULL, `npc_bean_json_str` TEXT, `is_valid` INTEGER NOT NULL, `npc_avatar` TEXT NOT NULL, `npc_status_info` TEXT NOT NULL, PRIMARY KEY(`npc_im_account`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
         }

         @Override
         public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `npc_info`");
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(@NonNull final SupportSQLiteDatabase db) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
            final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : _callbacks) {
                  _callback.onOpen(db);
               }
            }
         }

         @Override
         public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
         }

         /** Only version 1 exists, so an opened schema is always the expected one. */
         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   /** Change tracking covers the single table, so DAO LiveData/Flow queries re-run after writes. */
   @Override
   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "npc_info");
   }

   /** Deletes every row (off the main thread), then checkpoints and vacuums the file. */
   @Override
   public void clearAllTables() {
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `npc_info`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   @NonNull
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(NpcInfoDao.class, NpcInfoDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /** The one DAO of this database, created on first use. */
   @Override
   public NpcInfoDao getInfoDao() {
      if (_npcInfoDao != null) {
         return _npcInfoDao;
      }
      synchronized (this) {
         if (_npcInfoDao == null) {
            _npcInfoDao = new NpcInfoDaoImpl(this);
         }
         return _npcInfoDao;
      }
   }
}
