package extensions

import kotlin.reflect.jvm.internal.impl.name.FqName as b_2

/**
 * Utility class to hold platform-dependent names.
 */
object PlatformDependentNames {
    // Name for @PlatformDependent annotation
    private val platformDependentName = b_2("kotlin.internal.PlatformDependent")

    /**
     * Returns the same instance on every call, created once when the object initializes.
     */
    fun getPlatformDependentName(): b_2 = platformDependentName
}
