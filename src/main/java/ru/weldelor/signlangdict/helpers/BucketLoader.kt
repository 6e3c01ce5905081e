/*
 * Declares the bucket operations as Rx streams: loading a bucket's object listing with progress
 * states, checking the connection, and asking whether a bucket changed since a given timestamp.
 */
package ru.weldelor.signlangdict.helpers

import io.reactivex.Observable
import ru.weldelor.signlangdict.data.dto.Bucket
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState

interface BucketLoader {
    fun loadBucket(name: String) : Observable<LoadingData<Bucket>>
    fun checkConnection() : Observable<LoadingState>
    fun isBucketChanged(bucketName: String, lastModified: String?) : Observable<Boolean>
}
