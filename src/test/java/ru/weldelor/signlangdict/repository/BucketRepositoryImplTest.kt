/*
 * Checks how the bucket repository syncs against TestStorage, which serves bucket listings and
 * phrase files from a local directory. Before each test, storage is reset and every bucket gets
 * one phrase, with Common getting a second, so a sync can load all buckets. Repository is then
 * initialised on the Robolectric application. Each sync blocks until downloadAllBucketsIfNeed
 * emits its last LoadingState. ShadowSystemClock moves the simulated clock, so a test decides
 * whether a refetch is due without waiting in real time.
 */
package ru.weldelor.signlangdict.repository

import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.exceptions.BucketNotLoadedException

@RunWith(RobolectricTestRunner::class)
class BucketRepositoryImplTest {
    private val common = BucketName.Common.name

    @Before
    fun setUp() {
        TestStorage.reset()
        // The same key goes into every bucket, so Common must be filtered out of the stored rows
        // to be counted on its own.
        BucketName.all.forEach { TestStorage.put(it.name, "тема/d.раз.mp4") }
        TestStorage.put(common, "тема/d.два.mp4")
        Repository.init(RuntimeEnvironment.getApplication())
    }

    /**
     * blockingLast waits for the whole sync and returns its final state, for example
     * LoadingState.Loaded or LoadingState.Error.
     */
    private fun sync() = Repository.bucket.downloadAllBucketsIfNeed().blockingLast()

    private fun stored(): List<CloudVideo> = TestStorage.stored().filter { it.bucketName == common }

    /**
     * Sorted, so the assertions do not depend on the order the database returns rows in; the keys
     * "тема/d.раз.mp4" and "тема/d.два.mp4" are expected back as "Раз." and "Два.".
     */
    private fun names() = stored().map { it.name }.sorted()

    @Test
    fun fetchesAgainOnlyWhenTheDateIsNewerAndOutsideTheWindow() {
        assertEquals(LoadingState.Loaded, sync())
        TestStorage.put(common, "тема/d.три.mp4") // its .date is not newer than the last fetch: 304
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        sync()
        // Six minutes have passed, but the listing's date has not moved, so "Три." is not fetched.
        assertEquals(listOf("Два.", "Раз."), names())
        TestStorage.touch(common, -60) // newer, but the last check was less than 5 minutes ago
        sync()
        assertEquals(listOf("Два.", "Раз."), names())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        sync()
        // Only once the date is newer and the clock is past the window does the third phrase
        // appear.
        assertEquals(listOf("Два.", "Раз.", "Три."), names())
    }

    @Test
    fun anUpdatedBucketKeepsUserDataOfKeptPhrasesAndDeletesFilesOfLostOnes() {
        sync()
        // The updates run on a separate thread and are joined, so every write is finished before
        // the file is deleted below.
        thread {
            stored().forEach {
                it.isFavourite = true
                it.lastTimeVisited = 7
                Repository.bucket.updateCloudVideo(it)
                Repository.fileManager.saveVideo(it)
            }
        }.join()
        val lost = stored().single { it.name == "Два." }
        // Removing the file from storage drops "Два." from the next listing of Common.
        File(TestStorage.root, "$common/${lost.key}").delete()
        TestStorage.touch(common, -60)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        sync()
        val kept = stored().single()
        assertEquals(listOf("Раз.", true, 7L), listOf(kept.name, kept.isFavourite, kept.lastTimeVisited))
        // The kept phrase still has its saved video, and the saved file of the dropped phrase has
        // been deleted.
        assertEquals(listOf(true, false), listOf(kept, lost).map { Repository.fileManager.isVideoSaved(it) })
    }

    @Test
    fun reportsTheFirstFailingBucketInTheOrderCommonPoliceMedicineEmergency() {
        // Police's directory is replaced by a plain file, so its listing cannot be read, and
        // Medicine is removed outright; Police is checked before Medicine, so the reported error
        // comes from it.
        File(TestStorage.root, BucketName.Police.name).run { deleteRecursively(); writeText("not a listing") }
        File(TestStorage.root, BucketName.Medicine.name).deleteRecursively() // 404, another error
        assertTrue((sync() as LoadingState.Error).error is BucketNotLoadedException)
    }
}
