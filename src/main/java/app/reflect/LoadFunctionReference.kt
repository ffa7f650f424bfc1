package app.reflect

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as i_2
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as l0_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as t_2

/**
 * The arity of 2 matches invoke's two parameters.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") internal object LoadFunctionReference : FunctionReference(2), Function2<t_2, i_2, l0_2> {

    override fun invoke(p1: t_2, p2: i_2): l0_2 {
        return p1.loadFunction(p2)
    }

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return t_2::class
    }

    /**
     * This JVM descriptor must agree with the name and owner reported above.
     */
    override fun getSignature(): String {
        return  "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }
}
