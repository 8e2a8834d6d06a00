@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

// Accepts a builder block without invoking it
@BuilderDsl
@ExperimentalBuilderApi
@SinceKotlin("1.3")
@InlineOnly
private inline fun applyBuilder(builder: FunctionBuilder.() -> Unit) {
}
