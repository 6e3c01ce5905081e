/*
 * Turns entries from a storage listing into CloudVideo records. It drops directory entries, takes
 * the topic from the first path segment, and builds a display phrase from the file name, with
 * punctuation chosen by the name's first letter.
 */
package ru.weldelor.signlangdict.data.converters

import java.util.LinkedList
import java.util.Locale
import ru.weldelor.signlangdict.data.dto.Bucket
import ru.weldelor.signlangdict.data.dto.CloudObject
import ru.weldelor.signlangdict.data.model.CloudVideo

class CloudVideoConverter {

    companion object {
        private val TAG = CloudVideoConverter::class.java.simpleName
    }

    private val videoFormatsRegex = "\\.(mp4$)".toRegex()

    fun convertObjectToVideo(bucketName: String, cloudObject: CloudObject): CloudVideo? {
        // A key ending in a slash is a directory marker and yields null instead of a video.
        if(cloudObject.key.trim().endsWith("/"))
            return null
        val videoName = cloudObject.name
        // A blank topic, or one already equal to NULL_DIR, falls back to NULL_DIR.
        val topic = if(cloudObject.topic != CloudObject.NULL_DIR && cloudObject.topic.isNotBlank())
            cloudObject.topic.trim()
        else
            CloudObject.NULL_DIR
        // Example: "q.How are you.mp4" has its first dot at 1 and its last at 13, giving "How are
        // you", which becomes "How are you?" below.
        val firstDotIdx = videoName.indexOf('.')
        val lastDotIdx = videoName.lastIndexOf('.')
        // The phrase sits between the first and the last dot of the file name
        var phrase = if(firstDotIdx + 1 < lastDotIdx)
            videoName.substring(firstDotIdx+1,lastDotIdx)
        else
            videoName.replace(videoFormatsRegex, "")
        phrase = phrase.trim().lowercase(Locale.getDefault()).capitalize()
        // The first letter of the file name marks the kind of sentence
        when(videoName.firstOrNull()?.lowercaseChar()) {
            'q' -> phrase += '?'
            'e' -> phrase += '!'
            'm' -> phrase += "\u2026"
            'd' -> phrase += '.'
        }

        return CloudVideo(phrase, bucketName, cloudObject.key, topic, cloudObject.lastModified, cloudObject.eTag, cloudObject.storageClass, cloudObject.size, false)
    }

    /**
     * Directories are skipped here by isDir before the single-object overload checks the key
     * again.
     */
    fun convertObjectToVideo(bucketName: String, cloudObjects: List<CloudObject>): List<CloudVideo> {
        val listVideo = LinkedList<CloudVideo>()
        cloudObjects.forEach {
            if(!it.isDir)
                convertObjectToVideo(bucketName, it)?.let { video -> listVideo.add(video) }
        }
        return listVideo
    }

    fun convertObjectToVideo(bucket: Bucket): List<CloudVideo> {
        return convertObjectToVideo(bucket.name, bucket.objects.toList())
    }

}
