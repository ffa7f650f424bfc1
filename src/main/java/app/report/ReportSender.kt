package app.report

import android.content.Context
import android.os.Bundle

import org.acra.data.CrashReportData

import org.acra.sender.ReportSenderException

/**
 * Receivers of crash reports; `send` needs no override when the extras bundle is not needed.
 */
interface ReportSender {
    // By default the extras are ignored and the report goes to the two-argument variant.
    @Throws(ReportSenderException::class)
    fun send(context: Context, errorContent: CrashReportData, extras: Bundle) {
        logNotSent(context, errorContent)
    }

    /**
     * Called by the default `send`, so every implementation must supply it.
     */
    @Throws(ReportSenderException::class)
    fun logNotSent(context: Context, errorContent: CrashReportData)

    /**
     * Reports as disabled unless an implementation overrides this.
     */
    fun isEnabled(): Boolean = false
}
