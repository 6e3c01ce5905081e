/*
 * Checks, without Robolectric, how VideoTopicAdapter flattens topics into list rows. Every topic
 * gets a header row. An expanded topic then gets one row per phrase, or an info row when it has
 * none. A collapsed topic shows its header only.
 */
package ru.weldelor.signlangdict.ui.adapters

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic

class VideoTopicAdapterTest {
    @Test
    fun expandedTopicsShowTheirPhrasesOrAnInfoRow() {
        val favourites = VideoTopic("b", VideoTopic.FAVORITE_TOPIC_NAME)
        val open = VideoTopic("b", "знакомство", mutableListOf(CloudVideo.createMock("a"), CloudVideo.createMock("b")))
        val closed = VideoTopic("b", "пожар", mutableListOf(CloudVideo.createMock("c")))
        val adapter = VideoTopicAdapter()
        adapter.topicsList = listOf(favourites, open, closed)
        // "пожар" is left out of the map, so it stays collapsed and shows only its header.
        adapter.resetExpandedTopics(mapOf(favourites to true, open to true))

        val topic = R.layout.item_video_topic
        val video = R.layout.item_cloud_video
        // Expected: favourites header, info row because favourites is empty, "знакомство" header,
        // its two phrases, then the collapsed "пожар" header.
        assertEquals(listOf(topic, R.layout.item_topic_info, topic, video, video, topic),
            (0 until adapter.itemCount).map(adapter::getItemViewType))
    }
}
