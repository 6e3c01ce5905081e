/*
 * Opens the About screen from the Info screen with the InfoActivityTest helpers, then checks the
 * version line and the two text pages. Each page must show its expected line as rendered text with
 * no markup. The rate button must open a dialog.
 */
package ru.weldelor.signlangdict.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.ui.activities.AboutAppActivity

@RunWith(RobolectricTestRunner::class)
class AboutAppActivityTest {
    @Before
    fun setUp() = TestStorage.reset()

    @Test
    fun aboutShowsVersionPagesAndRateDialog() {
        InfoActivityTest.launchInfo().findViewById<View>(R.id.btn_about_app).performClick()
        val about = InfoActivityTest.started(AboutAppActivity::class.java)
        assertEquals(about.getString(R.string.about_version_placeholder, "1.0"),
            about.findViewById<TextView>(R.id.text_version).text.toString())

        // Each pair is a button and a line its page must contain; the text must also hold no "<",
        // so the HTML was rendered and not shown as source.
        for ((button, line) in listOf(R.id.btn_policy to "не собирает", R.id.btn_licenses to "Snowball Stemmer — BSD License")) {
            about.findViewById<View>(button).performClick()
            // Idling the main looper runs the work the click posted before the page text is read.
            shadowOf(Looper.getMainLooper()).idle()
            val page = about.findViewById<TextView>(R.id.text_html).text.toString()
            assertTrue(page, page.contains(line))
            assertFalse(page, page.contains("<"))
            // Going back returns to the buttons, so the next pair's button can be clicked.
            about.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }

        about.findViewById<View>(R.id.btn_rate).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
