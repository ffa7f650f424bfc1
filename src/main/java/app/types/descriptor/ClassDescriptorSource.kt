package app.types.descriptor

import naming.ClassDescriptor

/**
 * A TypeSource that also exposes its ClassDescriptor.
 */
interface ClassDescriptorSource : TypeSource {
    val classDescriptor: ClassDescriptor
}
