/*
 * Turns each attachment URI string in the ACRA configuration into a Uri, keeping configuration
 * order. A string that fails to parse is logged and skipped.
 */
package app.uri

import android.content.Context
import android.net.Uri
import org.acra.config.CoreConfiguration
import org.acra.ACRA

class DefaultUriParser : UriParser {

    override fun parseUris(context: Context, configuration: CoreConfiguration): List<Uri> {
        val uriStrings: List<String> = configuration.attachmentUris()
        val uris: MutableList<Uri> = java.util.ArrayList<Uri>()
        for (uriString in uriStrings) {
            var uri: Uri? = null
            try {
                uri = Uri.parse(uriString)
            } catch (exception: Exception) {
                ACRA.log.e(ACRA.LOG_TAG, "Failed to parse Uri " + uriString, exception)
            }
            // uri stays null only when Uri.parse threw.
            if (uri != null) {
                uris.add(uri)
            }
        }
        return uris
    }

}
