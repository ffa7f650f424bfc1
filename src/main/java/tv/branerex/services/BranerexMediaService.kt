/*
 * Service that plays a stream URL through PlayerController and, while no client is bound, shows a
 * media notification under id 3 with play, pause and close actions. While a client is bound,
 * startPlayback and stopPlay broadcast status intents instead of driving the player, so the client
 * plays the URL itself. On unbind, a user setting decides whether the service stops or takes over
 * playback in the background with a three-hour sleep timer. onRebind hands control back by
 * stopping the local player. playUrl sets the shared fields (url, channelId, title, program,
 * logo), the "play" notification action reuses them, and playerState chooses which notification is
 * posted.
 */
package tv.branerex.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import helpers.LocalBinder
import helpers.NotificationHelper
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import player.PlayerController
import app.device.UserInfoStore
import io.reactivex.disposables.Disposable
import tv.branerex.BranerexApp
import tv.branerex.pages.MainActivity
import java.util.concurrent.TimeUnit

class BranerexMediaService : Service() {
    companion object {
        /**
         * Receivers filter on this action and read the status code and URL from the two extras.
         */
        const val INTENT_ACTION = "tv.branerex.service"
        const val INTENT_STATUS = "branerex_service_status"
        const val INTENT_DATA = "branerex_service_data"

        const val STATUS_CONNECTING_START = 3
        const val STATUS_CONNECTING_DONE = 0
        const val STATUS_STOP = 2

        /**
         * Values of playerState; updateNotification maps each one to a notification layout.
         */
        const val PLAYER_CONNECTING = 0
        const val PLAYER_PAUSE = 1
        const val PLAYER_PLAYING = 2
    }

    private val player = PlayerController()

    /**
     * True from onBind or onRebind until onUnbind; while it is true, notifications are skipped and
     * playback goes out as broadcasts.
     */
    private var isBound = false
    // Whether playback may continue in the background after unbind
    private var keepAlive = true
    /**
     * Starts at 0, which equals PLAYER_CONNECTING.
     */
    private var playerState : Int = 0
    private var playerType: Int = 0
    private var url = ""
    /**
     * A negative id means no channel; playUrl ignores negative ids, and onUnbind needs one that is
     * >= 0 to keep playing.
     */
    private var channelId = -1
    private var title = ""
    private var program = ""
    private var logo = ""
    private lateinit var notificationManager: NotificationManager

    private val handler = Handler()
    private lateinit var settings : UserInfoStore
    private var sleepTimer : Disposable? = null

    private val currentUrl : String
        get() = url

    val playingUrl : String
        get() {
            return currentUrl
        }

    /**
     * The URL goes with the status so that a bound client can start the stream itself.
     */
    private fun broadcastConnectingDone() {
        val intent = Intent(INTENT_ACTION)
        intent.putExtra(INTENT_STATUS, STATUS_CONNECTING_DONE)
        intent.putExtra(INTENT_DATA, currentUrl)
        sendBroadcast(intent)
    }

