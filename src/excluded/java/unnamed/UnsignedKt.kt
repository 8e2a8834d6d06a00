/*
 * Unsigned division and remainder helpers for Int and Long; each one reads both operands as
 * unsigned, computes the result, and converts it back to the signed type's bit pattern.
 */
package unnamed

/**
 * For example, -1.remainderUnsignedInt(10) treats -1 as 4294967295, which gives 5.
 */
@ai3
@SinceKotlin("1.5")
@xb3(ExperimentalUnsignedTypes::class)
private inline fun Int.remainderUnsignedInt(other: Int): Int = this.toUInt().rem(other.toUInt()).toInt()

@ai3
@SinceKotlin("1.5")
@xb3(ExperimentalUnsignedTypes::class)
private inline fun Long.remainderUnsignedLong(other: Long): Long = this.toULong().rem(other.toULong()).toLong()

@ai3
@SinceKotlin("1.5")
@xb3(ExperimentalUnsignedTypes::class)
private inline fun Int.divideUnsignedInt(other: Int): Int = this.toUInt().div(other.toUInt()).toInt()

@ai3
@SinceKotlin("1.5")
@xb3(ExperimentalUnsignedTypes::class)
private inline fun Long.divideUnsignedLong(other: Long): Long = this.toULong().div(other.toULong()).toLong()
