/*
 * Imports an M3U or M3U8 playlist chosen by the user and turns its entries into channel objects.
 * checkPermissionAndPick either asks for read-storage permission or opens a file picker. The host
 * must forward onRequestPermissionsResult and onActivityResult here: a granted permission retries
 * the pick, and a picked path is parsed on the io scheduler. Results, errors and loading state
 * reach the listener on the main thread. The last parsed list is kept in channels and the running
 * subscription in disposable.
 */
package app.playlist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import filepicker.FilePickerBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.channels2.Playlist as Channel
import app.channels2.StreamInfo
import java.io.File
import java.io.FileInputStream
import java.util.regex.Pattern

class PlaylistImporter {
    private val PERMISSION_REQUEST_CODE = 1001
    private val FILE_PICK_REQUEST_CODE = 1002

    private var disposable: Disposable? = null
    /**
     * Overwritten by each parse, on the io thread.
     */
    private var channels: List<Channel> = listOf()


    interface ImportListener {
        fun showChannels(channels: List<Channel>)
        fun setLoading(isLoading: Boolean)
        fun showError(message: String)
    }

    /**
     * With no listener set, results and errors are not reported anywhere.
     */
    var listener: ImportListener? = null

    private fun hasStoragePermission(activity: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            activity, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun loadPlaylist(path: String) {
        listener?.setLoading(true)
        // setLoading(true) is called before parsing starts, and setLoading(false) is called on
        // both the success path and the error path.
        disposable = Observable.fromCallable { parsePlaylist(path) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ channels ->
                listener?.setLoading(false)
                listener?.showChannels(channels)
            }, { throwable ->
                listener?.setLoading(false)
                // Uses toString when the throwable has no localized message.
                listener?.showError(throwable.localizedMessage ?: throwable.toString())
            })
    }

    private fun parsePlaylist(path: String): List<Channel> {
        val inputStream = FileInputStream(File(path))
        val playlistParser = PlaylistParser()
        // use closes the stream even if parsing throws, and the exception then reaches the error
        // callback.
        val result = inputStream.use { playlistParser.parse(it) }
        // Entries without a URL are skipped; each remaining entry becomes a channel with one stream.
        this.channels = result.entries?.mapNotNull { entry ->
            val title = entry.name ?: ""
            // A null URL counts as empty, so that entry is skipped; a null name becomes an empty
            // title.
            val url = entry.url ?: ""
            if (url.isNotEmpty()) {
                val streams = listOf(
                    StreamInfo(0, 1000, StreamInfo.defaultType(), "", url, "")
                )
                Channel().apply {
                    this.title = title
                    this.streams = streams
                }
            } else {
                null
            }
        } ?: listOf()
        return this.channels
    }

    private fun requestStoragePermission(fragment: Fragment) {
        fragment.requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE
        )
    }

    private fun openFilePicker(fr: Fragment) {
        FilePickerBuilder()
            .withFragment(fr)
            .withFilterDirectories(true)
            .withPattern(Pattern.compile(".*\\.(m3u|m3u8)$"))
            .withHiddenFiles(false)
            .withRequestCode(FILE_PICK_REQUEST_CODE)
            .build()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Context) {
        // A cancelled pick or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == FILE_PICK_REQUEST_CODE) {
            try {
                // Returns quietly when the intent or its path extra is missing.
                val filePath = data?.getStringExtra("result_file_path") ?: return
                loadPlaylist(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
        fr: Fragment
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked; an empty array gives null, so the picker is not
            // opened.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                // The check passes now, so the picker opens.
                checkPermissionAndPick(fr)
            }
        }
    }

    fun checkPermissionAndPick(fr: Fragment) {
        if (hasStoragePermission(fr.requireContext())) {
            openFilePicker(fr)
        } else {
            requestStoragePermission(fr)
        }
    }
}
