/*
 * Tests whether calling unwrap() on a ValueType yields a NullValue instance.
 */
package unnamed

public fun ValueType.isNullValue(): Boolean = this.unwrap() is NullValue
