/*
 * Picks and drives one PlayerEngine, relaying its events to a replaceable PlayerListener.
 * initialize must run first, because engine starts null and play, stop and release do nothing
 * without it. The callback may be set or changed at any time, since each relay reads it when the
 * event arrives.
 */
package player

import android.view.SurfaceView

import timber.log.Timber

class PlayerController {
        // 3 selects the ExoPlayer engine
        private var playerType = 3
        private var callback: PlayerListener? = null
        private var engine: PlayerEngine? = null
        private var url: String = ""

        fun getCallback(): PlayerListener? {
            return this.callback
        }

        fun initialize(type: Int, view: SurfaceView?) {
            playerType = type
            // Type 3 gives ExoPlayerImpl; any other value falls back to MediaPlayerImpl.
            engine = if (type == 3) ExoPlayerImpl() else MediaPlayerImpl()

            Timber.tag("player").d("create" + type + " player " + engine)

            view?.let { engine?.setSurfaceView(it) }
            engine!!.setListener ( object : EngineListener {
                        override fun onVideoSizeChanged(width: Int, height: Int) {
                            callback?.onVideoSizeChanged(width, height)
                        }

                        override fun onError(source: PlayerEngine, message: String) {
                            Timber.tag("exo").d("pl  showPlayerError${callback}")
                            callback?.onError(source, message)
                        }

                        override fun onPrepared() {
                            callback?.onPrepared()
                        }

                        override fun onCompleted() {
                            callback?.onCompleted()
                        }
                    })
        }

        fun play(url: String) {
            // Stopping first releases the previous player, so the engine sends onCompleted before
            // the new URL starts.
            stop()
            engine?.playUrl(url)
            // Sent right after the request, before the engine reports any frame or error.
            callback?.onPlaybackStarted()
        }

        fun release() {
            engine?.destroy()
        }

        fun setCallback(listener: PlayerListener?) {
            this.callback = listener
        }

        fun stop() {
            engine?.release()
        }
}
