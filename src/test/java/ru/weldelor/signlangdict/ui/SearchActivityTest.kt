/*
 * Drives SearchActivity over six phrases seeded in the four buckets. It covers browsing by bucket,
 * searching, the visit history and pull-to-refresh. launch waits until all four buckets are
 * stored. After that, the tests poll with TestStorage.waitFor, because loading and searching
 * finish off the main thread. The list's adapter shows the mode: VideoTopicAdapter while browsing,
 * SearchHistoryAdapter for search results and history.
 */
package ru.weldelor.signlangdict.ui

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.ui.activities.SearchActivity
import ru.weldelor.signlangdict.ui.activities.VideoActivity
import ru.weldelor.signlangdict.ui.adapters.SearchHistoryAdapter
import ru.weldelor.signlangdict.ui.adapters.VideoTopicAdapter

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var controller: ActivityController<SearchActivity>
    /**
     * A getter, not a stored value, so after controller.recreate() it and the getters below reach
     * the new activity.
     */
    private val activity get() = controller.get()
    private val list get() = activity.findViewById<RecyclerView>(R.id.search_result_list)
    private val state get() = activity.findViewById<TextView>(R.id.text_state)

    @Before
    fun setUp() {
        TestStorage.reset()
        TestStorage.put("signlangdict-common-v2", "знакомство/q.как вас зовут.mp4")
        TestStorage.put("signlangdict-common-v2", "знакомство/d.меня зовут.mp4")
        // This phrase has no topic folder, so it is listed under a topic named "null", shown as
        // the "others" row.
        TestStorage.put("signlangdict-common-v2", "d.спасибо.mp4")
        TestStorage.put("signlangdict-police-v2", "полиция/e.помогите.mp4")
        TestStorage.put("signlangdict-medicine-v2", "аптека/d.большое спасибо.mp4")
        TestStorage.put("signlangdict-emergency-v2", "пожар/q.где выход.mp4")
    }

    /** Starts the activity by the launcher intent, or by [intent], and waits for all four buckets. */
    private fun launch(intent: Intent? = null) {
        val context = RuntimeEnvironment.getApplication()
        val start = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        controller = Robolectric.buildActivity(SearchActivity::class.java, start).setup()
        // Done once the stored phrases carry four distinct bucket names.
        TestStorage.waitFor("four buckets stored") { TestStorage.stored().map { it.bucketName }.toSet().size == 4 }
    }

    /**
     * Gives null while the list shows search results, so waits on it just keep polling.
     */
    private fun topics() = (list.adapter as? VideoTopicAdapter)?.topicsList?.map { it.name to it.videos.size }

    /** The row view at an adapter position, once the list has laid it out. */
    private fun row(position: Int): View {
        TestStorage.waitFor("row $position") {
            // Each poll idles the main looper for 20 simulated milliseconds, so pending layout
            // passes run and the row can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Matches names and their order exactly; for example, a search for "спасибо" puts "Спасибо."
     * before "Большое спасибо.".
     */
    private fun suggestions(vararg names: String) = TestStorage.waitFor("suggestions ${names.toList()}") {
        (list.adapter as? SearchHistoryAdapter)?.suggestionList?.map { it.name } == names.toList()
    }

    @Test
    fun browseListsTopicsOfTheChosenBucket() {
        launch()
        // The order is favourites (empty), "знакомство" with two phrases, then "null" with the one
        // phrase that has no folder.
        TestStorage.waitFor("topics") { topics() == listOf("_fav" to 0, "знакомство" to 2, "null" to 1) }
        val adapter = list.adapter as VideoTopicAdapter
        assertEquals(activity.getString(R.string.search_others), row(2).findViewById<TextView>(R.id.text_name).text)

        row(1).performClick()
        // Expanding topic 1 adds its two phrase rows, taking the count from 3 to 5; collapsing
        // takes it back to 3.
        TestStorage.waitFor("topic expanded") { adapter.itemCount == 5 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row(1).performClick()
        TestStorage.waitFor("topic collapsed") { adapter.itemCount == 3 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row(0).performClick()
        // An expanded favourites topic with no phrases shows an info row with the empty message
        // instead.
        assertEquals(activity.getString(R.string.search_topic_favorite_is_empty), row(1).findViewById<TextView>(R.id.text_info).text)

        // Choosing the police tab lists that bucket's topics, again with the favourites topic
        // first.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_bucket_police
        TestStorage.waitFor("police topics") { topics() == listOf("_fav" to 0, "полиция" to 1) }

        // A recreated screen gets the view model's data; the old one no longer does.
        val oldList = list
        // After recreation, the query runs on the new screen, while the old list keeps its browse
        // adapter because it no longer receives data.
        controller.recreate()
        activity.findViewById<SearchView>(R.id.search_bar).setQuery("спасибо", false)
        suggestions("Спасибо.", "Большое спасибо.")
        assertTrue(oldList.adapter is VideoTopicAdapter)
    }

    @Test
    fun searchListsMatchingPhrasesOfAllBuckets() {
        // A search intent with a QUERY extra opens the screen straight into results from all
        // buckets.
        launch(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "спасибо"))
        suggestions("Спасибо.", "Большое спасибо.")

        activity.findViewById<SearchView>(R.id.search_bar).setQuery("пельмени", false)
        // A query matching no phrase shows the empty message in the state text.
        TestStorage.waitFor("search_empty") { state.text == activity.getString(R.string.search_empty) }

        // newIntent hands a new search to the running activity, and its results replace the old
        // ones.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "большое спасибо"))
        suggestions("Большое спасибо.")
    }

    @Test
    fun historyListsVisitsLatestFirstAndForgetsOrPlaysThem() {
        launch()
        val visits = mapOf("Меня зовут." to 2L, "Помогите!" to 1L)
        // The visit times are 2 and 1, so "Меня зовут." is the later visit; the thread is joined
        // so both writes finish first.
        thread { TestStorage.stored().filter { it.name in visits }.forEach { it.lastTimeVisited = visits[it.name]!!; Repository.bucket.updateCloudVideo(it) } }.join()
        // Focusing the empty search bar shows the history instead of results.
        activity.findViewById<SearchView>(R.id.search_bar).requestFocus()
        suggestions("Меня зовут.", "Помогите!")

        // A long click asks whether to forget the visit, and confirming removes it from the
        // history.
        row(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        suggestions("Помогите!")

        // Playing a police phrase from history switches the tab to police and starts VideoActivity
        // with that phrase.
        row(0).performClick()
        assertEquals(R.id.nav_bucket_police, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        assertEquals("Помогите!", started.getParcelableExtra<CloudVideo>(VideoActivity.KEY_VIDEO)!!.name)
    }

    @Test
    fun pullToRefreshSyncsAgainAndShowsAnErrorWhenStorageIsDown() {
        launch()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The refresh listener is read from the private mListener field so the test can trigger a
        // refresh without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // The new phrase moves the listing's date a minute back, and the clock goes six minutes
        // ahead so the refresh fetches again.
        TestStorage.put("signlangdict-common-v2", "знакомство/e.привет.mp4", -60)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        listener.onRefresh()
        TestStorage.waitFor("new phrase") { topics()?.contains("знакомство" to 3) == true }

        // With storage stopped, the refresh fails and the state text shows the error; the finally
        // block restarts storage so later tests can use it.
        TestStorage.stop()
        try {
            listener.onRefresh()
            TestStorage.waitFor("search_error") { state.text == activity.getString(R.string.search_error) }
        } finally {
            TestStorage.restart()
        }
    }
}
