/*
 * Checks reflection helpers built on kotlin-reflect internals: erasing types and type parameters
 * to classes, loading a lambda's function from its metadata, the filters that drop functions
 * marked PlatformDependent, and ClassDescriptorType equality. The suppression opens internal
 * kotlin-reflect members to the test.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pieces

import app.reflect.LoadFunctionReference
import app.reflect.classifierErasure
import app.reflect.erasure
import app.reflect.loadFunctionFromMetadata
import app.types.descriptor.ClassDescriptorType
import extensions.AdditionalMembers
import extensions.FunctionFilter
import extensions.PlatformDependentNames
import kotlin.jvm.JvmSerializableLambda
import kotlin.reflect.jvm.ExperimentalReflectionOnLambdas
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.reflect.jvm.reflect
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReflectPiecesTest {
    /**
     * The interface bound Runnable is listed before the class bound Number, so the test shows the
     * class bound is chosen.
     */
    class Holder<T> where T : Runnable, T : Number
    class Plain<T>
    class Bounded<T : Runnable>

    /**
     * Reaches the descriptor that the filters and ClassDescriptorType work on through KClassImpl.
     */
    private fun descriptor(k: kotlin.reflect.KClass<*>) = (k as KClassImpl<*>).descriptor

    /**
     * Takes the first Map member with the given name and gets its descriptor through
     * KFunctionImpl.
     */
    private fun mapFunction(name: String) =
        (Map::class.members.first { it.name == name } as KFunctionImpl).descriptor as SimpleFunctionDescriptor

    @Test
    fun erasureOfTypesAndTypeParameters() {
        // Type arguments drop out: List<String> erases to List.
        assertEquals(List::class, typeOf<List<String>>().erasure())
        // A class bound beats an earlier interface bound.
        assertEquals(Number::class, Holder::class.typeParameters[0].classifierErasure())
        assertEquals(Runnable::class, Bounded::class.typeParameters[0].classifierErasure())
        // A type parameter without bounds erases to Any.
        assertEquals(Any::class, Plain::class.typeParameters[0].classifierErasure())
    }

    @OptIn(ExperimentalReflectionOnLambdas::class)
    @Test
    fun loadsALambdaFunctionFromItsMetadata() {
        // JvmSerializableLambda makes the lambda a class carrying Kotlin metadata, which
        // loadFunctionFromMetadata reads.
        val lambda = @JvmSerializableLambda { s: String -> s.length }
        val function = lambda.loadFunctionFromMetadata()
        assertNotNull(function)
        assertEquals("kotlin.Int", function!!.returnType.toString())
        assertEquals(listOf("kotlin.String"), function.parameters.map { it.type.toString() })
        // A lambda's function has the name <anonymous>.
        assertEquals("<anonymous>", function.name)
        // The text matches that of the library's reflect(), so both describe the same function.
        assertEquals(lambda.reflect().toString(), function.toString())
        assertEquals("loadFunction", LoadFunctionReference.name)
        // LoadFunctionReference refers to MemberDeserializer's loadFunction.
        assertEquals(MemberDeserializer::class, LoadFunctionReference.owner)
        // Lambdas made with invokedynamic carry no metadata.
        assertNull({ s: String -> s.length }.loadFunctionFromMetadata())
    }

    @Test
    fun filtersDropPlatformDependentFunctions() {
        val map = descriptor(Map::class)
        // The name of the annotation the excluding filter looks for.
        assertEquals("kotlin.internal.PlatformDependent", PlatformDependentNames.getPlatformDependentName().asString())
        // getOrDefault carries PlatformDependent in Map's declaration, so the excluding filter
        // drops it while get stays.
        assertFalse(FunctionFilter.ExcludeAnnotatedFilter.shouldInclude(map, mapFunction("getOrDefault")))
        assertTrue(FunctionFilter.ExcludeAnnotatedFilter.shouldInclude(map, mapFunction("get")))
        assertTrue(FunctionFilter.AcceptAllFilter.shouldInclude(map, mapFunction("getOrDefault")))
        // The empty variant adds no supertypes.
        assertTrue(AdditionalMembers.EmptyAdditionalMembers.getSupertypes(map).isEmpty())
    }

    @Test
    fun classDescriptorTypeComparesByDescriptor() {
        val string = descriptor(String::class)
        val type = ClassDescriptorType(string, null)
        assertEquals("Class{String}", type.toString())
        assertEquals(string.defaultType, type.type)
        // Equality depends only on the descriptor; a different second argument still compares
        // equal.
        assertEquals(ClassDescriptorType(string, type), type)
        // A different class descriptor makes the types unequal.
        assertFalse(type == ClassDescriptorType(descriptor(Int::class), null))
    }
}
