package resources

import java.io.InputStream

/**
 * Utility to load resources.
 */
class ResourceLoader {
    /**
     * Loads a resource with the given path, returns null if resource not found.
     */
    fun loadResource(path: String): InputStream? {
        // Try with the class loader first
        var stream = ResourceLoader::class.java.classLoader?.getResourceAsStream(path)
        // The class loader can be null, and the safe call then falls through to the system loader.
        if (stream != null) return stream

        // If not found, try with the system class loader
        stream = ClassLoader.getSystemResourceAsStream(path)
        // Still null if neither loader finds the path.
        return stream
    }
}
