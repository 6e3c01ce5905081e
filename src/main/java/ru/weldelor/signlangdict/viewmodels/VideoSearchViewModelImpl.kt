/*
 * Turns the user's inputs (search text, bucket, focus, reconnect and history deletion) into one
 * stream of screen state, on io threads. Search text, bucket and reconnect combine into a
 * SearchQuery. Each query starts a download of all buckets and a connection check, and the
 * download state feeds the repository's video list. That list is grouped into sorted topics, with
 * a favourites topic placed first, and is also filtered into search suggestions. outputSearchData
 * merges these with the focus flag and emits nothing until inputSearchFocused has received its
 * first value, because that subject has no default.
 */
package ru.weldelor.signlangdict.viewmodels

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.SearchQuery
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.data.model.viewmodel.SearchData
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.util.PorterUtil

/**
 * View model для поиска видео
 */
class VideoSearchViewModelImpl : VideoSearchViewModel, ViewModel() {

    companion object {
        private val TAG = VideoSearchViewModelImpl::class.qualifiedName
    }

    private val porter: PorterUtil = PorterUtil()
    val topicScrollStates: HashMap<String?, Parcelable?> = HashMap()
    override var savedExpandedTopics: MutableMap<VideoTopic, Boolean>? = null

    /**
     * The empty default lets searchQuery emit at once, so the history list is shown before the
     * user types anything.
     */
    override val inputSearch: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val inputBucketName: BehaviorSubject<BucketName> = BehaviorSubject.createDefault(BucketName.Common)
    override val inputSaveHistory: PublishSubject<SearchQuery> = PublishSubject.create()
    override val inputDeleteHistory: PublishSubject<CloudVideo> = PublishSubject.create()
    override val inputSearchFocused: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Pushing Unit again makes combineLatest emit the same query again, which reruns the download
     * and the connection check even when the text and bucket are unchanged.
     */
    override val inputReconnectTrigger: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    private val searchQuery: Observable<SearchQuery>
    private val downloadState: Observable<LoadingState>
    private val connectionState: Observable<LoadingState>
    private val allVideos: Observable<LoadingData<List<CloudVideo>>>
    private val searchedVideos: Observable<LoadingData<List<CloudVideo>>>
    private val allTopics: Observable<LoadingData<List<VideoTopic>>>
    private val outputTopics: Observable<LoadingData<List<VideoTopic>>>
    /**
     * Holds the subscription that clears visit history for each video pushed into
     * inputDeleteHistory.
     */
    private val delete: Disposable
    override val outputSearchData: Observable<SearchData>

