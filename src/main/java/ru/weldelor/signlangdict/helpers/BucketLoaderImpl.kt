/*
 * Loads a cloud bucket's object listing page by page through CloudBucketProvider. Each page's XML
 * is parsed into CloudObject entries and added to one shared list. The next request is made with a
 * marker until the listing is no longer truncated. The result is a stream that emits Loading and
 * then either a Loaded Bucket or an Error item. Connection checks and change checks use the same
 * provider, and their failures also become ordinary items rather than stream errors.
 */
package ru.weldelor.signlangdict.helpers

import android.util.Log
import io.reactivex.Observable
import java.io.StringReader
import java.net.HttpURLConnection
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import ru.weldelor.signlangdict.data.dto.Bucket
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.dto.CloudObject
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.exceptions.BucketNotLoadedException
import ru.weldelor.signlangdict.providers.CloudBucketProvider

class BucketLoaderImpl(private val cloudBucketProvider: CloudBucketProvider) : BucketLoader {
    companion object {
        private val TAG = BucketLoader::class.java.simpleName
        /**
         * Suffix added to a bucket name to form the key whose modification is checked, for example
         * "Common" becomes "Common.date".
         */
        private const val DATE_FILE_FORMAT = ".date"
    }

    /**
     * One factory is kept, and a fresh parser is created for every page.
     */
    private val xmlPullParserFactory = XmlPullParserFactory.newInstance()

    override fun loadBucket(name: String): Observable<LoadingData<Bucket>> {
        Log.d(TAG, "loadBucket $name")
        // Pagination starts with an empty accumulator and no marker.
        return loadBucket(name, mutableListOf())
    }

    override fun checkConnection(): Observable<LoadingState> {
        // Probes the Common bucket. It emits Loading first, Loaded for each response, and Error in
        // place of a failure.
        return cloudBucketProvider.checkConnection(BucketName.Common.name)
            .map<LoadingState> { LoadingState.Loaded }
            .startWith(LoadingState.Loading)
            .onErrorReturn { LoadingState.Error(it) }
    }

    override fun isBucketChanged(bucketName: String, lastModified: String?): Observable<Boolean> {
        // With no stored timestamp the bucket counts as changed, and no request is made.
        if (lastModified == null) return Observable.just(true)
        return cloudBucketProvider.isBucketChanged("${bucketName}${DATE_FILE_FORMAT}", lastModified)
            .map { it.code() != HttpURLConnection.HTTP_NOT_MODIFIED }
            .onErrorReturn {
                it.printStackTrace()
                true
            }
    }

    /**
     * Recursive per page. The same objects list is passed down, so each deeper call sees every
     * entry gathered so far.
     */
    private fun loadBucket(name: String, objects: MutableList<CloudObject>, marker: String? = null): Observable<LoadingData<Bucket>> {
        return cloudBucketProvider.getObjectList(name, marker)
                .flatMap {
                    // A missing body throws here, and onErrorReturn below turns that into an Error
                    // item.
                    val bodyText = it.body()!!.string()
                    var isTruncated = false
                    var nextMarker: String? = null
                    try {
                        xmlPullParserFactory.newPullParser()
                            .apply { setInput(StringReader(bodyText)) }
                            .apply {
                                // A single builder serves every entry, and build runs at each
                                // closing Contents tag.
                                val objectBuilder = CloudObject.Builder()
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    when (eventType) {
                                        XmlPullParser.START_TAG -> {
                                            when (this.name) {
                                                "Key" -> objectBuilder.key(nextText())
                                                "LastModified" -> objectBuilder.lastModified(nextText())
                                                "ETag" -> objectBuilder.eTag(nextText())
                                                "Size" -> objectBuilder.size(nextText().toInt())
                                                "StorageClass" -> objectBuilder.storageClass(nextText())
                                                "NextMarker" -> nextMarker = nextText()
                                                "IsTruncated" -> isTruncated = nextText().toBoolean()
                                            }
                                        }
                                        XmlPullParser.END_TAG -> if (this.name == "Contents") objects.add(objectBuilder.build())
                                    }
                                    next()
                                }
                            }
                    } catch (ex: XmlPullParserException) {
                        ex.printStackTrace()
                        // Parse failures are wrapped, so subscribers receive them as
                        // LoadingState.Error.
                        throw BucketNotLoadedException(ex)
                    }

                    // Each deeper page call emits its own Loading item, so there is one per page.
                    // If the marker falls back to objects.last() while the list is empty, last()
                    // throws and the result is an Error item. The Bucket's date comes from the
                    // final page's Date header, or is empty if that header is absent.
                    if (isTruncated) {
                        // если каким-то образом не пришёл NextMarker
                        if (nextMarker == null) loadBucket(name, objects, objects.last().key)
                        else loadBucket(name, objects, nextMarker)
                    } else Observable.just(LoadingData(LoadingState.Loaded, Bucket(
                        name,
                        it.headers()["Date"] ?: "",
                        objects.toList())
                    ))
                }
                .startWith(LoadingData(LoadingState.Loading))
                .onErrorReturn {
                    // Errors from this page or from deeper pages become one final item instead of
                    // an onError signal.
                    it.printStackTrace()
                    LoadingData(LoadingState.Error(it))
                }
    }
}
