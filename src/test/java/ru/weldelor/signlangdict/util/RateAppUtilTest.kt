/*
 * Checks the rate prompt across repeated launches of SearchActivity within one test. The first
 * four launches show no dialog, and the fifth shows one. Confirming it starts a view intent for
 * the app's market page.
 */
package ru.weldelor.signlangdict.util

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.ui.InfoActivityTest

@RunWith(RobolectricTestRunner::class)
class RateAppUtilTest {
    @Before
    fun setUp() = TestStorage.reset()

    @Test
    fun fifthLaunchAsksToRateAndYesOpensStorePage() {
        // Four launches are not enough to show the prompt, so no dialog exists yet.
        repeat(4) { InfoActivityTest.launchSearch() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        InfoActivityTest.launchSearch()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posted, so the store intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=ru.weldelor.signlangdict"), store.data)
    }
}
