/*
 * Turns each video manipulation into the data the video screen shows. A manipulation runs on the
 * IO scheduler, may save or delete the local file, sets the favourite flag and writes the video
 * back to the bucket. The prepared file is then shared by three branches: the file itself, whether
 * it is saved, and the other videos of its topic. combineLatest emits nothing until all three
 * branches have emitted, then emits again on each later change of any branch.
 */
package ru.weldelor.signlangdict.viewmodels

import android.os.Bundle
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.VideoData
import ru.weldelor.signlangdict.data.model.viewmodel.VideoFile
import ru.weldelor.signlangdict.repository.Repository

class VideoViewModeImpl : ViewModel(), VideoViewModel {
    companion object {
        private val TAG = VideoViewModeImpl::class.java.simpleName
    }

    override val savedState: BehaviorSubject<Bundle> = BehaviorSubject.create()

    /**
     * Starting with Unit makes a connection check run as soon as the chain is subscribed; each
     * later onNext(Unit) asks for another check.
     */
    override val inputReconnectTrigger: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)
    override val inputManipulation: BehaviorSubject<VideoViewModel.Companion.Manipulation> = BehaviorSubject.create()

    private val videoAfterManipulation = inputManipulation
        .observeOn(Schedulers.io())
        .map {
            // A throwing file operation is caught here, so the chain never ends with an error; the
            // flag assignment after the failed call is skipped and the video passes on with its
            // old flag.
            try {
                when (it) {
                    is VideoViewModel.Companion.Manipulation.AddToFavorites -> {
                        // Unlike Save, this only sets the flag and stores no file.
                        it.video.isFavourite = true
                        it.video
                    }

                    is VideoViewModel.Companion.Manipulation.RemoveFromFavorites -> {
                        Repository.fileManager.deleteVideo(it.video)
                        it.video.isFavourite = false
                        it.video
                    }

                    is VideoViewModel.Companion.Manipulation.Save -> {
                        Repository.fileManager.saveVideo(it.video)
                        it.video.isFavourite = true
                        it.video
                    }

                    is VideoViewModel.Companion.Manipulation.Delete -> {
                        // Removes the file but leaves isFavourite unchanged.
                        Repository.fileManager.deleteVideo(it.video)
                        it.video
                    }

                    else -> it.video
                }
            } catch (e: Exception) {
                e.printStackTrace()
                it.video
            }
        }
        .doOnNext {
            // Runs for every manipulation, including None and the ones whose file operation
            // failed.
            Repository.bucket.updateCloudVideo(it)
        }

    /**
     * flatMap keeps earlier preparations running, so a file prepared for an older manipulation can
     * still arrive after a newer one.
     */
    private val outputFile = videoAfterManipulation
        .flatMap {
            Repository.fileManager.prepareVideo(it).map { f ->
                VideoFile(f, it)
            }
        }
        // One fetch per manipulation, shared by the file, saved flag and topic list below.
        .replay(1).autoConnect()

    /**
     * debounce passes only the last result of a burst: two checks finishing 100 ms apart give one
     * state, emitted 300 ms after the second.
     */
    private val downloadState = inputReconnectTrigger
        .flatMap { Repository.bucket.checkConnection() }
        .debounce(300, TimeUnit.MILLISECONDS)

    /**
     * Repeated equal results, such as true then true, are emitted once.
     */
    private val outputIsSaved = outputFile
        .map { Repository.fileManager.isVideoSaved(it.video) }
        .distinctUntilChanged()

    /**
     * switchMap drops the topic query of the previous video as soon as a new file arrives, so a
     * late list never belongs to the wrong video.
     */
    private val allFromTopic = outputFile
        .switchMap { videoFile: VideoFile ->
            Repository.bucket.getAllWithSameTopic(videoFile.video, downloadState)
                .map {
                    // Sorts by name with String.compareTo, which is case-sensitive; null data
                    // stays null.
                    LoadingData(
                        it.state,
                        it.data?.sortedWith { x, y -> x.name.compareTo(y.name) }
                    )
                }
        }.distinctUntilChanged()

    override val outputVideoData: Observable<VideoData> =
        Observable.combineLatest(
            outputFile,
            outputIsSaved,
            allFromTopic,
            Function3<VideoFile, Boolean, LoadingData<List<CloudVideo>>, VideoData>
                { videoFile, isVideoSaved, allVideosFromSameTopic ->
                VideoData(
                    videoFile.file,
                    isVideoSaved,
                    videoFile.video,
                    allVideosFromSameTopic.copy(
                        // Drops the shown video from its own topic list, matched by key, in a
                        // copy, so the next video filters the whole list again.
                        data = allVideosFromSameTopic.data?.filter { video -> video.key != videoFile.video.key }
                    )
                )
            }
        )
}
