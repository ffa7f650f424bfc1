/*
 * Runs small Android-facing helpers on Robolectric: the saveLayerAlpha wrapper, ACRA attachment
 * URI parsing and the fallback report sender that only logs.
 */
package pieces

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.report.FallbackReportSender
import app.uri.DefaultUriParser
import graphics.CanvasCompat
import org.acra.config.CoreConfigurationBuilder
import org.acra.data.CrashReportData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AndroidPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun saveLayerAlphaPushesOneLayer() {
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        // A fresh canvas has save count 1. The wrapper returns that count, the value to restore
        // to, and pushing the layer raises the count to 2.
        assertEquals(1, CanvasCompat.saveLayerAlphaCompat(canvas, 0f, 0f, 10f, 10f, 128))
        assertEquals(2, canvas.saveCount)
    }

    @Test
    fun parsesAttachmentUrisInOrder() {
        // The URIs come back parsed, in the order they were configured.
        val config = CoreConfigurationBuilder(context).setAttachmentUris("content://a/b", "file:///x.log").build()
        assertEquals(listOf(Uri.parse("content://a/b"), Uri.parse("file:///x.log")),
            DefaultUriParser().parseUris(context, config))
    }

    @Test
    fun fallbackSenderOnlyWarns() {
        val sender = FallbackReportSender()
        sender.send(context, CrashReportData(), Bundle())
        // ShadowLog captures the Log calls made under the ACRA tag.
        val logs = ShadowLog.getLogsForTag("ACRA")
        assertEquals(1, logs.size)
        assertEquals(Log.WARN, logs[0].type)
        // The warning begins with the app's package name.
        assertEquals(context.packageName + " reports will NOT be sent - no valid ReportSender was found!", logs[0].msg)
        // The sender reports itself disabled.
        assertFalse(sender.isEnabled())
    }
}
