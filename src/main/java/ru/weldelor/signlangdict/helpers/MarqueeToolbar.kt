/*
 * Makes a Toolbar's title scroll as a marquee by reaching its private title TextView through
 * reflection. The activity helper installs the toolbar as the action bar and shows the up button.
 * It applies the title before the marquee is started.
 */
package ru.weldelor.signlangdict.helpers

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

fun Toolbar.marqueeTitle() {
    try {
        // A missing field, blocked access or null is caught and only printed, leaving the title
        // unchanged.
        val titleField = Toolbar::class.java.getDeclaredField("mTitleTextView")
        titleField.isAccessible = true
        val titleTextView = titleField[this] as? TextView
        titleTextView?.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A value of -1 repeats the marquee indefinitely.
        titleTextView?.marqueeRepeatLimit = -1
        // The text view must be selected for the marquee to run.
        titleTextView?.isSelected = true
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
}

fun AppCompatActivity.initMarqueeToolbar(toolbar: Toolbar, title: String? = null) {
    setSupportActionBar(toolbar)
    val actionBar = supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)
    actionBar?.setDisplayShowHomeEnabled(true)
    if (title != null) {
        actionBar?.title = title
    }
    toolbar.marqueeTitle()
}
