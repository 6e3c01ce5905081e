package ru.weldelor.signlangdict.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.TestStorage
import ru.weldelor.signlangdict.ui.activities.SearchActivity
import ru.weldelor.signlangdict.ui.adapters.VideoTopicAdapter

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Before
    fun setUp() {
        TestStorage.reset()
        TestStorage.put("signlangdict-common-v2", "знакомство/q.как вас зовут.mp4")
        TestStorage.put("signlangdict-common-v2", "знакомство/d.меня зовут.mp4")
        TestStorage.put("signlangdict-common-v2", "d.спасибо.mp4")
        TestStorage.put("signlangdict-police-v2", "полиция/e.помогите.mp4")
        TestStorage.put("signlangdict-medicine-v2", "аптека/d.мне нужен рецепт.mp4")
        TestStorage.put("signlangdict-emergency-v2", "пожар/q.где выход.mp4")
    }

    private fun launch(): SearchActivity {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    @Test
    fun browseListsTopicsOfTheChosenBucket() {
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.search_result_list)
        val adapter = list.adapter as VideoTopicAdapter
        TestStorage.waitFor("topics") { adapter.topicsList.size == 3 }
        assertEquals(listOf("_fav", "знакомство", "null"), adapter.topicsList.map { it.name })
    }
}
