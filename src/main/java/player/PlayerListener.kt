/*
 * Receives playback events relayed from a PlayerEngine by PlayerController.
 */
package player

interface PlayerListener {
    fun onVideoSizeChanged(width: Int, height: Int)

    fun onError(engine: PlayerEngine, message: String)

    fun onPrepared()

    fun onCompleted()

    fun onPlaybackStarted()

}
