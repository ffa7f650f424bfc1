/*
 * Wraps an ExoPlayer instance behind PlayerEngine, building it lazily on the first playUrl and
 * discarding it on release. The surface view and listener are only stored, and the view is applied
 * when the player is built, so setSurfaceView must come before playback starts. Player callbacks
 * for errors, the first rendered frame and video size are forwarded to the EngineListener.
 */
package player

import android.view.SurfaceView

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.video.VideoSize

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory

import tv.branerex.BranerexApp

import timber.log.Timber

class ExoPlayerImpl : PlayerEngine {
    private var player: ExoPlayer? = null
    private val extractorsFactory = DefaultExtractorsFactory()
    private var surfaceView: SurfaceView? = null
    private var listener: EngineListener? = null

    /**
     * Lets the TS extractor treat non-IDR frames as keyframes; the flag is set once, before any
     * player built from this factory uses it.
     */
    init { extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES) }
    private fun createPlayer() {
        val renderersFactory = DefaultRenderersFactory(BranerexApp.instance.applicationContext)
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

        val builder: ExoPlayer.Builder = ExoPlayer.Builder(BranerexApp.instance.applicationContext, renderersFactory)

            builder.setMediaSourceFactory(DefaultMediaSourceFactory(BranerexApp.instance.applicationContext,extractorsFactory))
            player = builder.build()

        // A view set after this point is not passed on until a new player is created following a
        // release.
        player?.setVideoSurfaceView(surfaceView)
        player?.addListener(object : Player.Listener {

            override fun onPlayerError(error: PlaybackException) {
               Timber.tag("exo").d("onPlayerError ${listener}")
                listener?.onError(this@ExoPlayerImpl, "Не удалось найти видео кодек! " + error.message)
            }
            // The first rendered frame, not the player's ready state, is what gets reported as
            // onPrepared.
            override fun onRenderedFirstFrame() {
                listener?.onPrepared()
            }
            // For example, width 720, height 576 and pixel ratio 1.4222 give 1023 (toInt truncates
            // 1023.98) by 576.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // width is scaled by the pixel aspect ratio
                listener?.onVideoSizeChanged((videoSize.width*videoSize.pixelWidthHeightRatio).toInt(), videoSize.height)
            }
        })
    }
    override fun setSurfaceView(view: SurfaceView) {
        surfaceView = view
    }

    override fun setListener(listener: EngineListener) {
        this.listener = listener
    }

    override fun destroy() {
          // Clearing the listener before release means destroy, unlike release, sends no
          // onCompleted.
          listener = null
        release()
    }

    override fun release() {
        player?.stop()
        player?.release()
        player = null
        // onCompleted fires on every release, even when no player existed.
        listener?.onCompleted()

    }

    override fun playUrl(url: String) {
        Timber.tag("exo").d("playUrl ${url}")
        // Rebuilds the player after a release, since release sets it to null.
        if (player == null) {
            createPlayer()
        }
        val mediaItem = MediaItem.fromUri(url)
        player!!.playWhenReady = true
        try {
            player!!.setMediaItem(mediaItem)
            player!!.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.tag("exo").d("Exception ${listener}")
            listener?.onError(this, "Error play Url")
        }
    }
}
