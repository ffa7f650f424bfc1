/*
 * Creates Timer instances that share one lazily built OkHttpClient and read the base URL from
 * preferences on every request.
 */
package network

import android.content.Context
import app.device.UserInfoStore
import device.BuildInfo
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import tv.branerex.BranerexApp

object TimerFactory {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun create(): Timer = Timer({ serverUrl(BranerexApp.instance) }, client)

    /** The "server_url" preference if set, else BuildInfo.SERVER_URL; always ends with '/'. */
    @JvmStatic
    fun serverUrl(context: Context): String {
        val url = UserInfoStore(context).serverUrl.ifBlank { BuildInfo.SERVER_URL }
        // A base without a trailing slash gets one, so "version" becomes a new path segment
        // instead of joining the last one.
        return if (url.endsWith("/")) url else "$url/"
    }
}
