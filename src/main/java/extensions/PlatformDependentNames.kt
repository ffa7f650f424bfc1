package extensions

import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Utility class to hold platform-dependent names.
 */
object PlatformDependentNames {
    // Name for @PlatformDependent annotation
    private val platformDependentName = FqName("kotlin.internal.PlatformDependent")

    /**
     * Returns the same instance on every call, created once when the object initializes.
     */
    fun getPlatformDependentName(): FqName = platformDependentName
}
