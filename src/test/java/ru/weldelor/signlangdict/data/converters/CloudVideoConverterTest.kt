/*
 * Checks how CloudVideoConverter turns bucket keys into phrases.
 */
package ru.weldelor.signlangdict.data.converters

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.weldelor.signlangdict.data.dto.Bucket
import ru.weldelor.signlangdict.data.dto.CloudObject

class CloudVideoConverterTest {
    private fun cloudObject(key: String) =
        CloudObject.Builder().key(key).lastModified("2021-01-01").eTag("tag").storageClass("STANDARD").build()

    @Test
    fun phraseMarkAndTopicComeFromTheKeyAndFoldersAreDropped() {
        // The two folder keys give no phrase. The prefix letter sets the end mark: q gives ?, e
        // gives !, m gives an ellipsis and d gives a full stop. KAK вас зовут becomes Как вас
        // зовут?, and keys outside a folder get the text null as their topic.
        val keys = listOf("знакомство/", "знакомство/ ", "знакомство/q.КАК вас зовут.mp4", "e.помогите.mp4",
            "пожар/m.я жду.mp4", "d.спасибо.mp4", "привет.mp4")
        val videos = CloudVideoConverter().convertObjectToVideo(Bucket("signlangdict-common-v2", "", keys.map(::cloudObject)))
        assertEquals(listOf("Как вас зовут?", "Помогите!", "Я жду\u2026", "Спасибо.", "Привет"), videos.map { it.name })
        assertEquals(listOf("знакомство", "null", "пожар", "null", "null"), videos.map { it.topic })
        assertEquals("знакомство/q.КАК вас зовут.mp4", videos[0].key)
    }
}
