/*
 * Checks the search view model's results over phrases seeded in all four buckets. The phrases are
 * synced before each test. search builds a new view model, marks the input as focused, feeds it
 * the query and returns the first result that reached Loaded. Matching needs every stemmed word of
 * the query, and names starting with the query come first. A name found in more than one bucket
 * gives one row.
 */
package ru.weldelor.signlangdict.viewmodels

import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.repository.Repository

@RunWith(RobolectricTestRunner::class)
class VideoSearchViewModelImplTest {
    @Before
    fun setUp() {
        TestStorage.reset()
        TestStorage.put(BucketName.Common.name, "знакомство/q.как вас зовут.mp4")
        TestStorage.put(BucketName.Common.name, "знакомство/d.меня зовут.mp4")
        TestStorage.put(BucketName.Common.name, "d.большое спасибо.mp4")
        TestStorage.put(BucketName.Police.name, "полиция/q.как вас зовут.mp4")
        TestStorage.put(BucketName.Police.name, "документы/q.где ваш паспорт.mp4")
        TestStorage.put(BucketName.Medicine.name, "d.спасибо.mp4")
        TestStorage.put(BucketName.Emergency.name, "дтп/m.всё хорошо.mp4")
        Repository.init(RuntimeEnvironment.getApplication())
        Repository.bucket.downloadAllBucketsIfNeed().blockingLast()
    }

    private fun search(query: String): List<CloudVideo> {
        val viewModel = VideoSearchViewModelImpl()
        viewModel.inputSearchFocused.onNext(true)
        viewModel.inputSearch.onNext(query)
        // Loading states are filtered out, and blockingFirst waits for the first finished result.
        return viewModel.outputSearchData.map { it.searchResult }.filter { it.state == LoadingState.Loaded }.blockingFirst().data!!
    }

    @Test
    fun findsNamesHoldingEveryStemmedWordStartersFirstOneRowAName() {
        // "паспорта" finds "паспорт" by stemming, "все" finds "Всё", and "Как вас зовут?" is in
        // two buckets yet appears once.
        mapOf(
            "спасибо" to listOf("Спасибо.", "Большое спасибо."),
            "зовут" to listOf("Как вас зовут?", "Меня зовут."),
            "как зовут" to listOf("Как вас зовут?"),
            "паспорта" to listOf("Где ваш паспорт?"),
            "все хорошо" to listOf("Всё хорошо…"),
        ).forEach { (query, names) -> assertEquals(query, names, search(query).map { it.name }) }
    }

    @Test
    fun aBlankQueryListsVisitsLatestFirstOneRowAName() {
        val visits = mapOf("Меня зовут." to 1L, "Как вас зовут?" to 2L)
        thread {
            TestStorage.stored().forEach {
                // The police copy of "Как вас зовут?" gets 2 + 2 = 4, the latest visit; phrases
                // with no entry in visits are skipped.
                it.lastTimeVisited = (visits[it.name] ?: return@forEach) + if (it.bucketName == BucketName.Police.name) 2 else 0
                Repository.bucket.updateCloudVideo(it)
            }
        }.join()
        // A blank query lists the history instead of matches, latest visit first.
        val history = search(" ")
        assertEquals(listOf("Как вас зовут?", "Меня зовут."), history.map { it.name })
        // The one row kept for the duplicated name is the police copy, the one visited latest.
        assertEquals(BucketName.Police.name, history[0].bucketName)
    }
}
