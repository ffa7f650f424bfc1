/*
 * Holds fixed build constants as Java compile-time static finals, so callers inline their values.
 * SERVER_URL is what TimerFactory.serverUrl falls back to when the preference is blank.
 */
package device;

/**
 * Build constants of the app; ACRA reads them by reflection (setBuildConfigClass).
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "tv.branerex.player";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 118;
    public static final String VERSION_NAME = "6.0.18";
    // Default base URL of the version and feedback service (preference "server_url" overrides it).
    public static final String SERVER_URL = "http://127.0.0.1:8080/";
}
