/*
 * Contract for a playback engine: it takes a surface, a listener and URLs, and reports size,
 * errors, preparation and completion through EngineListener.
 */
package player

import android.view.SurfaceView

/**
 * One playback engine (ExoPlayerImpl or MediaPlayerImpl) driven by PlayerController.
 */
interface PlayerEngine {
    fun setSurfaceView(view: SurfaceView)
    fun setListener(listener: EngineListener)
    fun playUrl(url: String)
    fun release()
    fun destroy()
}

interface EngineListener {
    fun onVideoSizeChanged(width: Int, height: Int)
    fun onError(source: PlayerEngine, message: String)
    fun onPrepared()
    fun onCompleted()
}
