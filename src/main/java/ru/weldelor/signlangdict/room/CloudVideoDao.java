/*
 * Room queries over cloud_video: blocking calls for writes and one-off reads, and Observable
 * queries that emit again whenever the table changes.
 */
package ru.weldelor.signlangdict.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Observable;

import java.util.List;

import ru.weldelor.signlangdict.data.model.CloudVideo;

@Dao
public interface CloudVideoDao {
  /**
   * REPLACE overwrites a row with the same primary key instead of failing the insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(CloudVideo... videos);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(List<CloudVideo> list);

  /**
   * Delete and update match rows by primary key only.
   */
  @Delete
  void delete(CloudVideo video);

  @Delete
  void delete(List<CloudVideo> list);

  @Update
  void update(CloudVideo video);

  @Update
  void update(List<CloudVideo> list);

  @Query("DELETE FROM cloud_video")
  void deleteAll();

  @Query("SELECT * FROM cloud_video")
  Observable<List<CloudVideo>> getAll();

  @Query("SELECT * FROM cloud_video")
  List<CloudVideo> getAllList();

  /**
   * Finds names that contain the query anywhere. SQLite LIKE ignores case only for ASCII, so the
   * query "зов" finds "Как вас зовут?" but "КАК" does not.
   */
  @Query("SELECT * FROM cloud_video WHERE bucket_name=:bucketName AND name LIKE '%' || :query || '%'")
  Observable<List<CloudVideo>> search(String bucketName, String query);

  @Query("SELECT * FROM cloud_video WHERE bucket_name= :bucketName AND favorite = 1")
  List<CloudVideo> getFavorites(String bucketName);

  /**
   * key is backquoted because KEY is an SQLite keyword; the call returns null when no row matches.
   */
  @Query("SELECT * FROM cloud_video WHERE `key` = :key AND bucket_name= :bucketName")
  CloudVideo getById(String key, String bucketName);

  @Query("SELECT * FROM cloud_video WHERE bucket_name= :bucketName")
  List<CloudVideo> getByBucket(String bucketName);

  @Query("SELECT * FROM cloud_video WHERE bucket_name= :bucketName AND topic = :topic")
  Observable<List<CloudVideo>> getAllWithSameTopic(String bucketName, String topic);
}
