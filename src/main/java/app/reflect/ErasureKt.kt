/*
 * Computes the JVM erasure of a Kotlin type or classifier as a KClass, using compiler-internal
 * reflection types. A class is its own erasure. A type parameter erases to its first bound that is
 * a class, otherwise to its first bound, otherwise to Any. Bounds that are themselves type
 * parameters are erased recursively.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.reflect

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

fun KClassifier.classifierErasure(): KClass<*> {
    if (this is KClass<*>) return this
    
    if (this !is KTypeParameter) {
        throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }
    
    // A bound that is a class (not an interface or annotation) wins over the first bound
    val upperBounds = this.upperBounds
    val firstClassBound = upperBounds.firstOrNull { bound ->
        val coreType = bound as KTypeImpl
        val kind = coreType.type.constructor.declarationDescriptor
        when (kind) {
            is ClassDescriptor -> kind.kind != ClassKind.INTERFACE && kind.kind != ClassKind.ANNOTATION_CLASS
            else -> false
        }
    }
    
    return when {
        firstClassBound != null -> firstClassBound.erasure()
        // Example: for T : Runnable with a second bound Number, Number wins. With Comparable<T> as
        // the only bound, T erases to Comparable.
        upperBounds.isNotEmpty() -> upperBounds.first().erasure()
        else -> Any::class
    }
}

fun KType.erasure(): KClass<*> {
    // A null classifier throws the same error as an unsupported one.
    return classifier?.classifierErasure() 
        ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}
