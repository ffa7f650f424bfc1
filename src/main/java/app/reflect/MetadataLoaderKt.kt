@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.reflect

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion as g_2
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil as j_2
import kotlin.reflect.KFunction as e_2
import kotlin.reflect.jvm.internal.EmptyContainerForLocal as c_2
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.KFunctionImpl as m_2

// Rebuilds a reflected function from the Kotlin metadata of the receiver's class
fun <R> Function<R>.loadFunctionFromMetadata(): e_2<R>? {
    // Returns null when the class carries no Metadata annotation or its d1 data is empty.
    val metadata = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    
    val featureBytes = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    
    val (typeNames, functionProto) = j_2.readFunctionDataFrom(featureBytes, metadata.data2)
    
    // The version comes from mv, so the metadata is read in the format it was written with.
    val versionInfo = g_2(*metadata.metadataVersion)
    
    val modularType = deserializeToDescriptor(
        this.javaClass,
        functionProto,
        typeNames,
        kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable(functionProto.typeTable),
        versionInfo,
        LoadFunctionReference
    )
    
    return modularType?.let { 
        m_2(c_2, it) as e_2<R> 
    }
}
