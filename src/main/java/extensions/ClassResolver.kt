package extensions

import kotlin.reflect.jvm.internal.impl.name.a_2
import kotlin.reflect.jvm.internal.impl.name.b_2
import kotlin.reflect.jvm.internal.impl.name.f_2

import app.naming.e_2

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
