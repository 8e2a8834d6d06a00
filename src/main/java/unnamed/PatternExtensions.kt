/*
 * Inline-only extension that wraps a java.util.regex.Pattern in a Kotlin Regex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.regex.Pattern
import kotlin.internal.InlineOnly

@InlineOnly
public inline fun Pattern.toRegex(): Regex = Regex(this)
