/*
 * Keeps CloudVideo records in the SQLite table cloud_video through Room, turning each object into
 * statement parameters for writes and each result row back into an object for reads. The
 * constructor builds three write adapters and one shared delete-all statement on the given
 * RoomDatabase, and every write method runs one of them inside a transaction on that database. The
 * read methods run SELECT * queries and copy columns into a new CloudVideo by column name. The
 * Observable queries hand a mapping callable to RxRoom, which runs it again whenever Room reports
 * a change to cloud_video; the List queries run once on the calling thread. The favourite flag is
 * stored as 1 or 0, and a zero id is written as NULL.
 */
package ru.weldelor.signlangdict.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.weldelor.signlangdict.data.model.CloudVideo;

/**
 * Every method goes through __db, so transactions, cursors and change notices for Observable
 * readers all come from the one RoomDatabase passed to the constructor.
 */
public final class CloudVideoDao_Impl implements CloudVideoDao {
  /**
   * Shared by every method: it opens and ends transactions, runs cursor queries and tracks which
   * tables changed.
   */
  private final RoomDatabase __db;

  /**
   * Binds the eleven CloudVideo fields to the INSERT OR REPLACE statement; the parameter numbers
   * in bind must stay in the same order as the column list in createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCloudVideo;

  /**
   * Deletes by id alone, so the other fields of the object passed in have no effect on which row
   * goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCloudVideo;

  /**
   * Rewrites every column of the row whose id matches; it binds twelve parameters, the last one
   * for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCloudVideo;

  /**
   * Holds one prepared DELETE that is handed out by acquire and given back by release, so repeated
   * deleteAll calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CloudVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCloudVideo = new EntityInsertionAdapter<CloudVideo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object that was never given an id is
        // written with a NULL id, while id 5 is written as 5. OR REPLACE means a row that clashes
        // with a unique or primary key is removed and replaced, not rejected.
        return "INSERT OR REPLACE INTO `cloud_video`(`id`,`name`,`topic`,`bucket_name`,`key`,`last_modified`,`md5`,`storage_class`,`size`,`last_time`,`favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudVideo value) {
        // The id goes in as a long; a value of 0 reaches the table as NULL through the nullif in
        // the query.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is bound with bindNull when it is null, because Android rejects
        // a null passed to bindString; the same pattern covers parameters 2 to 8.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.topic == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.topic);
        }
        if (value.bucketName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bucketName);
        }
        if (value.key == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.key);
        }
        if (value.lastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastModified);
        }
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        if (value.storageClass == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.storageClass);
        }
        // Size and last visit time are bound as integers in columns 9 and 10; the read methods
        // load size back with getInt and the time with getLong.
        stmt.bindLong(9, value.getSize());
        stmt.bindLong(10, value.getLastTimeVisited());
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; readers turn any nonzero value back
        // into true, and getFavorites filters on favorite = 1, which relies on this encoding.
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__deletionAdapterOfCloudVideo = new EntityDeletionOrUpdateAdapter<CloudVideo>(__db) {
      @Override
      public String createQuery() {
        // Matches one row by id; handle returns the number of rows removed, which the delete
        // methods do not use.
        return "DELETE FROM `cloud_video` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudVideo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCloudVideo = new EntityDeletionOrUpdateAdapter<CloudVideo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel the statement, and the exception then
        // reaches the update method, whose transaction is rolled back. An object whose id is in no
        // row changes nothing.
        return "UPDATE OR ABORT `cloud_video` SET `id` = ?,`name` = ?,`topic` = ?,`bucket_name` = ?,`key` = ?,`last_modified` = ?,`md5` = ?,`storage_class` = ?,`size` = ?,`last_time` = ?,`favorite` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudVideo value) {
        // Parameters 1 to 11 follow the same order and null handling as the insert adapter.
        stmt.bindLong(1, value.getId());
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.topic == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.topic);
        }
        if (value.bucketName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bucketName);
        }
        if (value.key == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.key);
        }
        if (value.lastModified == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastModified);
        }
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        if (value.storageClass == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.storageClass);
        }
        stmt.bindLong(9, value.getSize());
        stmt.bindLong(10, value.getLastTimeVisited());
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // The WHERE parameter gets the same id as parameter 1, so an update finds the row by id
        // and leaves the id unchanged.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of cloud_video is removed.
        final String _query = "DELETE FROM cloud_video";
        return _query;
      }
    };
  }

  /**
   * Inserts every object in one transaction: if any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written by this call. An empty array
   * writes nothing.
   */
  @Override
  public void insert(final CloudVideo... videos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudVideo.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The same as the varargs insert, but takes a List; all its elements are committed together or
   * not at all.
   */
  @Override
  public void insert(final List<CloudVideo> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudVideo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the object's id, inside its own transaction; a missing id
   * deletes nothing and raises no error.
   */
  @Override
  public void delete(final CloudVideo video) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCloudVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per element inside one transaction, so a failure rolls
   * back the deletes already done by this call.
   */
  @Override
  public void delete(final List<CloudVideo> list) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCloudVideo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row with this object's fields, matched by id; a constraint failure throws
   * and the transaction is rolled back.
   */
  @Override
  public void update(final CloudVideo video) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCloudVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each element by id in one shared transaction, so either all updates in the list take
   * effect or none do.
   */
  @Override
  public void update(final List<CloudVideo> list) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCloudVideo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and given back in the finally block
    // after endTransaction, so it returns to the pool even when the delete throws.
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
  public Observable<List<CloudVideo>> getAll() {
    final String _sql = "SELECT * FROM cloud_video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, new String[]{"cloud_video"}, new Callable<List<CloudVideo>>() {
      @Override
      public List<CloudVideo> call() throws Exception {
        // Each run opens a new cursor and closes it in the finally block, but leaves the statement
        // in place for later runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing from the result, which ends that run
          // with an error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
          final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
          final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
          // getCount sizes the list to the row count up front; a table with no rows yields an
          // empty list, not null.
          final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloudVideo _item;
            _item = new CloudVideo();
            final long _tmpId;
            // Long and integer columns are read with getLong or getInt and go in through setters,
            // while text columns are assigned straight to public fields; getString returns null
            // for NULL cells.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.topic = _cursor.getString(_cursorIndexOfTopic);
            _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
            _item.key = _cursor.getString(_cursorIndexOfKey);
            _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
            _item.md5 = _cursor.getString(_cursorIndexOfMd5);
            _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpLastTimeVisited;
            _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
            _item.setLastTimeVisited(_tmpLastTimeVisited);
            final int _tmpFavourite;
            _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
            // Any nonzero value is read as true, so 1 becomes true and 0 becomes false; a NULL
            // cell reads as 0 and so becomes false.
            _item.setFavourite(_tmpFavourite != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement when the garbage collector finalizes the callable, the earliest
        // point at which no further re-run can need it.
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as getAll once, on the caller's thread, and releases the statement in the
   * finally block straight after reading the rows.
   */
  @Override
  public List<CloudVideo> getAllList() {
    final String _sql = "SELECT * FROM cloud_video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
      final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudVideo _item;
        _item = new CloudVideo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpLastTimeVisited;
        _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
        _item.setLastTimeVisited(_tmpLastTimeVisited);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _item.setFavourite(_tmpFavourite != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<CloudVideo>> search(final String bucketName, final String query) {
    // Matches rows in one bucket whose name contains query anywhere: query "at" matches the names
    // "cat" and "atlas". The text is not escaped, so % or _ typed in query act as LIKE wildcards,
    // and SQLite's LIKE ignores case for ASCII letters by default.
    final String _sql = "SELECT * FROM cloud_video WHERE bucket_name=? AND name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null bucketName binds NULL, and bucket_name = NULL is never true in SQL, so the Observable
    // emits only empty lists; a null query makes the LIKE pattern NULL with the same effect.
    if (bucketName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bucketName);
    }
    if (query == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, query);
    }
    // The arguments are bound once, above, so every re-run after a table change reuses the same
    // bucket and search text.
    return RxRoom.createObservable(__db, new String[]{"cloud_video"}, new Callable<List<CloudVideo>>() {
      @Override
      public List<CloudVideo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
          final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
          final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
          final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloudVideo _item;
            _item = new CloudVideo();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.topic = _cursor.getString(_cursorIndexOfTopic);
            _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
            _item.key = _cursor.getString(_cursorIndexOfKey);
            _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
            _item.md5 = _cursor.getString(_cursorIndexOfMd5);
            _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpLastTimeVisited;
            _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
            _item.setLastTimeVisited(_tmpLastTimeVisited);
            final int _tmpFavourite;
            _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
            _item.setFavourite(_tmpFavourite != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CloudVideo> getFavorites(final String bucketName) {
    // Returns only the rows of one bucket whose flag equals 1, which is how the write adapters
    // store true; a null bucketName returns an empty list.
    final String _sql = "SELECT * FROM cloud_video WHERE bucket_name= ? AND favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (bucketName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bucketName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
      final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudVideo _item;
        _item = new CloudVideo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpLastTimeVisited;
        _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
        _item.setLastTimeVisited(_tmpLastTimeVisited);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _item.setFavourite(_tmpFavourite != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by the key and bucket_name columns, not by the numeric id. The query has no ORDER BY,
   * so if several rows match, the one returned depends on the order SQLite yields them.
   */
  @Override
  public CloudVideo getById(final String key, final String bucketName) {
    final String _sql = "SELECT * FROM cloud_video WHERE `key` = ? AND bucket_name= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    if (bucketName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, bucketName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
      final CloudVideo _result;
      // moveToFirst is false when no row matched, so the method returns null instead of throwing;
      // callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new CloudVideo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.topic = _cursor.getString(_cursorIndexOfTopic);
        _result.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        _result.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpLastTimeVisited;
        _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
        _result.setLastTimeVisited(_tmpLastTimeVisited);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _result.setFavourite(_tmpFavourite != 0);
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
  public List<CloudVideo> getByBucket(final String bucketName) {
    // Reads every row of one bucket once on the caller's thread; bucket_name = NULL matches
    // nothing, so a null argument gives an empty list.
    final String _sql = "SELECT * FROM cloud_video WHERE bucket_name= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (bucketName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bucketName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
      final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudVideo _item;
        _item = new CloudVideo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpLastTimeVisited;
        _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
        _item.setLastTimeVisited(_tmpLastTimeVisited);
        final int _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
        _item.setFavourite(_tmpFavourite != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<CloudVideo>> getAllWithSameTopic(final String bucketName,
      final String topic) {
    // Emits every row that shares both the bucket and the topic, and emits again after each change
    // to cloud_video; topic is compared exactly, and a null bucketName or topic makes every
    // emission empty.
    final String _sql = "SELECT * FROM cloud_video WHERE bucket_name= ? AND topic = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (bucketName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bucketName);
    }
    if (topic == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, topic);
    }
    // The two arguments were bound once, above, so every re-run of this callable filters on the
    // same bucket and topic.
    return RxRoom.createObservable(__db, new String[]{"cloud_video"}, new Callable<List<CloudVideo>>() {
      @Override
      public List<CloudVideo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
          final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          final int _cursorIndexOfStorageClass = _cursor.getColumnIndexOrThrow("storage_class");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfLastTimeVisited = _cursor.getColumnIndexOrThrow("last_time");
          final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favorite");
          final List<CloudVideo> _result = new ArrayList<CloudVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloudVideo _item;
            _item = new CloudVideo();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.topic = _cursor.getString(_cursorIndexOfTopic);
            _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
            _item.key = _cursor.getString(_cursorIndexOfKey);
            _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
            _item.md5 = _cursor.getString(_cursorIndexOfMd5);
            _item.storageClass = _cursor.getString(_cursorIndexOfStorageClass);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpLastTimeVisited;
            _tmpLastTimeVisited = _cursor.getLong(_cursorIndexOfLastTimeVisited);
            _item.setLastTimeVisited(_tmpLastTimeVisited);
            final int _tmpFavourite;
            _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite);
            _item.setFavourite(_tmpFavourite != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement holding the bound bucket and topic once the callable is
        // collected, since each re-run until then reuses it.
        _statement.release();
      }
    });
  }
}
