/*
 * Floor division and floor modulo as extension functions for every pairing of Byte, Short, Int and
 * Long, plus modulo for Double and Float. Each floorDiv starts from the truncating quotient and
 * steps one lower when the operands' signs differ and the division is inexact. Each integer mod
 * adds the divisor to the truncating remainder when that remainder is nonzero and its sign differs
 * from the divisor's, using a bit mask rather than a branch. The floating-point mods make the same
 * correction by comparing signum values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * The extensions are members of this open class, so callers need an IntegerMathOps receiver in
 * scope, such as a subclass body or a with(...) block.
 */
open class IntegerMathOps : MathBase() {

    /** Divides this value by the other value, flooring the result to an integer that is closer to negative infinity. */
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.floorDiv(other: Byte): Int {
        // Byte and Short operands are promoted to Int, and division truncates toward zero, so -7 /
        // 2 gives -3. A zero divisor throws ArithmeticException here.
        val q = this / other
        // The xor is negative only when exactly one operand is negative, and the product check
        // detects a nonzero remainder. For -7 and 2, q = -3 and 2 * -3 = -6 ≠ -7, so the result is
        // -4. For -6 and 2 the product matches, so -3 stays.
        return if (this.toInt() xor other.toInt() < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.floorDiv(other: Short): Int {
        val q = this / other
        return if (this.toInt() xor other.toInt() < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.floorDiv(other: Int): Int {
        val q = this / other
        return if (this.toInt() xor other < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.floorDiv(other: Long): Long {
        // The receiver is widened to Long first, so the quotient and result are Long.
        val thisLong = this.toLong()
        val q = thisLong / other
        return if (thisLong xor other < 0 && other * q != thisLong) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.floorDiv(other: Byte): Int {
        val q = this / other
        return if (this.toInt() xor other.toInt() < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.floorDiv(other: Short): Int {
        val q = this / other
        return if (this.toInt() xor other.toInt() < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.floorDiv(other: Int): Int {
        val q = this / other
        return if (this.toInt() xor other < 0 && other * q != this.toInt()) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.floorDiv(other: Long): Long {
        val thisLong = this.toLong()
        val q = thisLong / other
        return if (thisLong xor other < 0 && other * q != thisLong) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.floorDiv(other: Byte): Int {
        val q = this / other
        return if (this xor other.toInt() < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.floorDiv(other: Short): Int {
        val q = this / other
        return if (this xor other.toInt() < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.floorDiv(other: Int): Int {
        val q = this / other
        return if (this xor other < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.floorDiv(other: Long): Long {
        val thisLong = this.toLong()
        val q = thisLong / other
        return if (thisLong xor other < 0 && other * q != thisLong) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.floorDiv(other: Byte): Long {
        val q = this / other
        return if (this xor other.toLong() < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.floorDiv(other: Short): Long {
        val q = this / other
        return if (this xor other.toLong() < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.floorDiv(other: Int): Long {
        val q = this / other
        return if (this xor other.toLong() < 0 && other * q != this) q - 1 else q
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.floorDiv(other: Long): Long {
        val q = this / other
        // Long.MIN_VALUE divided by -1 wraps back to Long.MIN_VALUE, and because both signs are
        // negative the xor test leaves that value unchanged.
        return if (this xor other < 0 && other * q != this) q - 1 else q
    }

    /** Remainder of dividing this value by the other value, with the sign of the divisor. */
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.mod(other: Byte): Byte {
        // Truncating % gives the remainder the dividend's sign, so -7 % 3 is -1.
        val r = this % other
        // (r xor other) is negative when the signs differ, and (-r or r) is negative whenever r ≠
        // 0. Shifting right by 31 turns the combined sign into all ones or zero, which keeps or
        // drops other. For -7 mod 3, the mask is -1 and the result is -1 + 3 = 2. The result's
        // magnitude is below |other|, so it fits the divisor's type.
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toByte()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.mod(other: Short): Short {
        val r = this % other
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toShort()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.mod(other: Int): Int {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(31))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Byte.mod(other: Long): Long {
        val r = this % other
        // With a Long divisor the remainder is a Long, so the sign bit is spread with shr(63).
        return r + (other and ((r xor other) and (-r or r)).shr(63))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.mod(other: Byte): Byte {
        val r = this % other
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toByte()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.mod(other: Short): Short {
        val r = this % other
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toShort()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.mod(other: Int): Int {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(31))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Short.mod(other: Long): Long {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(63))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.mod(other: Byte): Byte {
        val r = this % other
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toByte()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.mod(other: Short): Short {
        val r = this % other
        return (r + (other.toInt() and ((r xor other.toInt()) and (-r or r)).shr(31))).toShort()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.mod(other: Int): Int {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(31))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Int.mod(other: Long): Long {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(63))
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.mod(other: Byte): Byte {
        val r = this % other
        // The remainder is computed in Long and only then narrowed. The narrowing is exact because
        // the result is smaller in magnitude than the Byte divisor.
        return (r + (other.toLong() and ((r xor other.toLong()) and (-r or r)).shr(63))).toByte()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.mod(other: Short): Short {
        val r = this % other
        return (r + (other.toLong() and ((r xor other.toLong()) and (-r or r)).shr(63))).toShort()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.mod(other: Int): Int {
        val r = this % other
        // The same reasoning lets a Long remainder narrow to Int when the divisor is an Int.
        return (r + (other.toLong() and ((r xor other.toLong()) and (-r or r)).shr(63))).toInt()
    }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Long.mod(other: Long): Long {
        val r = this % other
        return r + (other and ((r xor other) and (-r or r)).shr(63))
    }


    /**
     * For -7.5 mod 2.0, r = -1.5 and its signum differs from the divisor's, so the result is 0.5.
     * A remainder of -0.0 compares equal to 0.0 and is returned unchanged.
     */
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Double.mod(other: Double): Double
            = (this % other).let { r -> if (r != 0.0 && Math.signum(r) != Math.signum(other)) r + other else r }
    /**
     * The Float divisor is promoted to Double for both % and the correction.
     */
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Double.mod(other: Float): Double
            = (this % other).let { r -> if (r != 0.0 && Math.signum(r) != Math.signum(other.toDouble())) r + other else r }
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Float.mod(other: Double): Double
            = (this % other).let { r -> if (r != 0.0 && Math.signum(r) != Math.signum(other)) r + other else r }
    /**
     * The Float-only version compares against 0.0f and uses the Float overload of signum, so it
     * stays in Float precision.
     */
    @SinceKotlin("1.5")
    @InlineOnly
    public inline fun Float.mod(other: Float): Float
            = (this % other).let { r -> if (r != 0.0f && Math.signum(r) != Math.signum(other)) r + other else r }
}
