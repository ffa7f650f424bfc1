/*
 * A contract for turning an ACRA configuration into attachment Uris.
 */
package app.uri

import android.content.Context
import android.net.Uri
import org.acra.config.CoreConfiguration

interface UriParser {
    fun parseUris(context: Context, configuration: CoreConfiguration): List<Uri>
}
