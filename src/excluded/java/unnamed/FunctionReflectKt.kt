/*
 * Builds a reflective function object for a d93 instance from the Kotlin @Metadata annotation on
 * its runtime class. It returns null when that annotation is missing or its data1 array is empty.
 * LoadFunctionReference is the callable handed into that build step, and its signature names
 * loadFunction.
 */
package unnamed

import kotlin.Metadata

@yr3
fun <R> d93<R>.createKFunction(): tq3<R>? {
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    val data1 = metadata.data1
    if (data1.isNotEmpty()) {
        val pair = ba4.j(data1, metadata.data2)
        val nameResolver = pair.a()
        val proto = pair.b()
        // The result of os3 is cast unchecked to tq3<R>. The metadata version and a flag taken
        // from bit 0x8 of extraInt go into the same call.
        @Suppress("UNCHECKED_CAST")
        return os3(
            fs3.d, lt3.h(
                javaClass, proto, nameResolver, m94(proto.i0()),
                z94(metadata.metadataVersion, (metadata.extraInt and 0x8) != 0),
                LoadFunctionReference
            )
        ) as tq3<R>
    }
    return null
}

object LoadFunctionReference : sm3(2),
    el3<bg4, f84.i, ax3> {
    override fun invoke(p1: bg4, p2: f84.i): ax3 = p1.j(p2)
    override fun getOwner(): sq3 = xn3.d(bg4::class.java)
    override fun getName() = "loadFunction"
    override fun getSignature() =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
