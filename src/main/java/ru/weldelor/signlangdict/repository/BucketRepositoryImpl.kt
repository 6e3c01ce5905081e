/*
 * Keeps a local Room store of cloud videos in step with four cloud buckets and exposes stored
 * lists as observables tagged with a loading state. Bucket checks are throttled: an in-memory map
 * of check times skips any bucket seen within five minutes. SharedPreferences hold each bucket's
 * last-modified string, which the loader uses to decide whether the bucket changed. A changed
 * bucket is loaded, converted to videos and merged into the DAO, carrying favourite and visit data
 * over from matching old rows. Read methods wrap DAO streams, optionally combined with an external
 * loading-state stream.
 */
package ru.weldelor.signlangdict.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import ru.weldelor.signlangdict.data.converters.CloudVideoConverter
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.helpers.BucketLoader
import ru.weldelor.signlangdict.helpers.BucketLoaderImpl
import ru.weldelor.signlangdict.network.YandexCloudClient
import ru.weldelor.signlangdict.room.CloudVideoDao

class BucketRepositoryImpl(context: Context, private val dao: CloudVideoDao) : BucketRepository {
    private val bucketHelper: BucketLoader
    private var preferences: SharedPreferences
    /**
     * Keyed by bucket name; holds the millisecond time a bucket was last checked or loaded. It
     * lives only in memory, so a new instance checks every bucket again.
     */
    private val bucketUpdateTime: ConcurrentHashMap<String, Long> = ConcurrentHashMap()
    private val videoConverter: CloudVideoConverter

    /**
     * Emits a single Loaded when the bucket is unchanged or was checked recently; otherwise it
     * forwards the states of a download.
     */
    private fun downloadIfNeed(bucketName: String): Observable<LoadingState> {
        return isCloudStorageChanged(bucketName).flatMap { isChanged -> if (isChanged) {
            Log.d(TAG, "downloadIfNeed $bucketName")
            downloadCloudVideos(bucketName)
        } else Observable.just(LoadingState.Loaded) }
    }

    /**
     * combineLatest emits only after all four buckets have emitted. An Error from any bucket then
     * wins, checked in the order Common, Police, Medicine, Emergency, so only the first error
     * found is reported. The leading Loading covers the wait before that first combined value.
     */
    override fun downloadAllBucketsIfNeed(): Observable<LoadingState> {
        return Observable.combineLatest(
            downloadIfNeed(BucketName.Common.name),
            downloadIfNeed(BucketName.Police.name),
            downloadIfNeed(BucketName.Medicine.name),
            downloadIfNeed(BucketName.Emergency.name),
            Function4<LoadingState, LoadingState, LoadingState, LoadingState, LoadingState> { c: LoadingState, p: LoadingState, m: LoadingState, e: LoadingState ->
                if (c is LoadingState.Error) return@Function4 LoadingState.Error(c.error)
                if (p is LoadingState.Error) return@Function4 LoadingState.Error(p.error)
                if (m is LoadingState.Error) return@Function4 LoadingState.Error(m.error)
                if (e is LoadingState.Error) return@Function4 LoadingState.Error(e.error)
                // One Loaded bucket is enough: the states (Loaded, Loading, Loading, Loading) give
                // Loaded.
                return@Function4 if (c == LoadingState.Loaded || p == LoadingState.Loaded ||
                        m == LoadingState.Loaded || e == LoadingState.Loaded) LoadingState.Loaded else LoadingState.Loading
            }).startWith(LoadingState.Loading)
    }

    /**
     * Each DAO emission becomes Loaded with its list. Any error becomes one Error item and ends
     * the stream.
     */
    override fun getAll(): Observable<LoadingData<List<CloudVideo>>> {
        return dao.all
            .observeOn(Schedulers.io())
            .map<LoadingData<List<CloudVideo>>> { list ->
                LoadingData(LoadingState.Loaded, list) }
            .onErrorReturn { t ->
                t.printStackTrace()
                LoadingData<List<CloudVideo>>(LoadingState.Error(t))
            }
            .startWith(LoadingData<List<CloudVideo>>(LoadingState.Loading))
    }

