package ru.weldelor.signlangdict.providers

import io.reactivex.Observable
import java.io.File
import java.io.IOException
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.network.YandexCloudClient

/**
 * Saved videos live in filesDir/videos/<bucket>/<key>; videos fetched only for playing go to
 * filesDir/cache/<bucket>/<key> and are fetched again on every play. saveVideo blocks while it
 * fetches, so it must not run on the main thread.
 */
class VideoFileManagerImpl(filesDir: File) : VideoFileManager {
    private val savedDir = File(filesDir, "videos")
    private val cacheDir = File(filesDir, "cache")

    private fun fileIn(dir: File, video: CloudVideo) = File(File(dir, video.bucketName), video.key)

    override fun prepareVideo(video: CloudVideo): Observable<LoadingData<File>> {
        val saved = fileIn(savedDir, video)
        val file = if (saved.exists()) Observable.just(saved) else fetch(video, fileIn(cacheDir, video))
        return file
            .map { LoadingData(LoadingState.Loaded, it) }
            .onErrorReturn { LoadingData(LoadingState.Error(it)) }
            .startWith(LoadingData<File>(LoadingState.Loading))
    }

    override fun saveVideo(video: CloudVideo) {
        val saved = fileIn(savedDir, video)
        if (saved.exists()) return
        val cached = fileIn(cacheDir, video)
        if (cached.exists()) cached.copyTo(saved) else fetch(video, saved).blockingFirst()
    }

    override fun isVideoSaved(video: CloudVideo) = fileIn(savedDir, video).exists()

    override fun deleteVideo(video: CloudVideo) {
        fileIn(savedDir, video).delete()
    }

    /**
     * Writes to a ".part" file first, so an interrupted fetch never leaves a whole-looking file.
     */
    private fun fetch(video: CloudVideo, target: File): Observable<File> {
        return YandexCloudClient.cloudBucketProvider.getObject(video.bucketName, video.key)
            .map { body ->
                target.parentFile?.mkdirs()
                val part = File(target.path + ".part")
                body.use { part.outputStream().use { out -> it.byteStream().copyTo(out) } }
                if (!part.renameTo(target)) throw IOException("Cannot write $target")
                target
            }
    }
}
