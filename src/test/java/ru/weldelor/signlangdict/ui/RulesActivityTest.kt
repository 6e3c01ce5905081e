/*
 * Opens the Rules screen from the Info screen and checks its two layouts. On the default screen,
 * the rules sit in a carousel with previous and next buttons and a dot indicator. With the "large"
 * qualifier, they sit in a plain vertical list without those controls. In both, the list holds one
 * item per entry of the communication_rules array.
 */
package ru.weldelor.signlangdict.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.ui.activities.RulesActivity

@RunWith(RobolectricTestRunner::class)
class RulesActivityTest {
    @Before
    fun setUp() = TestStorage.reset()

    private fun launch(): RulesActivity {
        InfoActivityTest.launchInfo().findViewById<View>(R.id.btn_rules).performClick()
        return InfoActivityTest.started(RulesActivity::class.java)
    }

    @Test
    fun smallScreenShowsCarouselWithArrowsAndDots() {
        val rules = launch()
        val count = rules.resources.getStringArray(R.array.communication_rules).size
        val list = rules.findViewById<RecyclerView>(R.id.list_rules)
        val carousel = list.layoutManager as CarouselLayoutManager
        val prev = rules.findViewById<View>(R.id.btn_prev)
        assertEquals(count, list.adapter!!.itemCount)
        assertEquals(count, rules.findViewById<ScrollingPagerIndicator>(R.id.dot_indicator).visibleDotCount)
        // On the first rule there is nothing before it, so the previous button starts disabled.
        assertFalse(prev.isEnabled)

        rules.findViewById<View>(R.id.btn_next).performClick()
        // Idling two simulated seconds lets the carousel finish scrolling before its centre item
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, carousel.centerItemPosition)
        // Once the carousel has left the first rule, the previous button is enabled.
        assertTrue(prev.isEnabled)

        prev.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, carousel.centerItemPosition)
    }

    @Test
    @Config(qualifiers = "large")
    fun largeScreenShowsPlainList() {
        val rules = launch()
        val list = rules.findViewById<RecyclerView>(R.id.list_rules)
        assertEquals(rules.resources.getStringArray(R.array.communication_rules).size, list.adapter!!.itemCount)
        assertEquals(RecyclerView.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        // The large layout has no arrow or dot views, so findViewById returns null for them.
        assertNull(rules.findViewById(R.id.btn_next))
        assertNull(rules.findViewById(R.id.dot_indicator))
    }
}
