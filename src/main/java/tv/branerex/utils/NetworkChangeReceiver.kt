package tv.branerex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.events.NetworkChangeEvent
import tv.branerex.utils.bus.RxBus

/**
 * Passes every connectivity broadcast on to RxBus as a NetworkChangeEvent.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        RxBus.post(NetworkChangeEvent())
    }
}
