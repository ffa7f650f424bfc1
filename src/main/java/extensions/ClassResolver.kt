/*
 * Declares class lookups over descriptors: listing a package's classes, checking whether a
 * top-level class name exists there, and finding a class by ClassId, which may yield null.
 */
package extensions

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

/**
 * Interface for resolving class references.
 */
interface ClassResolver {
    fun getClassesInPackage(fqName: FqName): Collection<ClassDescriptor>

    fun hasTopLevelClass(packageFqName: FqName, className: Name): Boolean

    fun findClass(classId: ClassId): ClassDescriptor?
}
