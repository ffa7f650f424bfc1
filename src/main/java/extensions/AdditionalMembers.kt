/*
 * Declares four per-class lookups on compiler descriptors, each returning a collection:
 * constructors, nested class names, functions of a given name, and supertypes.
 * EmptyAdditionalMembers answers every lookup with an empty list, so callers can use it when a
 * class gets nothing extra.
 */
package extensions

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Interface for providing additional members for classes.
 */
interface AdditionalMembers {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>
    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>
    /**
     * Unlike the other three lookups, this one takes a member name as well as the class
     * descriptor.
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>

    /**
     * Default implementation that returns empty collections.
     */
    object EmptyAdditionalMembers : AdditionalMembers {
        // Each override ignores its arguments and returns an empty list, so no constructors,
        // nested names, functions or supertypes are ever supplied.
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> = emptyList()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> = emptyList()
        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType> = emptyList()
    }
}
