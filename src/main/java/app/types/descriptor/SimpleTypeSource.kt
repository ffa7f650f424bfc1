package app.types.descriptor

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * A TypeSource that also exposes a KotlinType simpleType.
 */
interface SimpleTypeSource : TypeSource {
    val simpleType: KotlinType
}
