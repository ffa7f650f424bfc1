/*
 * Gives implementers one read-only KotlinType property describing their value.
 */
package app.types.descriptor

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Anything that stands for a value of a Kotlin type.
 */
interface TypeSource {
    val type: KotlinType
}
