/*
 * Represents one entry of a storage listing and is created only through Builder. The key drives
 * the derived topic, name and isDir properties. Comparison uses the key ignoring case, so sorted
 * lists follow path order regardless of letter case.
 */
package ru.weldelor.signlangdict.data.dto

class CloudObject private constructor(config: Builder) : Comparable<CloudObject> {
    companion object {
        private val TAG = CloudObject::class.java.simpleName
        const val NULL_DIR = "null"
    }

    var key: String
    var lastModified: String
    var eTag: String
    var storageClass: String
    var size: Int

    /**
     * Example: "police/q.Stop.mp4" gives "police", "a/b/c.mp4" gives "a", and a key with no slash
     * gives NULL_DIR.
     */
    val topic: String
    get() = key.split('/').let { dirs ->
        if(dirs.size >= 2)
            dirs.getOrNull(0) ?: NULL_DIR
    else
        NULL_DIR
    }

    /**
     * "police/q.Stop.mp4" gives "q.Stop.mp4", and a directory key such as "police/" gives an empty
     * string.
     */
    val name: String
    get() = key.substringAfterLast('/')

    val isDir
    get() = key.endsWith('/')

    /**
     * Building without key, lastModified, eTag or storageClass throws NullPointerException, while
     * size defaults to 0.
     */
    init{
        key = config.key!!
        lastModified = config.lastModified!!
        eTag = config.eTag!!
        storageClass = config.storageClass!!
        size = config.size
    }

    override fun toString(): String {
        return "CloudObject(key='$key', lastModified='$lastModified', eTag='$eTag', storageClass='$storageClass', size=$size)"
    }

    override fun compareTo(other: CloudObject): Int {
        return key.compareTo(other.key, true)
    }

    class Builder {
        var key: String? = null
        var lastModified: String? = null
        var eTag: String? = null
        var storageClass: String? = null
        var size: Int = 0

        fun key(value: String): Builder {
            key = value
            return this
        }
        fun lastModified(value: String): Builder {
            lastModified = value
            return this
        }
        fun eTag(value: String): Builder {
            eTag = value
            return this
        }
        fun storageClass(value: String): Builder {
            storageClass = value
            return this
        }
        fun size(value: Int): Builder {
            size = value
            return this
        }
        fun build(): CloudObject {
            return CloudObject(this)
        }
    }
}
