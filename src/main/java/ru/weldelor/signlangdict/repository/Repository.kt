/*
 * Process-wide holder of the Room-backed phrase repository and the video file manager. init must
 * run before bucket, fileManager or clearHistory is used, because reading an unset lateinit
 * property throws.
 */
package ru.weldelor.signlangdict.repository

import android.content.Context
import androidx.room.Room
import ru.weldelor.signlangdict.providers.VideoFileManager
import ru.weldelor.signlangdict.providers.VideoFileManagerImpl
import ru.weldelor.signlangdict.room.AppDatabase

/**
 * Built once by the first init call; later calls keep what was built.
 */
object Repository {
    private const val DATABASE_NAME = "cloud_video.db"

    lateinit var bucket: BucketRepository
        private set
    lateinit var fileManager: VideoFileManager
        private set

    @Synchronized
    fun init(context: Context) {
        // Only bucket is tested; it is assigned last, so once it is set, fileManager is set as
        // well.
        if (this::bucket.isInitialized) return
        val dao = Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME).build().cloudVideoDao()
        fileManager = VideoFileManagerImpl(context.filesDir)
        bucket = BucketRepositoryImpl(context, dao)
    }

    fun clearHistory() {
        bucket.clearCloudVideoVisits()
    }
}
