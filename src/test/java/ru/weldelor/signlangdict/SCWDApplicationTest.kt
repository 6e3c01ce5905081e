/*
 * Robolectric test of the text settings: changeTextParams called with only one named setting must
 * leave the other as it was, and onCreate must restore both settings from storage.
 */
package ru.weldelor.signlangdict

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SCWDApplicationTest {
    @Test
    fun oneTextSettingChangedAloneKeepsTheOtherAlsoAfterRestart() {
        val app = RuntimeEnvironment.getApplication() as SCWDApplication
        // Big on, then bold on, with each call naming one setting.
        SCWDApplication.changeTextParams(app, isBig = true)
        SCWDApplication.changeTextParams(app, isBold = true)
        assertTrue(SCWDApplication.isTextBigSize)
        // Turning big off alone must not reset bold.
        SCWDApplication.changeTextParams(app, isBig = false)
        assertTrue(SCWDApplication.isTextBold)

        // A restart: the cached values are lost (here set against the stored ones) until onCreate reads them.
        val cached = { name: String -> SCWDApplication::class.java.getDeclaredField(name).apply { isAccessible = true } }
        cached("bigSize").set(null, true)
        cached("bold").set(null, false)
        // Calling onCreate again stands for the restart; the stored values are big off and bold
        // on.
        app.onCreate()
        assertFalse(SCWDApplication.isTextBigSize)
        assertTrue(SCWDApplication.isTextBold)
    }
}
