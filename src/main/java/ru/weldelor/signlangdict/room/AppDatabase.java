/*
 * Room database of CloudVideo rows in one table, at schema version 1, with no schema file
 * exported.
 */
package ru.weldelor.signlangdict.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ru.weldelor.signlangdict.data.model.CloudVideo;

@Database(entities = {CloudVideo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
  public abstract CloudVideoDao cloudVideoDao();
}
