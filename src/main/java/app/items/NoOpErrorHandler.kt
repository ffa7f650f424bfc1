package app.items

/**
 * Ignores load errors, leaving the current list unchanged.
 */
internal object NoOpErrorHandler {
    fun accept(@Suppress("UNUSED_PARAMETER") ignored: Throwable?) {
        // Default no-op error handler
    }
}
