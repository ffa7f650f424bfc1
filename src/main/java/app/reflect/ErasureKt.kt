@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.reflect

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError as b0_2
import kotlin.reflect.jvm.internal.KTypeImpl as z_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind as f_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

fun KClassifier.classifierErasure(): KClass<*> {
    if (this is KClass<*>) return this
    
    // Only classes and type parameters can be erased. Any other classifier throws.
    if (this !is KTypeParameter) {
        throw b0_2("Cannot calculate JVM erasure for type: $this")
    }
    
    // A bound that is a class (not an interface or annotation) wins over the first bound
    val upperBounds = this.upperBounds
    val firstClassBound = upperBounds.firstOrNull { bound ->
        val coreType = bound as z_2
        val kind = coreType.type.constructor.declarationDescriptor
        when (kind) {
            is e_2 -> kind.kind != f_2.INTERFACE && kind.kind != f_2.ANNOTATION_CLASS
            else -> false
        }
    }
    
    // With no class bound, the first bound is used even if it is an interface. A parameter with no
    // bounds erases to Any.
    return when {
        firstClassBound != null -> firstClassBound.erasure()
        upperBounds.isNotEmpty() -> upperBounds.first().erasure()
        else -> Any::class
    }
}

fun KType.erasure(): KClass<*> {
    // A type with no classifier throws instead of returning null.
    return classifier?.classifierErasure() 
        ?: throw b0_2("Cannot calculate JVM erasure for type: $this")
}
