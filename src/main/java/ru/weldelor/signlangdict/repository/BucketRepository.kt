/*
 * Contract of the phrase store that Repository builds as BucketRepositoryImpl and exposes as
 * Repository.bucket. Lists come wrapped in LoadingData and network checks come as LoadingState
 * streams; getAll and getAllWithSameTopic each have an overload that also takes a stateSource
 * stream.
 */
package ru.weldelor.signlangdict.repository

import io.reactivex.Observable
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState

interface BucketRepository {
    fun downloadAllBucketsIfNeed(): Observable<LoadingState>
    fun getAll(): Observable<LoadingData<List<CloudVideo>>>
    fun getAllWithState(stateSource: Observable<LoadingState>): Observable<LoadingData<List<CloudVideo>>>
    fun getAllWithSameTopic(cloudVideo: CloudVideo): Observable<LoadingData<List<CloudVideo>>>
    fun getAllWithSameTopic(cloudVideo: CloudVideo, stateSource: Observable<LoadingState>): Observable<LoadingData<List<CloudVideo>>>
    fun checkConnection(): Observable<LoadingState>
    fun clearCloudVideoVisits(cloudVideo: CloudVideo)
    fun clearCloudVideoVisits()
    fun updateCloudVideo(cloudVideo: CloudVideo)
}
