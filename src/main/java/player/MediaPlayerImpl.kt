/*
 * Plays a URL with one reused android.media.MediaPlayer and forwards its prepare, size, error and
 * completion callbacks to the EngineListener. playUrl resets and reconfigures the player each
 * time. release frees the player and reports completion; destroy drops the listener first, so that
 * report is not sent.
 */
package player

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.SurfaceView

/**
 * The "standard" engine on android.media.MediaPlayer, with ExoPlayerImpl's contract.
 */
class MediaPlayerImpl : PlayerEngine {
    private var player: MediaPlayer? = null
    private var surfaceView: SurfaceView? = null
    private var listener: EngineListener? = null

    override fun setSurfaceView(view: SurfaceView) {
        surfaceView = view
    }

    override fun setListener(listener: EngineListener) {
        this.listener = listener
    }

    override fun playUrl(url: String) {
        try {
            val mp = player ?: MediaPlayer().also { player = it }
            mp.setOnPreparedListener { it.start(); listener?.onPrepared() }
            mp.setOnVideoSizeChangedListener { _, w, h -> listener?.onVideoSizeChanged(w, h) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mp.setOnErrorListener { _, what, extra ->
                listener?.onError(this, "Не удалось воспроизвести поток ($what, $extra)")
                true
            }
            mp.setOnCompletionListener { listener?.onCompleted() }
            // reset returns a reused player to the idle state, so setDataSource is allowed again.
            mp.reset()
            surfaceView?.holder?.let { mp.setDisplay(it) }
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            listener?.onError(this, "Error play Url")
        }
    }

    override fun release() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
        listener?.onCompleted()
    }

    override fun destroy() {
        listener = null
        release()
    }
}
