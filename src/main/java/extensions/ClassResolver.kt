package extensions

import kotlin.reflect.jvm.internal.impl.name.ClassId as a_2
import kotlin.reflect.jvm.internal.impl.name.FqName as b_2
import kotlin.reflect.jvm.internal.impl.name.Name as f_2

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2

/**
 * Interface for resolving class references.
 */
interface ClassResolver {
    fun getClassesInPackage(fqName: b_2): Collection<e_2>

    fun hasTopLevelClass(packageFqName: b_2, className: f_2): Boolean

    /**
     * Null means no class matches the id, and callers must handle that case.
     */
    fun findClass(classId: a_2): e_2?
}
