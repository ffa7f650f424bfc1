package app.reflect

import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.g_2
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.j_2
import variance.e_2
import q3.c_2
import q3.k0_2
import q3.m_2

// Rebuilds a reflected function from the Kotlin metadata of the receiver's class
fun <R> Function<R>.loadFunctionFromMetadata(): e_2<R>? {
    // Returns null when the class carries no Metadata annotation or its d1 data is empty.
    val metadata = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    
    val featureBytes = metadata.d1.takeIf { it.isNotEmpty() } ?: return null
    
    val (typeNames, functionProto) = j_2.i(featureBytes, metadata.d2)
    
    // The version comes from mv, so the metadata is read in the format it was written with.
    val versionInfo = g_2(*metadata.mv)
    
    val modularType = k0_2.d(
        this.javaClass,
        functionProto,
        typeNames,
        l4.h_2(functionProto.typeTable),
        versionInfo,
        LoadFunctionReference
    )
    
    return modularType?.let { 
        m_2(c_2.d, it) as e_2<R> 
    }
}
