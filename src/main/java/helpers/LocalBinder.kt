/*
 * Binder holding the service and returning that same instance from getService for direct calls.
 */
package helpers

import android.os.Binder
import tv.branerex.services.BranerexMediaService

/**
 * Binder BranerexMediaService hands to bound clients in this process.
 */
class LocalBinder(private val service: BranerexMediaService) : Binder() {
    fun getService(): BranerexMediaService = service
}
