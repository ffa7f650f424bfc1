/*
 * A Room-backed store for channel rows in the TvChannel table. Each Playlist maps to one row, and
 * its stream and id lists are encoded as strings by StreamListCodec. Writes run synchronously
 * inside a transaction; the async variants only wrap them in Completables that run on
 * subscription. Reads go through observe, which reruns the query on the database's query executor
 * whenever the invalidation tracker reports a committed change to the table. That is how getAll
 * and observeChannels keep emitting fresh results.
 */
package app.channels;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.channels2.Playlist;
import app.stream.StreamListCodec;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelStore_Impl implements ChannelStore {
  // Emitted once per change notice. Its value is never read; only its arrival triggers another
  // query.
  private static final Object SIGNAL = new Object();

  private final RoomDatabase __db;

  // Inserts or replaces rows, and is shared by addChannels and, through it, setChannels.
  private final EntityInsertionAdapter<Playlist> __insertionAdapterOfPlaylist;

  // Encodes stream lists and id lists into the streams and groupIds columns and decodes them again
  // in read. The same instance serves both directions.
  private final StreamListCodec __streamListCodec = new StreamListCodec();

  // Deletes rows by key only; every other field of the passed Playlist is ignored.
  private final EntityDeletionOrUpdateAdapter<Playlist> __deletionAdapterOfPlaylist;

  // A reusable statement that empties the table. Each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearChannels;

  public ChannelStore_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
      @Override
      protected String createQuery() {
        // A key of 0 becomes NULL, so SQLite picks a new key; an existing key is replaced.
        return "INSERT OR REPLACE INTO `TvChannel` (`key`,`name`,`logo`,`number`,`isWide`,`isBlocked`,`streams`,`groupIds`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Playlist value) {
        stmt.bindLong(1, value.getChannelId());
        stmt.bindString(2, value.getTitle());
        // The logo column holds the Playlist url. A null url is stored as SQL NULL, and read turns
        // it back into null.
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getNumber());
        // Booleans are stored as 1 or 0, and read turns any nonzero value back into true.
        stmt.bindLong(5, value.isWide() ? 1 : 0);
        stmt.bindLong(6, value.isLocked() ? 1 : 0);
        // The codec's join methods here and its parse methods in read must stay in step, or stored
        // lists will not decode.
        stmt.bindString(7, __streamListCodec.joinStreams(value.getStreams()));
        stmt.bindString(8, __streamListCodec.joinStreamIds(value.getChannelIds()));
      }
    };
    this.__deletionAdapterOfPlaylist = new EntityDeletionOrUpdateAdapter<Playlist>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `TvChannel` WHERE `key` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Playlist value) {
        stmt.bindLong(1, value.getChannelId());
      }
    };
    this.__preparedStmtOfClearChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TvChannel";
      }
    };
  }

  @Override
  public void addChannels(final Playlist... channels) {
    __db.assertNotSuspendingTransaction();
    // All channels go in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylist.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeChannels(final Playlist... channels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each channel is deleted by its key. A key that is not in the table changes no rows and
      // raises no error.
      __deletionAdapterOfPlaylist.handleMultiple(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearChannels() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannels.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the shared statement returns to its pool even when the
      // delete throws.
      __preparedStmtOfClearChannels.release(_stmt);
    }
  }

  @Override
  public void setChannels(final List<Playlist> channels) {
    // One transaction, so observers see one change.
    __db.runInTransaction(() -> {
      // clearChannels and addChannels each open their own transaction, and both nest inside this
      // one. If adding fails, the clear is rolled back too and the old rows remain.
      clearChannels();
      // With an empty list, the table is cleared and nothing is added.
      addChannels(channels.toArray(new Playlist[0]));
    });
  }

  @Override
  public Completable addChannelsAsync(final Playlist... channels) {
    // fromAction calls addChannels only on subscription, on the subscribing thread, because no
    // scheduler is set here. An insert failure reaches onError.
    return Completable.fromAction(() -> addChannels(channels));
  }

  @Override
  public Completable removeChannelsAsync(final Playlist... channels) {
    // Deferred in the same way; the deletion runs only when the Completable is subscribed.
    return Completable.fromAction(() -> removeChannels(channels));
  }

  @Override
  public Observable<List<Playlist>> getAll() {
    // Rows are ordered by number, with ties broken by key, so channels with equal numbers still
    // come out in a fixed order.
    final String _sql = "SELECT * FROM TvChannel ORDER BY `number`, `key`";
    return observe(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The list is presized from the cursor's count. An empty table gives an empty list, and
        // that list is still emitted.
        final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(read(_cursor));
        }
        return _result;
      } finally {
        // The cursor and the query are released on every path, including when read throws on a
        // missing column.
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Playlist> observeChannels(final int channelId) {
    final String _sql = "SELECT * FROM TvChannel WHERE `key` = ? LIMIT 1";
    return observe(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // The key is bound as channelId. A subscriber waiting on a key that is not stored yet
      // receives its first item once a row with that key is committed.
      _statement.bindLong(1, channelId);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        return _cursor.moveToFirst() ? read(_cursor) : null;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  private Playlist read(Cursor _cursor) {
    final Playlist _item = new Playlist();
    // Columns are looked up by name for every row, and getColumnIndexOrThrow throws if the result
    // lacks one.
    _item.setChannelId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "key")));
    _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
    _item.setUrl(_cursor.isNull(_cursorIndexOfLogo) ? null : _cursor.getString(_cursorIndexOfLogo));
    _item.setNumber(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "number")));
    _item.setWide(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isWide")) != 0);
    _item.setLocked(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked")) != 0);
    _item.setStreams(__streamListCodec.parseStreams(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "streams"))));
    _item.setChannelIds(__streamListCodec.parseStreamIds(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "groupIds"))));
    return _item;
  }

  /**
   * Emits the query's result on subscribe and after every committed change to TvChannel; a null
   * result emits nothing. Runs on the database's query executor.
   */
  private <T> Observable<T> observe(final Callable<T> query) {
    // Registration, disposal and every query run on the database's query executor, never on the
    // subscriber's thread.
    final Scheduler _scheduler = Schedulers.from(__db.getQueryExecutor());
    final Observable<Object> _signals = Observable.create(emitter -> {
      final InvalidationTracker.Observer _observer = new InvalidationTracker.Observer(new String[] {"TvChannel"}) {
        @Override
        public void onInvalidated(Set<String> tables) {
          emitter.onNext(SIGNAL);
        }
      };
      // The observer is registered before the first signal is emitted. A change that commits just
      // after the initial query therefore still triggers a rerun.
      __db.getInvalidationTracker().addObserver(_observer);
      // Disposing the stream unregisters the observer, so an abandoned subscription stops reacting
      // to table changes.
      emitter.setDisposable(Disposables.fromAction(() -> __db.getInvalidationTracker().removeObserver(_observer)));
      emitter.onNext(SIGNAL);
    });
    // concatMapMaybe runs one query per signal, in order and never overlapping. Three quick
    // changes give three queries, whose results arrive in that same order.
    return _signals.subscribeOn(_scheduler)
        .unsubscribeOn(_scheduler)
        .observeOn(_scheduler)
        .concatMapMaybe(signal -> Maybe.fromCallable(query));
  }

  public static List<Class<?>> getRequiredConverters() {
    // This store declares no type converters.
    return Collections.emptyList();
  }
}
