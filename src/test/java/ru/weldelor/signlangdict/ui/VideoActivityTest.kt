/*
 * Tests VideoActivity over phrases seeded in all four buckets. setUp syncs every bucket on an io
 * thread before each test. launch starts the screen with the stored CloudVideo, and played reads
 * the path of the file the player was given. Together they check load errors and retry, the
 * same-topic suggestion list and its reconnect, favourites and saved files, playing a saved file
 * while storage is down, and releasing the sensor and topic list on close. The last test checks
 * the speed and fullscreen controls.
 */
package ru.weldelor.signlangdict.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.time.Duration
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.ui.activities.SearchActivity
import ru.weldelor.signlangdict.ui.activities.VideoActivity
import ru.weldelor.signlangdict.ui.adapters.VideoTopicAdapter

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val common = "signlangdict-common-v2"
    private val key = "знакомство/q.как вас зовут.mp4"
    private val other = "знакомство/d.меня зовут.mp4"
    /**
     * The local copy of a downloaded phrase lives under filesDir at videos/<bucket>/<key>.
     */
    private val savedFile get() = File(app.filesDir, "videos/$common/$key")

    @Before
    fun setUp() {
        TestStorage.reset()
        TestStorage.put(common, key)
        TestStorage.put(common, other)
        TestStorage.put("signlangdict-police-v2", "полиция/e.помогите.mp4")
        TestStorage.put("signlangdict-medicine-v2", "аптека/d.мне нужен рецепт.mp4")
        TestStorage.put("signlangdict-emergency-v2", "пожар/q.где выход.mp4")
        Repository.init(app)
        background { Repository.bucket.downloadAllBucketsIfNeed().blockingLast() }
    }

    /**
     * Runs the call on the io scheduler and blocks until it returns; blockingGet rethrows any
     * error it raises.
     */
    private fun <T> background(call: () -> T): T = Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet()

    /** The phrase as the database holds it now. */
    private fun stored(key: String): CloudVideo = TestStorage.stored().first { it.key == key }

    /** Starts the screen as VideoActivity.playVideo does, with the phrase read from the database. */
    private fun launch(key: String) = Robolectric.buildActivity(VideoActivity::class.java,
        Intent(app, VideoActivity::class.java).putExtra(VideoActivity.KEY_VIDEO, stored(key))).setup()

    /** The path of the file the activity handed to its player. */
    private fun played(activity: VideoActivity) =
        activity.findViewById<PlayerView>(R.id.video_view).player?.currentMediaItem?.playbackProperties?.uri?.path

    private fun waitForPlayed(activity: VideoActivity, key: String) =
        TestStorage.waitFor("$key played") { played(activity)?.endsWith(key) == true }

    @Test
    fun watchFetchesThePhraseListsItsTopicRetriesAndReconnects() {
        // The phrase's file is removed from storage, so the first load fails and the error panel
        // shows.
        File(TestStorage.root, "$common/$key").delete()
        val activity = launch(key).get()
        val errorPanel = activity.findViewById<View>(R.id.error_panel)
        TestStorage.waitFor("error panel") { errorPanel.visibility == View.VISIBLE }
        // The visit is recorded even though loading failed.
        assertTrue(stored(key).lastTimeVisited > 0)

        TestStorage.put(common, key)
        activity.findViewById<View>(R.id.btn_repeat_loading).performClick()
        waitForPlayed(activity, key)
        val file = File(played(activity)!!)
        // The player gets a copy under filesDir; its content equals the key, because that is what
        // TestStorage wrote.
        assertTrue(file.startsWith(app.filesDir))
        assertEquals(key, file.readText())

        val list = activity.findViewById<RecyclerView>(R.id.suggestions_list)
        TestStorage.waitFor("the topic's other phrase") { list.findViewHolderForAdapterPosition(0) != null }
        // The suggestion list holds only the topic's other phrase, not the one playing.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForPlayed(activity, other)

        val suggestionError = activity.findViewById<View>(R.id.suggestion_error_panel)
        val reconnect = activity.findViewById<View>(R.id.btn_reconnect)
        // With storage stopped, reconnecting fails and shows the suggestion error; a reconnect
        // after the restart hides it again.
        TestStorage.stop()
        try {
            reconnect.performClick()
            TestStorage.waitFor("connection error") { suggestionError.visibility == View.VISIBLE }
        } finally {
            TestStorage.restart()
        }
        reconnect.performClick()
        TestStorage.waitFor("connection back") { suggestionError.visibility == View.GONE }
    }

    @Test
    fun favouriteIsStoredListedAndClearedWithItsFile() {
        val activity = launch(key).get()
        waitForPlayed(activity, key)
        activity.findViewById<View>(R.id.btn_favorite).performClick()
        // The favourite flag is written in the background, so the test polls the database for it.
        TestStorage.waitFor("favourite stored") { stored(key).isFavourite }

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val topics = search.findViewById<RecyclerView>(R.id.search_result_list).adapter as VideoTopicAdapter
        // A newly built search screen lists this phrase in its first topic, the favourites.
        TestStorage.waitFor("favourites topic") { topics.topicsList.firstOrNull()?.videos?.map { it.key } == listOf(key) }

        activity.findViewById<View>(R.id.btn_download).performClick()
        TestStorage.waitFor("saved file") { savedFile.exists() }
        activity.findViewById<View>(R.id.btn_favorite).performClick()
        // Clearing the favourite also deletes the saved file, as the next assertion checks.
        TestStorage.waitFor("favourite cleared") { !stored(key).isFavourite }
        assertFalse(savedFile.exists())
    }

    @Test
    fun savedPhraseIsKeptPlaysWithoutStorageAndIsDeleted() {
        val activity = launch(key).get()
        waitForPlayed(activity, key)
        activity.findViewById<View>(R.id.btn_download).performClick()
        // Downloading also marks the phrase as a favourite.
        TestStorage.waitFor("saved favourite") { savedFile.exists() && stored(key).isFavourite }
        assertEquals(key, savedFile.readText())

        TestStorage.stop()
        // Nothing answers the connection check, so the topic list is still loading, not failed.
        val silent = ServerSocket(TestStorage.port, 50, InetAddress.getByName("127.0.0.1"))
        try {
            val offline = launch(key).get()
            // Offline, the player is given the saved file's own path.
            TestStorage.waitFor("saved file played") { played(offline) == savedFile.path }
            assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.suggestion_loading_panel).visibility)
            assertEquals(View.GONE, offline.findViewById<View>(R.id.suggestion_error_panel).visibility)
            // Pressing download on a saved phrase deletes its file.
            offline.findViewById<View>(R.id.btn_download).performClick()
            TestStorage.waitFor("saved file deleted") { !savedFile.exists() }
        } finally {
            silent.close()
            TestStorage.restart()
        }
    }

    @Test
    fun closedScreenLetsGoOfTheSensorAndTheTopicList() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An accelerometer is added so the activity has a sensor to register a listener on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val closed = launch(key)
        val list = closed.get().findViewById<RecyclerView>(R.id.suggestions_list)
        TestStorage.waitFor("the topic's other phrase") { list.adapter!!.itemCount == 1 }
        assertEquals(1, sensors.listeners.size)
        closed.pause().stop().destroy()
        // Destroying the screen unregisters its only sensor listener.
        assertEquals(0, sensors.listeners.size)

        // A new phrase in the same topic, the clock moved past the window and a resync make the
        // topic hold two other phrases.
        TestStorage.put(common, "знакомство/e.привет.mp4", -60)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        background { Repository.bucket.downloadAllBucketsIfNeed().blockingLast() }
        val open = launch(key).get().findViewById<RecyclerView>(R.id.suggestions_list)
        TestStorage.waitFor("the new phrase listed") { open.adapter!!.itemCount == 2 }
        // The new screen lists both, while the closed screen's list stays at one because it no
        // longer receives updates.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun speedAndFullscreenControls() {
        val controller = launch(key)
        val activity = controller.get()
        waitForPlayed(activity, key)
        val player = activity.findViewById<PlayerView>(R.id.video_view).player!!
        val speed = activity.findViewById<View>(R.id.btn_speed)
        speed.performClick()
        // The speed button switches between 0.5 and normal speed.
        assertEquals(0.5f, player.playbackParameters.speed)
        speed.performClick()
        assertEquals(1f, player.playbackParameters.speed)

        activity.findViewById<View>(R.id.exo_fullscreen_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // The device turns as asked.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        controller.get().onBackPressed()
        // Back in fullscreen returns to portrait and does not finish the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, controller.get().requestedOrientation)
        assertFalse(controller.get().isFinishing)
    }
}
