/*
 * Downloads a URL with OkHttp into a content Uri or, when no Uri is given, into a file path,
 * reporting progress and outcome through callbacks. startDownloadFile launches on the main
 * dispatcher, moves the blocking transfer to the IO dispatcher, then calls success or error.
 * loadFile reports its outcome by its return value: an empty string means success, and any other
 * string is the message passed to error. Progress values are posted back to the main scope from
 * inside the copy loop.
 */
package app.download

import android.content.Context
import android.net.Uri
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloader(private val context: Context) {
    private val client = OkHttpClient()
    private val scope = CoroutineScope(Dispatchers.Main)

    private suspend fun loadFile(url: String, savePath: String, uri: Uri?, progress: (Int) -> Unit): String {
        try {
            // Validates the URL; a malformed one ends up in the IOException branch
            URL(url)

            val request = Request.Builder()
                .url(url)
                .build()

            // execute blocks the calling thread, which is why loadFile runs under Dispatchers.IO.
            val response: Response = client.newCall(request).execute()

            if (response.isSuccessful) {
                var outputStream: OutputStream? = null
                var inputStream: InputStream? = null

                try {
                    var totalRead: Int = 0
                    val fileSize: Long
                    val buf: ByteArray = ByteArray(1024 * 4)

                    // A non-null uri takes priority, and savePath is then ignored.
                    if (uri != null) {
                        outputStream = context.getContentResolver().openOutputStream(uri)!!
                    } else {
                        outputStream = FileOutputStream(savePath)
                    }

                    fileSize = response.body!!.contentLength()
                    inputStream = response.body!!.byteStream()
                    loop@ while (true) {
                        val read: Int = inputStream.read(buf)
                        if (read == -1) {
                            break@loop
                        }
                        outputStream.write(buf, 0, read)

                        totalRead += read

                        // Each chunk posts a percentage to the main thread, e.g. 2048 of 8192
                        // bytes gives 25.
                        // A size of -1 (no content length) posts no percentage.
                        if (fileSize > 0) scope.launch {
                            progress((totalRead.toFloat() / fileSize.toFloat() * 100F).toInt())
                        }
                    }
                    return ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    return e.localizedMessage
                } finally {
                    // Both streams close whether the copy succeeded or threw, and the null checks
                    // cover a failure before either stream was opened.
                    outputStream?.close()
                    inputStream?.close()
                }
            } else {
                response.close()
                return "No file to download. Server replied HTTP code: ${response.code}"
            }
        } catch (e: IOException) {
            // Failures before the copy starts, including a malformed URL, get this prefix so they
            // read as connection errors.
            return "Error connect to server. ${e.localizedMessage}"
        } catch (e: Exception) {
            e.printStackTrace()
            return e.localizedMessage
        }
    }

    fun startDownloadFile(url: String, savePath: String, uri: Uri?, success: () -> Unit, error: (String) -> Unit, progress: (Int) -> Unit): Job {
        return scope.launch {
            val message = withContext(Dispatchers.IO) {
                loadFile(url, savePath, uri, progress)
            }
            // Back on the main dispatcher here, so success and error run on the main thread.
            if (message.isEmpty()) {
                success()
            } else {
                error(message)
            }
        }
    }
}
