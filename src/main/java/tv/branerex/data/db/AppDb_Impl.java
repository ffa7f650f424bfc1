package tv.branerex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.channels.ChannelStore;
import channels.ChannelStore_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDb_Impl extends AppDb {
  private volatile ChannelStore tvChannelDao;

  @Override
  protected InvalidationTracker g() {
    // There are no shadow tables or views, so only TvChannel changes are tracked.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TvChannel");
  }

  @Override
  protected y.c_2 h(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The first hash must match the one written into
    // room_master_table, because Room compares them on open. Changing columns means changing the
    // version, the hashes, the CREATE statement and the validation map together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void a(y.b_2 _db) {
        // This must match the expected columns in g exactly, or validation fails on the next open.
        _db.j("CREATE TABLE IF NOT EXISTS `TvChannel` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `logo` TEXT, `number` INTEGER NOT NULL, `isWide` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `streams` TEXT NOT NULL, `groupIds` TEXT NOT NULL)");
        _db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 stores the identity hash that is checked against the expected hash when the
        // file is opened.
        _db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '442647860e110906d597ce0c0e294537')");
      }

      @Override
      public void b(y.b_2 _db) {
        // All channel rows are lost, and registered callbacks run only after the drop.
        _db.j("DROP TABLE IF EXISTS `TvChannel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(y.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(y.b_2 _db) {
        // Assigned before the callbacks run, so they see the open database.
        mDatabase = _db;
        t(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(y.b_2 _db) {
      }

      @Override
      public void f(y.b_2 _db) {
        x.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(y.b_2 _db) {
        // This must mirror the CREATE TABLE statement column for column. Only key is a primary
        // key, and logo is the only nullable column.
        final HashMap<String, x.f_2.a_2> _columnsTvChannel = new HashMap<String, x.f_2.a_2>(8);
        _columnsTvChannel.put("key", new x.f_2.a_2("key", "INTEGER", true, 1, null, 1));
        _columnsTvChannel.put("name", new x.f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsTvChannel.put("logo", new x.f_2.a_2("logo", "TEXT", false, 0, null, 1));
        _columnsTvChannel.put("number", new x.f_2.a_2("number", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("isWide", new x.f_2.a_2("isWide", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("isBlocked", new x.f_2.a_2("isBlocked", "INTEGER", true, 0, null, 1));
        _columnsTvChannel.put("streams", new x.f_2.a_2("streams", "TEXT", true, 0, null, 1));
        _columnsTvChannel.put("groupIds", new x.f_2.a_2("groupIds", "TEXT", true, 0, null, 1));
        final HashSet<x.f_2.b_2> _foreignKeysTvChannel = new HashSet<x.f_2.b_2>(0);
        final HashSet<x.f_2.d_2> _indicesTvChannel = new HashSet<x.f_2.d_2>(0);
        final x.f_2 _infoTvChannel = new x.f_2("TvChannel", _columnsTvChannel, _foreignKeysTvChannel, _indicesTvChannel);
        final x.f_2 _existingTvChannel = x.f_2.a(_db, "TvChannel");
        // On any difference, the open fails with both the expected and the found table
        // descriptions.
        if (!_infoTvChannel.equals(_existingTvChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "TvChannel(tv.branerex.classes.TvChannel).\n"
                  + " Expected:\n" + _infoTvChannel + "\n"
                  + " Found:\n" + _existingTvChannel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "442647860e110906d597ce0c0e294537", "4613b9d9fe48fc82733e5bf8bd69afbe");
    final y.c_2.b_2 _sqliteConfig = y.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final y.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> n() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // These are the converters the channel store needs for its non-primitive columns.
    _typeConvertersMap.put(ChannelStore.class, ChannelStore_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChannelStore getChannelDao() {
    // The volatile field lets later calls skip the lock. The second null check inside the lock
    // stops two threads from each building a store.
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