    /**
     * Pairs the latest external state with the latest DAO list, so the list is delivered even
     * while the state is Loading or Error. Nothing is combined until both sources have emitted,
     * which is why startWith supplies a first value.
     */
    override fun getAllWithState(stateSource: Observable<LoadingState>): Observable<LoadingData<List<CloudVideo>>> {
        return Observable.combineLatest(
            stateSource,
            dao.all.observeOn(Schedulers.io()),
            BiFunction<LoadingState, List<CloudVideo>, LoadingData<List<CloudVideo>>> { state: LoadingState, videos: List<CloudVideo> ->
                LoadingData(state, videos) })
            .onErrorReturn { t ->
                t.printStackTrace()
                LoadingData<List<CloudVideo>>(LoadingState.Error(t))
            }
            .startWith(LoadingData<List<CloudVideo>>(LoadingState.Loading))
    }

    /**
     * Unlike getAll, this does not switch schedulers, so items arrive on the thread the DAO query
     * emits on.
     */
    override fun getAllWithSameTopic(cloudVideo: CloudVideo): Observable<LoadingData<List<CloudVideo>>> {
        return dao.getAllWithSameTopic(cloudVideo.bucketName, cloudVideo.topic)
            .map<LoadingData<List<CloudVideo>>> { list ->
                LoadingData(LoadingState.Loaded, list) }
            .startWith(LoadingData<List<CloudVideo>>(LoadingState.Loading))
            .onErrorReturn { throwable ->
                LoadingData<List<CloudVideo>>(LoadingState.Error(throwable))
            }
    }

    /**
     * Unlike getAllWithState, the list is dropped unless the state is Loaded.
     */
    override fun getAllWithSameTopic(cloudVideo: CloudVideo, stateSource: Observable<LoadingState>): Observable<LoadingData<List<CloudVideo>>> {
        return Observable.combineLatest(
            stateSource,
            dao.getAllWithSameTopic(cloudVideo.bucketName, cloudVideo.topic),
            BiFunction<LoadingState, List<CloudVideo>, LoadingData<List<CloudVideo>>> { state: LoadingState, videos: List<CloudVideo> ->
                if (state == LoadingState.Loaded) LoadingData(state, videos)
                else LoadingData<List<CloudVideo>>(state)
            })
            .startWith(LoadingData<List<CloudVideo>>(LoadingState.Loading))
            .onErrorReturn { throwable ->
                LoadingData<List<CloudVideo>>(LoadingState.Error(
                    throwable
                ))
            }
    }

    override fun checkConnection(): Observable<LoadingState> {
        return bucketHelper.checkConnection()
    }