    init {
        // запрос пересчитывается при реконнекте, смене бакета или текста поиска
        searchQuery = Observable.combineLatest(
            inputReconnectTrigger.observeOn(Schedulers.io()),
            inputBucketName
                .distinctUntilChanged()
                .observeOn(Schedulers.io()),
            inputSearch
                .map { it.trim() }
                .observeOn(Schedulers.io()),
            { _, bucket, searchText ->
                SearchQuery(bucket, searchText)
            }
        )
            .observeOn(Schedulers.io())

        // данные с сервера
        downloadState = searchQuery
            .flatMap { Repository.bucket.downloadAllBucketsIfNeed() }

        // проверка интернета
        connectionState = searchQuery
            .flatMap { Repository.bucket.checkConnection() }

        // все видео с состоянием загрузки
        allVideos = Repository.bucket.getAllWithState(downloadState.debounce(100, TimeUnit.MILLISECONDS))

        // список видео после поиска в разных режимах
        searchedVideos = Observable.combineLatest(
            allVideos,
            searchQuery,
            { videos, query -> searchSuggestions(query, videos) }
        )

        // список тем после стандартной сортировки
        allTopics = allVideos
            .map { videosData ->
                val topicsList = mutableListOf<VideoTopic>()
                // Tracks the group being filled. Because the sort orders by topic and then by
                // bucket, all videos sharing a (bucket, topic) pair sit next to each other, so one
                // pass can build the groups.
                var topic: VideoTopic? = null
                videosData.data?.sortedWith(object : Comparator<CloudVideo> {
                    override fun compare(video1: CloudVideo, video2: CloudVideo): Int {
                        // When topics differ, a video whose isNullTopic() is true is put after the
                        // other one. Otherwise topics follow their natural order, then bucket,
                        // then name.
                        var result = video1.topic.compareTo(video2.topic)
                        if (result != 0)
                            return when {
                                video1.isNullTopic() -> +1
                                video2.isNullTopic() -> -1
                                else -> result
                            }

                        result = video1.bucketName.compareTo(video2.bucketName)
                        if (result != 0)
                            return result

                        return video1.name.compareTo(video2.name)
                    }
                })?.forEach {
                    // The first video always starts a group because topic is still null. After
                    // that, a change in either bucket or topic starts a new one. For example,
                    // topic "x" in buckets B1, B1 and B2 gives two groups.
                    if (it.bucketName != topic?.bucketName || it.topic != topic?.name) {
                        topic = VideoTopic(it.bucketName, it.topic, mutableListOf(it))
                        topicsList.add(topic!!)
                    } else {
                        topic!!.videos.add(it)
                    }
                }

                // The download state is passed through unchanged and only the data is replaced by
                // the grouped list.
                LoadingData(videosData.state, topicsList.toList())
            }

        // общие темы с учётом избранного
        outputTopics = Observable.combineLatest(
            allTopics,
            searchQuery,
            BiFunction<LoadingData<List<VideoTopic>>, SearchQuery, LoadingData<List<VideoTopic>>> { topics, query ->
                val favouriteTopic = VideoTopic(query.bucketName, VideoTopic.FAVORITE_TOPIC_NAME)
                // A new favourites topic is built for every emission and is always first in the
                // result, even when it ends up with no videos.
                val result = mutableListOf(favouriteTopic)
                topics.data?.forEach {
                    // выводим только темы текущего бакета
                    if (it.bucketName != query.bucketName)
                        return@forEach

                    result.add(it)
                    favouriteTopic.videos.addAll(it.videos.filter { video -> video.isFavourite })
                }

                // Videos the file manager reports as saved come first, and each of the two groups
                // is ordered by name. isVideoSaved is queried on every comparison.
                favouriteTopic.videos.sortWith { video1, video2 ->
                    val isSaved = Repository.fileManager.isVideoSaved(video1)
                    if (isSaved != Repository.fileManager.isVideoSaved(video2)) {
                        return@sortWith if (isSaved) -1 else +1
                    }

                    return@sortWith video1.name.compareTo(video2.name)
                }

                // The state comes from the topics stream, not from the query.
                LoadingData(topics.state, result)
            }
        )

        // Deletions run on an io thread as soon as they arrive, independent of whether
        // outputSearchData has subscribers.
        delete = inputDeleteHistory
            .observeOn(Schedulers.io())
            .subscribe {
                Repository.bucket.clearCloudVideoVisits(it)
            }

        outputSearchData = Observable.combineLatest(
            searchQuery,
            connectionState,
            searchedVideos,
            outputTopics,
            inputSearchFocused
        ) { query, con, videos, topics, focused ->
            // поиск считается активным и при непустом запросе
            val outputSearchFocused = focused || query.query.isNotBlank()
            SearchData(con, topics, videos, outputSearchFocused)
        }
    }

    /**
     * If there is no data yet, the input is returned as it is so that only its loading state is
     * shown. A blank query lists visited videos, newest lastTimeVisited first with ties broken by
     * name. Any other query goes through keyword search.
     */
    private fun searchSuggestions(query: SearchQuery, videos: LoadingData<List<CloudVideo>>): LoadingData<List<CloudVideo>> {
        val data = videos.data
                ?: return videos

        val outVideos = if (query.query.isBlank()) {
            data
                .filter { it.isVisited() }
                .sortedWith { video1, video2 ->
                    var result = video2.lastTimeVisited.compareTo(video1.lastTimeVisited)
                    if (result != 0)
                        return@sortedWith result

                    result = video1.name.compareTo(video2.name)
                    return@sortedWith result
                }
        } else {
            searchVideosInList(data, query.query)
        }

        // оставляем первое видео с каждым названием
        val names = HashSet<String>()
        // HashSet.add returns false for a name already seen, so only the first video with each
        // name survives. Because this runs after sorting, the best-ranked copy is the one kept.
        val deduplicatedOutVideos = outVideos
            .filter { names.add(it.name) }

        return LoadingData(videos.state, deduplicatedOutVideos)
    }

    private fun searchVideosInList(list: List<CloudVideo>, inputSearch: String): List<CloudVideo> {
        return try {
            // Every keyword must occur in the name, ignoring case, after ё in the name is replaced
            // by е. If stemWords returns no keywords, all() is true and every video passes the
            // filter.
            val searchKeywords = porter.stemWords(inputSearch)

            val filteredWords = list.filter {
                searchKeywords.all { keyword ->
                    it.name.replace("ё", "е", true).contains(keyword, true)
                }
            }

            // Names that start with the whole search text (after the same ё replacement, ignoring
            // case) are ranked first, and both groups are then ordered by name.
            return filteredWords.sortedWith { t1, t2 ->
                val startsWithFirst = t1.name.replace("ё", "е", true)
                    .startsWith(inputSearch.replace("ё", "е", true), true)

                if (startsWithFirst != t2.name.replace("ё", "е", true).startsWith(inputSearch.replace("ё", "е", true), true))
                    return@sortedWith if (startsWithFirst) -1 else 1

                return@sortedWith t1.name.compareTo(t2.name)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            listOf()
        }
    }
}