    private fun broadcastStop() {
        val intent = Intent(INTENT_ACTION)
        intent.putExtra(INTENT_STATUS, STATUS_STOP)
        sendBroadcast(intent)
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0
     * instead of keeping stale ones.
     */
    val contentIntent: PendingIntent
        get() {
            val it = Intent(this, MainActivity::class.java)
            it.putExtra("notification", true)
            return PendingIntent.getActivity(this,
                0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

    /**
     * Every state change re-posts the notification, which does nothing while a client is bound.
     */
    private fun setPlayerState(state: Int) {
        playerState = state
        updateNotification()
    }

    private fun showNotification() {
        val deleteIntent = Intent(this, BranerexMediaService::class.java)
        deleteIntent.setAction("close")
        val notification = NotificationHelper.createNotification(applicationContext,
            title, program, logo, contentIntent,
            PendingIntent.getService(this, 1003, deleteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        // Id 3 matches the foreground notification from onCreate, so this replaces it.
        notificationManager.notify(3, notification)
    }

    private fun showPlayNotification() {
        val playIntent = Intent(this, BranerexMediaService::class.java)
        playIntent.setAction("play")
        val deleteIntent = Intent(this, BranerexMediaService::class.java)
        deleteIntent.setAction("close")
        // The play and pause intents share request code 1002, but their actions differ, so the
        // system treats them as separate PendingIntents.
        val playActionIntent = PendingIntent.getService(this, 1002, playIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val deleteActionIntent = PendingIntent.getService(this, 1003, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationHelper.createPlayerNotification(
            applicationContext,
            title, program, logo,
            false,
            contentIntent,
            playActionIntent, deleteActionIntent)
        notificationManager.notify(3, notification)
    }

    private fun showPauseNotification() {
        val pauseIntent = Intent(this, BranerexMediaService::class.java)
        pauseIntent.setAction("pause")
        val deleteIntent = Intent(this, BranerexMediaService::class.java)
        deleteIntent.setAction("close")
        val pauseActionIntent = PendingIntent.getService(this, 1002, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val deleteActionIntent = PendingIntent.getService(this, 1003, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationHelper.createPlayerNotification(
            applicationContext,
            title, program, logo,
            true,
            contentIntent,
            pauseActionIntent, deleteActionIntent)
        notificationManager.notify(3, notification)
    }

    /**
     * Bound: tell the client to play. Unbound: play locally. In both cases the state becomes
     * PLAYING.
     */
    private fun startPlayback() {
        Timber.tag("thread").d("startServicePlayer $isBound $currentUrl")
        if (isBound)
            broadcastConnectingDone()
        else
            player.play(currentUrl)
        setPlayerState(PLAYER_PLAYING)
    }

    private fun startSleepTimer() {
        // The old timer is disposed before the bound check, so a call while bound cancels any
        // running timer and starts none.
        sleepTimer?.dispose()
        if (isBound) return
        Timber.tag("BranerexService").e("startSleepTimer")
        // After three hours stopPlay moves the service to the paused state; errors from the timer
        // are ignored.
        sleepTimer = io.reactivex.Observable.timer(3L, TimeUnit.HOURS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.tag("BranerexService").e("sleep from timer")
                stopPlay()
            }, { })
    }

    private fun updateNotification() {
        if (isBound) return
        // The old notification is cancelled first; a state outside the three known values leaves
        // no notification.
        notificationManager.cancel(3)
        when (playerState) {
            PLAYER_CONNECTING -> showNotification()
            PLAYER_PAUSE -> showPlayNotification()
            PLAYER_PLAYING -> showPauseNotification()
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        settings = BranerexApp.instance.repository
        playerType = settings.playerType
        // On API 26 and higher the service goes to the foreground as soon as it is created, under
        // the same id 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = NotificationHelper.createForegroundNotification(applicationContext, "Branerex TV", null)
            NotificationHelper.createChannel(applicationContext)
            startForeground(3, notification)
        }
        Timber.tag("BranerexService").e("onCreate")
    }

    /**
     * A binding client takes over playback control: the notification and sleep timer go, and
     * keepAlive is reset so a later unbind may continue.
     */
    override fun onBind(intent: Intent?): IBinder? {
        isBound = true
        keepAlive = true
        notificationManager.cancel(3)
        sleepTimer?.dispose()
        Timber.tag("BranerexService").e("onBind")
        return LocalBinder(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag("BranerexService").e("onStartCommand $intent ${intent?.extras}")
        // These actions come from the notification PendingIntents. "play" replays the stored
        // fields, so it does nothing after reset(), but the sleep timer still starts.
        if (intent?.action == "play") {
            playUrl(channelId, url, title, program, logo)
            startSleepTimer()
        }
        if (intent?.action == "pause") {
            stopPlay()
        }
        if (intent?.action == "close") {
            notificationManager.cancel(3)
            stopSelf()
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * Returning true makes the system call onRebind on the next bind. Only setting 2 keeps
     * playing, for example a PLAYING channel 5 gets a pause notification, local playback and a
     * sleep timer; settings 0 and 1 stop the service; other values leave it running untouched.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        isBound = false
        Log.e("bind", "onUnbind ${intent?.action}")
        Timber.tag("BranerexService").e("onUnbind ${intent?.action}")
        // What happens once the app is hidden depends on the user's setting
        when(settings.playingTypeAfterHideApp) {
            0, 1 -> {
                notificationManager.cancel(3)
                stopSelf()
            }
            2 -> {
                if (keepAlive && this.channelId >= 0) {
                    updateNotification()
                    // isBound is already false here, so startPlayback calls player.play rather
                    // than broadcasting.
                    player.initialize(playerType, null)
                    if (playerState == PLAYER_PLAYING) {
                        startPlayback()
                        startSleepTimer()
                    }
                } else {
                    notificationManager.cancel(3)
                    stopSelf()
                }
            }
        }
        return true
    }

    /**
     * The returning client takes playback over again: the local player stops and the media
     * notification is swapped for the plain foreground one on API 26 and higher.
     */
    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        isBound = true
        keepAlive = true
        player.stop()
        notificationManager.cancel(3)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = NotificationHelper.createForegroundNotification(applicationContext, "Branerex TV", null)
            notificationManager.notify(
                3,
                notification
            )
        }
        sleepTimer?.dispose()
        Timber.tag("BranerexService").e("onRebind")
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        sleepTimer?.dispose()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.deleteChannel(applicationContext)
        }
        Timber.tag("BranerexService").e("onDestroy")
    }

    fun playUrl(channelId: Int, url: String, title: String, tvProgram: String, logo: String) {
        // An empty URL or negative id is ignored and stored fields stay as they were; otherwise
        // the state goes CONNECTING then PLAYING at once, and each step re-posts the notification
        // while unbound.
        if (url.isNotEmpty() && channelId >= 0) {
            this.channelId = channelId
            this.url = url
            this.title = title
            this.program = tvProgram
            this.logo = logo
            setPlayerState(PLAYER_CONNECTING)

            startPlayback()
        }
        Timber.tag("BranerexService").e("playUrl $url isBind ${isBound}")
    }

    fun stopPlay() {
        Timber.tag("BranerexService").e("stopPlay")
        // Mirrors startPlayback: a bound client is told to stop, otherwise the local player stops;
        // in both cases the state becomes PAUSE.
        if (isBound)
            broadcastStop()
        else
            player.stop()
        setPlayerState(PLAYER_PAUSE)
    }

    fun getPlayerState(): Int {
        return playerState
    }

    /**
     * With keepAlive false the next unbind stops the service even under setting 2; onBind and
     * onRebind set it back to true.
     */
    fun disableKeepAlive() {
        keepAlive = false
    }

    /**
     * Clearing channelId makes a later unbind stop the service and makes the "play" action do
     * nothing until playUrl runs again.
     */
    fun reset() {
        channelId = -1
        url = ""
        title = ""
        program = ""
        logo = ""
        stopPlay()
    }
}
