/*
 * Wraps MemberDeserializer.loadFunction as a function reference object that can be called as a
 * two-argument function, turning a serialized function proto into a function descriptor. Its name,
 * owner and JVM signature describe that member, and invoke delegates straight to it.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") internal object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, SimpleFunctionDescriptor> {

    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Function): SimpleFunctionDescriptor {
        return p1.loadFunction(p2)
    }

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return MemberDeserializer::class
    }

    override fun getSignature(): String {
        return  "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }
}