    /**
     * If a check happened at t=0, a call at t=4 min returns false without asking the loader, while
     * a call at t=6 min asks it.
     */
    private fun isCloudStorageChanged(bucketName: String): Observable<Boolean> {
        val lastUpdateTime = bucketUpdateTime[bucketName]
        if (lastUpdateTime != null) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastUpdateTime < UPDATE_DELAY) return Observable.just(false)
        }
        // The time is stored before the remote answer arrives, so repeated calls within the window
        // skip the check. An Error during download clears the map again.
        bucketUpdateTime[bucketName] = System.currentTimeMillis()
        // This is null when no lastModified has been saved for the bucket yet.
        val oldModifiedTime = preferences.getString(bucketName, null)
        return bucketHelper.isBucketChanged(bucketName, oldModifiedTime)
            .doOnNext { updated: Boolean ->
                if (!updated) {
                    bucketUpdateTime[bucketName] = System.currentTimeMillis()
                }
            }
    }

    /**
     * The map runs for every state the loader emits. Only Loaded writes anything. Error clears
     * every bucket's timestamp, so the next call rechecks all four buckets.
     */
    private fun downloadCloudVideos(bucketName: String): Observable<LoadingState> {
        return bucketHelper.loadBucket(bucketName)
            .map<LoadingState> { value ->
                val state = value.state
                if (state == LoadingState.Loaded) {
                    val bucket = value.data
                    // Loaded without data is reported as an Error with no cause, and nothing is
                    // stored.
                    if (bucket == null) return@map LoadingState.Error(null)
                    // The saved value becomes oldModifiedTime in the next isCloudStorageChanged
                    // call.
                    preferences.edit().putString(bucketName, bucket.lastModified).apply()
                    val newVideos = videoConverter.convertObjectToVideo(bucket)
                    // The DAO reads and writes run synchronously inside the map, on whichever
                    // thread the loader emits.
                    val oldVideos = dao.getByBucket(bucketName)
                    insertCloudVideos(newVideos, oldVideos)
                    bucketUpdateTime[bucketName] = System.currentTimeMillis()
                } else if (state is LoadingState.Error) {
                    bucketUpdateTime.clear()
                }
                value.state
            }
            .onErrorReturn { t ->
                t.printStackTrace()
                LoadingState.Error(t)
            }
    }

    // Carries favourites and visit times over to the matching new videos;
    // old videos without a match get their files deleted.
    private fun insertCloudVideos(newVideos: List<CloudVideo>, oldVideos: List<CloudVideo>?) {
        // With no old list there is nothing to carry over, so the new list is inserted as is.
        if (oldVideos == null) {
            dao.insert(newVideos)
            return
        }
        val forDeleteVideos: MutableList<CloudVideo> = ArrayList()
        var updatedVideo: CloudVideo?
        for (oldVideo in oldVideos) {
            // Old rows flagged by is_v1 are matched with equals_v1, and all others with ==. In
            // both cases the first match in newVideos takes the copied fields.
            if (oldVideo.is_v1()) {
                updatedVideo = newVideos.firstOrNull { e: CloudVideo -> e.equals_v1(oldVideo) }
                if (updatedVideo == null) {
                    forDeleteVideos.add(oldVideo)
                    continue
                }
                updatedVideo.isFavourite = oldVideo.isFavourite
                updatedVideo.lastTimeVisited = oldVideo.lastTimeVisited
            } else {
                updatedVideo = newVideos.firstOrNull { c: CloudVideo -> oldVideo == c }
                if (updatedVideo == null) {
                    forDeleteVideos.add(oldVideo)
                    continue
                }
                updatedVideo.isFavourite = oldVideo.isFavourite
                updatedVideo.lastTimeVisited = oldVideo.lastTimeVisited
            }
        }
        // Every old row is deleted and the full new list inserted. Carried values survive only
        // through the new objects changed above.
        dao.delete(oldVideos)
        dao.insert(newVideos)
        // Files are deleted only for old videos with no match, and only after the database writes.
        for (e in forDeleteVideos) {
            Repository.fileManager.deleteVideo(e)
        }
    }

    override fun clearCloudVideoVisits(cloudVideo: CloudVideo) {
        // 0 marks the visit time as cleared.
        cloudVideo.lastTimeVisited = 0
        dao.update(cloudVideo)
    }

    override fun clearCloudVideoVisits() {
        // Loads the whole table synchronously, clears the visit times in memory and writes them
        // back in one batch update.
        val all = dao.allList
        for (cloudVideo in all) {
            cloudVideo.lastTimeVisited = 0
        }
        dao.update(all)
    }

    override fun updateCloudVideo(cloudVideo: CloudVideo) {
        dao.update(cloudVideo)
    }

    /**
     * Public but not an override: it exposes the merge of insertCloudVideos to direct callers of
     * this class.
     */
    fun updateCloudVideoList(newList: List<CloudVideo>, oldList: List<CloudVideo>) {
        insertCloudVideos(newList, oldList)
    }

    companion object {
        private val TAG: String = BucketRepositoryImpl::class.java.simpleName
        private const val PREFERENCES_NAME = "ru.weldelor.signlangdict.Repo"
        /**
         * 1000 * 60 * 5 is 300000 ms, or five minutes.
         */
        private const val UPDATE_DELAY = (1000 * 60 * 5).toLong()
    }

    /**
     * Runs after the property initializers, assigning the three fields declared without initial
     * values.
     */
    init {preferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        bucketHelper = BucketLoaderImpl(YandexCloudClient.cloudBucketProvider)
        videoConverter = CloudVideoConverter()}
}
