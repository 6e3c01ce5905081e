package ru.weldelor.signlangdict

import android.os.Looper
import java.io.File
import java.nio.file.Files
import java.time.Clock
import java.nio.file.attribute.FileTime
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.network.YandexCloudClient
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.stubs.StorageStub

/**
 * Test support: one storage stand-in (page size 2, so every listing is paged) over a folder that
 * each test fills with its own buckets, and the app pointed at it before its first request.
 */
object TestStorage {
    val root: File = Files.createTempDirectory("storage").toFile()
    private var stub = StorageStub.start(root.toPath(), 0, 2)
    val port = stub.port()

    init {
        System.setProperty(YandexCloudClient.STORAGE_URL_PROPERTY, "http://127.0.0.1:$port/")
    }

    /** Empties the storage and forgets the Repository of an earlier test, whose files are gone. */
    fun reset() {
        root.listFiles()?.forEach { it.deleteRecursively() }
        Repository::class.java.getDeclaredField("bucket").apply { isAccessible = true }.set(null, null)
    }

    /** Puts an object at bucket/key and gives the bucket a .date file of the given age. */
    fun put(bucket: String, key: String, ageSeconds: Long = 3600): File {
        val file = File(root, "$bucket/$key")
        file.parentFile.mkdirs()
        file.writeText(key)
        touch(bucket, ageSeconds)
        return file
    }

    fun touch(bucket: String, ageSeconds: Long) {
        val date = File(root, "$bucket.date")
        date.writeText(bucket)
        Files.setLastModifiedTime(date.toPath(), FileTime.fromMillis(Clock.systemUTC().millis() - ageSeconds * 1000))
    }

    /** The phrases in the app's database, once they are loaded. */
    fun stored(): List<CloudVideo> = Repository.bucket.getAll().filter { it.data != null }.blockingFirst().data!!

    fun stop() = stub.stop()

    fun restart() {
        stub = StorageStub.start(root.toPath(), port, 2)
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    fun waitFor(what: String, condition: () -> Boolean) {
        var tries = 400
        while (!condition()) {
            if (tries-- == 0) fail("timed out waiting for $what")
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
