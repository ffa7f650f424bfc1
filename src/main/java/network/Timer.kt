/*
 * Wraps two blocking HTTP calls in single-item Observables. Each request runs on subscription, on
 * whatever scheduler the caller picks. Any exception, including a bad base URL or a status outside
 * 200 to 299, reaches the subscriber as an error.
 */
package network

import io.reactivex.Observable
import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client of the version and feedback service. The base URL is read again for every request.
 */
class Timer(private val baseUrl: () -> String, private val client: OkHttpClient) {

    /** GET {base}version?package=..., one item: the JSON body. */
    fun loadVersion(packageName: String): Observable<String> = Observable.fromCallable {
        // toHttpUrl throws on a malformed base, and the builder encodes the package name as a
        // query value.
        val url = (baseUrl() + "version").toHttpUrl().newBuilder()
            .addQueryParameter("package", packageName)
            .build()
        val request = Request.Builder().url(url).header("Accept", "application/json").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body!!.string()
        }
    }

    /** POST {base}feedback with every entry as a form field, one item: the body. */
    fun sendMessage(params: Map<String, String>): Observable<String> = Observable.fromCallable {
        val form = FormBody.Builder(Charsets.UTF_8)
        for ((key, value) in params) form.add(key, value)
        val request = Request.Builder().url(baseUrl() + "feedback").post(form.build()).build()
        client.newCall(request).execute().use { response ->
            val body = response.body!!.string()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $body")
            body
        }
    }
}
