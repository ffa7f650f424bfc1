/*
 * Builds the notifications the media service posts, all on one low-importance channel created
 * here. The foreground notification has only a title and optional text, and it is ongoing, so the
 * user cannot swipe it away. The two player notifications share one private builder that wires the
 * tap and dismiss intents. Both add a close action that fires the dismiss intent, and the player
 * variant also adds a play or pause action.
 */
package helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import tv.branerex.R

/**
 * Notifications of BranerexMediaService: the foreground one and the player ones with their actions.
 */
object NotificationHelper {
    const val CHANNEL_ID = "player"

    @JvmStatic
    fun createChannel(context: Context) {
        // Notification channels exist only from API 26 (O). Older versions skip this step, and the
        // compat builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means no sound. Creating a channel that already exists does not make
            // a duplicate.
            val channel = NotificationChannel(CHANNEL_ID, "Воспроизведение", NotificationManager.IMPORTANCE_LOW)
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun deleteChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.deleteNotificationChannel(CHANNEL_ID)
        }
    }

    @JvmStatic
    fun createForegroundNotification(context: Context, title: String, text: String?): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        // Text is optional; with null, the notification shows only the title.
        if (text != null) builder.setContentText(text)
        return builder.build()
    }

    /**
     * The content intent fires on a tap, and the delete intent fires when the user dismisses the
     * notification.
     */
    private fun builder(context: Context, title: String, program: String,
                        contentIntent: PendingIntent, deleteIntent: PendingIntent) =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(program)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)

    /** The logo (URL or "icon:play") is not loaded. */
    @JvmStatic
    fun createNotification(context: Context, title: String, program: String, logo: String,
                           contentIntent: PendingIntent, deleteIntent: PendingIntent): Notification =
        builder(context, title, program, contentIntent, deleteIntent)
            .addAction(R.drawable.ic_close, "Закрыть", deleteIntent)
            .build()

    /**
     * isPlaying picks the action: a pause icon and label while playing, a play one otherwise. The
     * same actionIntent is sent in both states.
     */
    @JvmStatic
    fun createPlayerNotification(context: Context, title: String, program: String, logo: String,
                                 isPlaying: Boolean, contentIntent: PendingIntent,
                                 actionIntent: PendingIntent, deleteIntent: PendingIntent): Notification =
        builder(context, title, program, contentIntent, deleteIntent)
            .addAction(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
                if (isPlaying) "Пауза" else "Играть", actionIntent)
            .addAction(R.drawable.ic_close, "Закрыть", deleteIntent)
            .build()
}
