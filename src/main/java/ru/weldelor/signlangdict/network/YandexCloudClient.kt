package ru.weldelor.signlangdict.network

import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import ru.weldelor.signlangdict.providers.CloudBucketProvider

/**
 * The storage address is read once, on first use: the system property STORAGE_URL_PROPERTY
 * when set, else the public object storage. Calls run on the io scheduler.
 */
object YandexCloudClient {
    const val STORAGE_URL_PROPERTY = "signlangdict.storage.url"
    private const val STORAGE_URL = "https://storage.yandexcloud.net/"

    val cloudBucketProvider: CloudBucketProvider = Retrofit.Builder()
        .baseUrl(System.getProperty(STORAGE_URL_PROPERTY) ?: STORAGE_URL)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(CloudBucketProvider::class.java)
}
