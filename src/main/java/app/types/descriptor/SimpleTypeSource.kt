package app.types.descriptor

import kotlin.reflect.jvm.internal.impl.types.KotlinType as v_2

/**
 * A TypeSource that also exposes a v_2 simpleType.
 */
interface SimpleTypeSource : TypeSource {
    val simpleType: v_2
}
