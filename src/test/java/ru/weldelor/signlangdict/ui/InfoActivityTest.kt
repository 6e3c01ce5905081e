/*
 * Tests the Info screen and, in its companion, provides the launch helpers that the About, Rules
 * and rate-dialog tests also use. launchSearch starts SearchActivity from the app's launcher
 * intent. launchInfo clicks the info menu item on it, and started then builds whichever activity
 * that click asked Robolectric to start. One test checks the contact email and clearing the visit
 * history. The other checks that text size and bold settings chosen in the Info sheet reach the
 * search list.
 */
package ru.weldelor.signlangdict.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.ui.activities.InfoActivity
import ru.weldelor.signlangdict.ui.activities.SearchActivity
import ru.weldelor.signlangdict.ui.adapters.VideoTopicAdapter

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    companion object {
        fun launchSearch(): ActivityController<SearchActivity> {
            val context = RuntimeEnvironment.getApplication()
            // The launcher intent gives the activity the same start intent as a real launch; the
            // !! fails the test if the package has none.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            return Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        }

        /** Builds the activity the app started last, from the app's own intent. */
        fun <T : Activity> started(type: Class<T>): T {
            // nextStartedActivity takes the oldest recorded start off Robolectric's queue, so each
            // call returns the next activity the app asked for.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(type.name, intent.component?.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** Starts the app and opens InfoActivity through the menu item. */
        fun launchInfo(search: SearchActivity = launchSearch().get()): InfoActivity {
            shadowOf(search).clickMenuItem(R.id.menu_info)
            return started(InfoActivity::class.java)
        }
    }

    @Before
    fun setUp() {
        TestStorage.reset()
        // With one phrase in one topic, the search list holds two topics: the favourites topic
        // first, then "знакомство".
        TestStorage.put("signlangdict-common-v2", "знакомство/q.как вас зовут.mp4")
    }

    private fun topics(search: SearchActivity): List<VideoTopic> {
        val adapter = search.findViewById<RecyclerView>(R.id.search_result_list).adapter as VideoTopicAdapter
        // Loading runs off the main thread, so this polls until both topics are present.
        TestStorage.waitFor("topics") { adapter.topicsList.size == 2 }
        return adapter.topicsList
    }

    private fun visits() = TestStorage.stored().count { it.isVisited() }

    @Test
    fun contactAndClearHistory() {
        val search = launchSearch().get()
        // Topic 1 is "знакомство", and its only video is the seeded phrase.
        val video = topics(search)[1].videos[0]
        video.lastTimeVisited = 1
        // The update is made on another thread and joined, so the visit is stored before visits()
        // counts it.
        thread { Repository.bucket.updateCloudVideo(video) }.join()
        assertEquals(1, visits())
        val info = launchInfo(search)

        info.findViewById<TextView>(R.id.btn_contact).performClick()
        // The contact button starts a chooser that wraps a mailto intent addressed to exactly one
        // recipient.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("mailto:"), email.data)
        assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)

        info.findViewById<TextView>(R.id.btn_clear_history).performClick()
        // Clearing needs confirmation in a dialog, so the positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val cleared = info.getString(R.string.info_history_cleared)
        // Clearing finishes in the background, so the test waits for the toast before counting
        // visits.
        TestStorage.waitFor("toast") { ShadowToast.getTextOfLatestToast() == cleared }
        assertEquals(0, visits())
    }

    @Test
    fun textSettingsApplyToListRowsAndHeaders() {
        val search = launchSearch()
        val list = search.get().findViewById<RecyclerView>(R.id.search_result_list)
        topics(search.get())
        // Expanding topic 1 puts its phrase row at position 2, which the size check at the end
        // reads.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val info = launchInfo(search.get())
        // Search is paused and stopped, so it must come back through restart and resume before its
        // rows are checked, as when the user returns from Info.
        search.pause().stop()

        info.findViewById<TextView>(R.id.btn_text_size).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<SwitchCompat>(R.id.text_size_switch).performClick()
        sheet.findViewById<SwitchCompat>(R.id.text_bold_switch).performClick()
        // With both switches on, the sheet's preview shows the header at 24 and the body text at
        // 20.
        assertEquals(24f, sheet.findViewById<TextView>(R.id.header).textSize)
        assertEquals(20f, sheet.findViewById<TextView>(R.id.text).textSize)

        search.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the topic header and position 2 its phrase row; each must have the chosen
        // size and a bold typeface.
        for ((position, size) in listOf(1 to 24f, 2 to 20f)) {
            val text = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.text_name)
            assertEquals(size, text.textSize)
            assertEquals(Typeface.BOLD, text.typeface.style)
        }
    }
}
