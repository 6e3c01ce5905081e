package ru.weldelor.signlangdict.helpers

import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.dto.Bucket
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingData
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.exceptions.BucketNotLoadedException
import ru.weldelor.signlangdict.network.YandexCloudClient
import ru.weldelor.signlangdict.providers.CloudBucketProvider

@RunWith(RobolectricTestRunner::class)
class BucketLoaderImplTest {
    private val bucket = "signlangdict-common-v2"
    private val keys = listOf("a/d.один.mp4", "a/d.два.mp4", "b/d.три.mp4", "d.четыре.mp4", "d.пять.mp4")

    @Before
    fun setUp() {
        TestStorage.reset()
        keys.forEach { TestStorage.put(bucket, it) }
    }

    /** Loads the bucket from the stand-in (pages of 2), its listing bodies passed through [edit]. */
    private fun load(edit: ((String) -> String)? = null): LoadingData<Bucket> {
        val storage = YandexCloudClient.cloudBucketProvider
        // Delegation forwards every other call unchanged; only listings go through edit, and their
        // headers are kept.
        val provider = if (edit == null) storage else object : CloudBucketProvider by storage {
            override fun getObjectList(bucketName: String, marker: String?) = storage.getObjectList(bucketName, marker)
                .map { Response.success(ResponseBody.create(null, edit(it.body()!!.string())), it.headers()) }
        }
        // lastOrError keeps only the final state after the loading ones; the timeout fails a stuck
        // paging loop instead of letting it hang.
        return BucketLoaderImpl(provider).loadBucket(bucket).lastOrError().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @Test
    fun pagesThroughTheListingByNextMarker() {
        val loaded = load()
        assertEquals(LoadingState.Loaded, loaded.state)
        // The keys come back in sorted order, so a/d.два comes before a/d.один, since д sorts
        // before о.
        assertEquals(keys.sorted(), loaded.data!!.objects.map { it.key })
    }

    @Test
    fun pagesByTheLastKeyWithoutNextMarker() {
        // Without NextMarker the loader must continue from each page's last key, such as
        // a/d.один.mp4 after the first page.
        assertEquals(keys.sorted(), load { it.replace(Regex("<NextMarker>.*?</NextMarker>"), "") }.data!!.objects.map { it.key })
    }

    @Test
    fun aBodyThatIsNotXmlIsAnError() {
        // Unparseable listings end in an Error state holding BucketNotLoadedException, not in a
        // thrown exception.
        val state = load { "not a listing" }.state
        assertTrue((state as LoadingState.Error).error is BucketNotLoadedException)
    }
}
