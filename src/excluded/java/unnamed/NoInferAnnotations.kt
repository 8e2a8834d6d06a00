/*
 * Exposes a fixed set of two fa4 values made from the kotlin.internal NoInfer and Exact names.
 */
package unnamed

object NoInferAnnotations {

    private val fqNames = setOf(fa4("kotlin.internal.NoInfer"), fa4("kotlin.internal.Exact"))

    val annotations: Set<fa4>
        get() = fqNames
}
