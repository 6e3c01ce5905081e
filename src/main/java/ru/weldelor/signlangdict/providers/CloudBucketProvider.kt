package ru.weldelor.signlangdict.providers

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Path-style requests to the object storage: "<bucket>" lists it, "<bucket>/<key>" is a file.
 */
interface CloudBucketProvider {
    @GET("{bucket}")
    fun getObjectList(@Path("bucket") bucketName: String, @Query("marker") marker: String?): Observable<Response<ResponseBody>>

    @GET("{bucket}?max-keys=1")
    fun checkConnection(@Path("bucket") bucketName: String): Observable<Response<ResponseBody>>

    @GET("{file}")
    fun isBucketChanged(@Path("file") fileName: String, @Header("If-Modified-Since") lastModified: String): Observable<Response<ResponseBody>>

    /**
     * The key keeps its "/" separators; a missing object ends in an error.
     */
    @Streaming
    @GET("{bucket}/{key}")
    fun getObject(@Path("bucket") bucketName: String, @Path("key", encoded = true) key: String): Observable<ResponseBody>
}
