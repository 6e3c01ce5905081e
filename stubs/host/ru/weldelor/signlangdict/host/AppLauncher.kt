package ru.weldelor.signlangdict.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.stubs.StorageStub

/**
 * Stand-in for the Android device: starts the storage stand-in on 127.0.0.1 with the sample data,
 * points the app at it, launches the manifest's launcher activity as Android would and prints
 * what its first screen shows. Started by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val storage = StorageStub.start(Paths.get("stubs/storage/data"), 0, 1000)
        System.setProperty("signlangdict.storage.url", "http://127.0.0.1:${storage.port()}/")
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_result_list)
        val deadline = System.currentTimeMillis() + 20000
        do {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        } while (System.currentTimeMillis() < deadline && (list.adapter?.itemCount ?: 0) < 2)
        // Nothing lays the list out here as a device window would, so it is measured and placed by
        // hand at a fixed 480 by 1600 pixels before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        println("== ${activity.title}")
        for (i in 0 until list.childCount) println(texts(list.getChildAt(i)).joinToString(" | "))
        println("state: " + activity.findViewById<TextView>(R.id.text_state).text)
        storage.stop()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else listOf()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
