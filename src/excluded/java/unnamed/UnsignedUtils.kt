/*
 * Declares an ArraysKt2 subclass whose private constructor blocks outside instantiation.
 */
package unnamed

class UnsignedUtils private constructor() : ArraysKt2()
