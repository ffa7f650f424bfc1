package app.report

import android.content.Context

import org.acra.data.CrashReportData

import org.acra.sender.ReportSenderException

import org.acra.ACRA

/**
 * Used when no usable sender is available; it only logs that nothing will be sent.
 */
open class FallbackReportSender : ReportSender {
    @Throws(ReportSenderException::class)
    override fun logNotSent(context: Context, errorContent: CrashReportData) {
        // Only a warning is logged and the report is dropped; nothing is thrown here.
        ACRA.log.w(
            ACRA.LOG_TAG,
            context.packageName + " reports will NOT be sent - no valid ReportSender was found!"
        )
    }
}
