package extensions

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Interface to filter out functions of a class.
 */
interface FunctionFilter {
    /**
     * Returns true if the function should be included.
     */
    fun shouldInclude(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean

    /**
     * Default implementation that includes all functions.
     */
    object AcceptAllFilter : FunctionFilter {
        /**
         * Both arguments are ignored, so every function passes.
         */
        override fun shouldInclude(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean = true
    }

    /**
     * Filter that excludes functions marked with @PlatformDependent.
     */
    object ExcludeAnnotatedFilter : FunctionFilter {
        override fun shouldInclude(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean {
            // The lookup result is negated, so a true lookup by the annotation name excludes the
            // function.
            return !functionDescriptor.annotations.hasAnnotation(PlatformDependentNames.getPlatformDependentName())
        }
    }
}
