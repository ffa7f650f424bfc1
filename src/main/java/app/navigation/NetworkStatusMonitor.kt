/*
 * Tracks whether the device has a connected active network and publishes up or down through
 * connectionState. start stores the context, sets the current state, subscribes to RxBus and
 * registers a connectivity receiver. Each NetworkChangeEvent from the bus re-reads the state. stop
 * reverses this, so the two calls must be paired.
 */
package app.navigation

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import app.events.NetworkChangeEvent
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import tv.branerex.utils.NetworkChangeReceiver
import tv.branerex.utils.bus.RxBus

/**
 * Network Status Monitor
 * Monitors network connectivity changes and exposes the connection state
 */
class NetworkStatusMonitor {
    companion object {
        private val CONNECTION_DOWN = 0x00
        private val CONNECTION_UP = 0x01
    }

    private var context: Context? = null
    private val tag = "InternetStatus"
    /**
     * Reads as up until start runs the first check.
     */
    val connectionState = MutableLiveData(CONNECTION_UP)

    private var busSubscription: Disposable? = null
    private val networkReceiver = NetworkChangeReceiver()

    /**
     * A null context, a missing ConnectivityManager or no connected active network all count as
     * down. Setting LiveData.value is allowed only on the main thread.
     */
    private fun updateConnectionState() {
        val cManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cManager?.activeNetworkInfo

        if (cManager != null && info != null && info.isConnected) {
            connectionState.value = CONNECTION_UP
        } else {
            connectionState.value = CONNECTION_DOWN
        }
    }

    private fun subscribeToBus() {
        busSubscription = RxBus.events.subscribe { event ->
            when (event) {
                is NetworkChangeEvent -> updateConnectionState()
            }
        }
    }

    /**
     * The context must be stored before the first check, because updateConnectionState reads it.
     */
    fun start(ctx: Context) {
        context = ctx
        updateConnectionState()
        subscribeToBus()

        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context?.let { ContextCompat.registerReceiver(it, networkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED) }
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, so stop should follow start.
     * A second stop skips it because context is already null.
     */
    fun stop() {
        context?.unregisterReceiver(networkReceiver)
        context = null
        busSubscription?.dispose()
    }
}
