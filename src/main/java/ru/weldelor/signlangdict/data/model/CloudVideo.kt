/*
 * Holds the metadata of one stored video and passes it between Android components as a Parcel.
 * Sorting puts favourites first and then orders by name. equals and hashCode rest on bucket and
 * key, and equals also checks topic. The _v1 helpers instead match videos by bucket lookup and by
 * the last segment of the key.
 */
package ru.weldelor.signlangdict.data.model

import android.os.Parcel
import android.os.Parcelable

import ru.weldelor.signlangdict.data.dto.BucketName

class CloudVideo() : Comparable<CloudVideo>, Parcelable {

    var id = 0L
    /**
     * Reading any lateinit string before it is set, as after the no-arg constructor alone, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var name: String
    lateinit var topic: String
    lateinit var bucketName: String
    lateinit var key: String
    lateinit var lastModified: String
    lateinit var md5: String
    lateinit var storageClass: String

    var size = 0

    /**
     * Stays 0 until it is set elsewhere; isVisited treats any positive value as visited.
     */
    var lastTimeVisited = 0L

    var isFavourite = false

    constructor(name: String,
                bucketName: String,
                key: String,
                topic: String,
                lastModified: String,
                md5: String,
                storageClass: String,
                size: Int,
                isFavorite: Boolean) : this() {
        this.name = name
        this.topic = topic
        this.bucketName = bucketName
        this.key = key
        this.lastModified = lastModified
        this.md5 = md5
        this.storageClass = storageClass
        this.size = size
        this.isFavourite = isFavorite
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string in the parcel
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()!!
        topic = parcel.readString()!!
        bucketName = parcel.readString()!!
        key = parcel.readString()!!
        lastModified = parcel.readString()!!
        md5 = parcel.readString()!!
        storageClass = parcel.readString()!!
        size = parcel.readInt()
        lastTimeVisited = parcel.readLong()
        isFavourite = parcel.readByte() != 0.toByte()
    }

    /**
     * Favourites come first, then names in String order: a favourite named "b" sorts before a
     * non-favourite named "a".
     */
    override fun compareTo(other: CloudVideo): Int {
        if (isFavourite == other.isFavourite)
            return name.compareTo(other.name)
        else
            return if (isFavourite) -1 else 1
    }

    fun isVisited() = lastTimeVisited > 0

    /**
     * Two videos with the same bucket and key but different topics are not equal.
     */
    override fun equals(other: Any?) = if (this === other) true else if (other is CloudVideo) {
        if (bucketName != other.bucketName)
            false
        else if (key != other.key)
            false
        else
            (topic == other.topic)
    } else false

    /**
     * Часть ключа после последнего '/', либо весь ключ, если '/' в нём нет
     */
    fun getKey_v1(): String {
        // For example, "topic/name" gives "name" and "a/b/c" gives "c".
        return key.takeLastWhile { it != '/' }
    }

    fun is_v1(): Boolean {
        return !key.contains("/")
    }

    /**
     * Ignores topic, so "t1/word" and "t2/word" whose buckets resolve to the same BucketName are
     * equal here.
     */
    fun equals_v1(other: Any?) = if (this === other) true else if (other is CloudVideo) {
        if (BucketName.findByName_vAny(bucketName) != BucketName.findByName_vAny(other.bucketName))
            false
        else if (getKey_v1() != other.getKey_v1())
            false
        else
            true
    } else false

    /**
     * Omits topic, so objects that equals accepts, which share bucket and key, get the same hash.
     */
    override fun hashCode(): Int {
        return (bucketName + key).hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CloudVideo(id=$id, name='$name', bucketName='$bucketName', key='$key', lastModified='$lastModified'," +
                " md5='$md5', storageClass='$storageClass', size=$size, isFavourite=$isFavourite)";
    }

    fun isNullTopic() = (topic == "null")

    /**
     * The write order must match the Parcel constructor's read order, or fields land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(topic)
        parcel.writeString(bucketName)
        parcel.writeString(key)
        parcel.writeString(lastModified)
        parcel.writeString(md5)
        parcel.writeString(storageClass)
        parcel.writeInt(size)
        parcel.writeLong(lastTimeVisited)
        parcel.writeByte(if (isFavourite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CloudVideo> {
        override fun createFromParcel(parcel: Parcel): CloudVideo {
            return CloudVideo(parcel)
        }

        override fun newArray(size: Int): Array<CloudVideo?> {
            return arrayOfNulls(size)
        }

        fun createMock(name: String = "name",
                       bucket: String = "bucket",
                       topic: String = "topic",
                       lastModified: String = "lastModified",
                       md5: String = "md5",
                       storageClass: String = "storageClass",
                       size: Int = 0,
                       isFavorite: Boolean = false): CloudVideo {
            // The key is built as topic and name joined by '/', so the defaults give the key
            // "topic/name" and getKey_v1 returns "name".
            return CloudVideo(name, bucket, "$topic/$name", topic, lastModified, md5, storageClass, size, isFavorite)
        }
    }
}
