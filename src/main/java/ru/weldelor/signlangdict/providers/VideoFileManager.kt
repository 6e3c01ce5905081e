/*
 * Contract for getting a phrase video as a local file: prepareVideo emits loading progress, and
 * the other three keep, test for and remove a saved copy.
 */
package ru.weldelor.signlangdict.providers

import io.reactivex.Observable
import java.io.File
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData

interface VideoFileManager {
    fun prepareVideo(video: CloudVideo): Observable<LoadingData<File>>
    fun saveVideo(video: CloudVideo)
    fun isVideoSaved(video: CloudVideo): Boolean
    fun deleteVideo(video: CloudVideo)
}
