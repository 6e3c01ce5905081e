/*
 * Tests CloudVideo's parcel round trip and equals_v1, which pairs a phrase from an older bucket
 * with its copy in a -v2 bucket.
 */
package ru.weldelor.signlangdict.data.model

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudVideoTest {
    @Test
    fun parcelRoundTripKeepsEveryField() {
        val video = CloudVideo("Спасибо.", "signlangdict-common-v2", "разное/d.спасибо.mp4", "разное", "2021-01-01", "md5", "COLD", 7, true)
        video.id = 3
        video.lastTimeVisited = 11
        // The parcel is read back from position 0, where writing began.
        val parcel = Parcel.obtain()
        video.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = CloudVideo.createFromParcel(parcel)
        assertEquals(video.toString(), copy.toString())
        assertEquals(video.topic, copy.topic)
        assertEquals(11L, copy.lastTimeVisited)
        // Its hash code is odd, and an Intent carrying it must still hold no file descriptor.
        assertFalse(Intent().putExtra("video", video).hasFileDescriptors())
    }

    @Test
    fun equalsV1MatchesAcrossBucketVersionsByFileName() {
        val v2 = CloudVideo.createMock("d.спасибо.mp4", "signlangdict-common-v2", "разное")
        val v1 = CloudVideo("Спасибо.", "signlangdict-common", "d.спасибо.mp4", "null", "", "", "", 0, false)
        // The file name is the same, and signlangdict-common pairs with signlangdict-common-v2,
        // but the buckets differ, so plain equals still fails.
        assertTrue(v1.equals_v1(v2))
        assertNotEquals(v1, v2)
        // A -v2 bucket of another family does not pair, even with the same file name.
        assertFalse(v1.equals_v1(CloudVideo.createMock("d.спасибо.mp4", "signlangdict-police-v2", "разное")))
    }
}
