/*
 * Room database implementation for a single TvChannel table at schema version 2. createOpenHelper
 * wires a delegate that creates, drops, opens and validates the schema, then passes it to the
 * configured SQLite helper factory. createInvalidationTracker watches TvChannel, so observers of
 * that table hear about writes to it. clearAllTables empties the table, and channelDao hands out
 * one lazily built store that all callers share.
 */
package tv.branerex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.channels.ChannelStore;
import app.channels.ChannelStore_Impl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDb_Impl extends AppDb {
  /**
   * Volatile, so a store created under the lock in channelDao is seen fully built by threads that
   * read the field without locking.
   */
  private volatile ChannelStore tvChannelDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so only writes to TvChannel invalidate queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TvChannel");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The two hash strings after the delegate are identity hashes,
    // checked against the one stored in room_master_table when the database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Stream and group data are kept in TEXT columns, which is why the store needs type
        // converters; the flag columns are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TvChannel` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `logo` TEXT, `number` INTEGER NOT NULL, `isWide` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `streams` TEXT NOT NULL, `groupIds` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, with id 42, holding the identity hash of this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '442647860e110906d597ce0c0e294537')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TvChannel`");
        // Callbacks hear of the destructive migration only after the table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker initialised before the callbacks run, so any
        // queries they make find a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations so that triggers tied to full-text tables do not interfere with
        // the schema changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTvChannel = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, type, NOT NULL, primary key position (1 only for key), default
        // value and how the column was created.
        _columnsTvChannel.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsTvChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTvChannel.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsTvChannel.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("isWide", new TableInfo.Column("isWide", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("streams", new TableInfo.Column("streams", "TEXT", true, 0, null, 1));
        _columnsTvChannel.put("groupIds", new TableInfo.Column("groupIds", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTvChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTvChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTvChannel = new TableInfo("TvChannel", _columnsTvChannel, _foreignKeysTvChannel, _indicesTvChannel);
        final TableInfo _existingTvChannel = TableInfo.read(_db, "TvChannel");
        // Any difference in columns, foreign keys or indices makes opening fail, with both the
        // expected and the found description in the message.
        if (!_infoTvChannel.equals(_existingTvChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "TvChannel(app.channels2.Playlist).\n"
                  + " Expected:\n" + _infoTvChannel + "\n"
                  + " Found:\n" + _existingTvChannel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "442647860e110906d597ce0c0e294537", "4613b9d9fe48fc82733e5bf8bd69afbe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and the VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TvChannel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends and flushes the write-ahead log into the main database
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Declares the converters the channel store needs, so Room can check that they were supplied.
    _typeConvertersMap.put(ChannelStore.class, ChannelStore_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChannelStore channelDao() {
    // Double-checked locking: once the store exists, this fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (tvChannelDao != null) {
      return tvChannelDao;
    } else {
      synchronized(this) {
        if(tvChannelDao == null) {
          tvChannelDao = new ChannelStore_Impl(this);
        }
        return tvChannelDao;
      }
    }
  }
}
