/*
 * Reads the Metadata annotation on a function object's class and decodes data1 and data2 through
 * JvmProtoBufUtil into a function proto and its string table. Both are handed, with the metadata
 * version and LoadFunctionReference as loader, to the internal deserializeToDescriptor. The
 * resulting descriptor is wrapped in a KFunctionImpl with no owning container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.reflect

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.KFunctionImpl

// Rebuilds a reflected function from the Kotlin metadata of the receiver's class
fun <R> Function<R>.loadFunctionFromMetadata(): KFunction<R>? {
    // Returns null when the receiver's class carries no Metadata annotation.
    val metadata = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    
    // An empty data1 returns null before any decoding is tried.
    val featureBytes = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    
    val (typeNames, functionProto) = JvmProtoBufUtil.readFunctionDataFrom(featureBytes, metadata.data2)
    
    val versionInfo = MetadataVersion(*metadata.metadataVersion)
    
    val modularType = deserializeToDescriptor(
        this.javaClass,
        functionProto,
        typeNames,
        kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable(functionProto.typeTable),
        versionInfo,
        LoadFunctionReference
    )
    
    // A null descriptor from deserialization gives null as well.
    return modularType?.let { 
        KFunctionImpl(EmptyContainerForLocal, it) as KFunction<R> 
    }
}
