/*
 * Extends TypeSource with access to a Kotlin reflection ClassDescriptor.
 */
package app.types.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorSource : TypeSource {
    val classDescriptor: ClassDescriptor
}
