/*
 * Wraps a ClassDescriptor as a TypeSource whose type is the descriptor's default type, read again
 * on each access. Equality and hash code come from the descriptor alone, so instances with
 * different bases are equal when their descriptors match.
 */
package app.types.descriptor

import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

open class ClassDescriptorType(
    final override val classDescriptor: ClassDescriptor,
    base: ClassDescriptorType?
) : TypeSource, ClassDescriptorSource {

    // Falls back to this instance when no base is given
    private val base: ClassDescriptorType = base ?: this

    private val originalDescriptor: ClassDescriptor = classDescriptor

    override val type: SimpleType get() = classDescriptor.defaultType

    /**
     * Anything that is not a ClassDescriptorType yields null on the right, which a non-null
     * descriptor never equals.
     */
    override fun equals(other: Any?) = classDescriptor == (other as? ClassDescriptorType)?.classDescriptor

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$type}"
    }
}
