package update

/**
 * The newest version the server offers: its version code and the full URL of its APK.
 */
data class ApkVersion(val versionCode: Int, val url: String)
