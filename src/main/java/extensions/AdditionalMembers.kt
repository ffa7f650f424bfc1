package extensions

import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as v_2

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as l0_2

/**
 * Interface for providing additional members for classes.
 */
interface AdditionalMembers {
    /**
     * Each lookup is made for one class descriptor.
     */
    fun getConstructors(classDescriptor: e_2): Collection<d_2>
    fun getNestedClassNames(classDescriptor: e_2): Collection<f_2>
    fun getFunctions(name: f_2, classDescriptor: e_2): Collection<l0_2>
    fun getSupertypes(classDescriptor: e_2): Collection<v_2>

    /**
     * Default implementation that returns empty collections.
     */
    object EmptyAdditionalMembers : AdditionalMembers {
        // emptyList returns a shared read-only list, so callers must not modify the results.
        override fun getConstructors(classDescriptor: e_2): Collection<d_2> = emptyList()
        override fun getNestedClassNames(classDescriptor: e_2): Collection<f_2> = emptyList()
        override fun getFunctions(name: f_2, classDescriptor: e_2): Collection<l0_2> = emptyList()
        override fun getSupertypes(classDescriptor: e_2): Collection<v_2> = emptyList()
    }
}
