package app.report

import android.content.Context

import org.acra.data.CrashReportData as ErrorContent

import org.acra.sender.ReportSenderException

import org.acra.ACRA as CrashReporting

/**
 * Used when no usable sender is available; it only logs that nothing will be sent.
 */
open class FallbackReportSender : ReportSender {
    @Throws(ReportSenderException::class)
    override fun logNotSent(context: Context, errorContent: ErrorContent) {
        // Only a warning is logged and the report is dropped; nothing is thrown here.
        CrashReporting.log.w(
            CrashReporting.LOG_TAG,
            context.packageName + " reports will NOT be sent - no valid ReportSender was found!"
        )
    }
}
