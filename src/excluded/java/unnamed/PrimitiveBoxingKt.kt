/*
 * Extension functions that box each Kotlin primitive into its java.lang wrapper.
 */
package unnamed

/**
 * valueOf returns shared cached instances, so equal Boolean or Byte boxes are the same reference.
 */
@SinceKotlin("1.3") @InlineOnly public fun Boolean.boxBoolean(): java.lang.Boolean = java.lang.Boolean.valueOf(this) as java.lang.Boolean
@SinceKotlin("1.3") @InlineOnly public fun Byte.boxByte(): java.lang.Byte = java.lang.Byte.valueOf(this) as java.lang.Byte
/**
 * The constructor makes a new wrapper each call, so boxing the same value twice gives two distinct
 * objects.
 */
@SinceKotlin("1.3") @InlineOnly public fun Char.boxChar(): java.lang.Character = java.lang.Character(this)
@SinceKotlin("1.3") @InlineOnly public fun Short.boxShort(): java.lang.Short = java.lang.Short(this)
@SinceKotlin("1.3") @InlineOnly public fun Int.boxInt(): java.lang.Integer = java.lang.Integer(this)
@SinceKotlin("1.3") @InlineOnly public fun Float.boxFloat(): java.lang.Float = java.lang.Float(this)
@SinceKotlin("1.3") @InlineOnly public fun Long.boxLong(): java.lang.Long = java.lang.Long(this)
@SinceKotlin("1.3") @InlineOnly public fun Double.boxDouble(): java.lang.Double = java.lang.Double(this)
