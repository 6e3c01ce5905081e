/*
 * Models a bucket's named topic with its videos; equality and hashing use only bucket and name,
 * ignoring the video list.
 */
package ru.weldelor.signlangdict.data.model.viewmodel

import ru.weldelor.signlangdict.data.model.CloudVideo

data class VideoTopic(
    var bucketName: String,
    var name: String,
    var videos: MutableList<CloudVideo> = mutableListOf()
) {
    companion object {
        const val FAVORITE_TOPIC_NAME = "_fav"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTopic) return false
        if (bucketName != other.bucketName) return false
        if (name != other.name) return false
        return true
    }

    fun isFavorite(): Boolean {
        return name == FAVORITE_TOPIC_NAME
    }

    /**
     * Checks for the literal string "null", not a null reference.
     */
    fun isNullName(): Boolean {
        return name == "null"
    }

    /**
     * Uses the same fields as equals, so video list edits never change the hash.
     */
    override fun hashCode(): Int {
        var result = bucketName.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
