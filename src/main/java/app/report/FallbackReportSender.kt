package app.report

import android.content.Context

import data.ErrorContent

import org.acra.sender.ReportSenderException

import reporting.CrashReporting

/**
 * Used when no usable sender is available; it only logs that nothing will be sent.
 */
open class FallbackReportSender : ReportSender {
    @Throws(ReportSenderException::class)
    override fun logNotSent(context: Context, errorContent: ErrorContent) {
        // Only a warning is logged and the report is dropped; nothing is thrown here.
        CrashReporting.log.warn(
            CrashReporting.LOG_TAG,
            context.packageName + " reports will NOT be sent - no valid ReportSender was found!"
        )
    }
}
