/*
 * Declares the video screen's view model contract: the screen sends Manipulation values and
 * reconnect signals, then reads VideoData from outputVideoData. Because inputManipulation is a
 * BehaviorSubject, a new subscriber starts from the last manipulation sent.
 */
package ru.weldelor.signlangdict.viewmodels

import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.VideoData

interface VideoViewModel {

    companion object {
        /**
         * video is a var, and each subclass only labels the action applied to it.
         */
        sealed class Manipulation(var video: CloudVideo) {
            class None(video: CloudVideo) : Manipulation(video)
            class AddToFavorites(video: CloudVideo) : Manipulation(video)
            class RemoveFromFavorites(video: CloudVideo) : Manipulation(video)
            class Save(video: CloudVideo) : Manipulation(video)
            class Delete(video: CloudVideo) : Manipulation(video)
        }
    }

    val savedState: BehaviorSubject<Bundle>

    val inputReconnectTrigger: BehaviorSubject<Unit>
    val inputManipulation: BehaviorSubject<VideoViewModel.Companion.Manipulation>

    val outputVideoData: Observable<VideoData>
}
