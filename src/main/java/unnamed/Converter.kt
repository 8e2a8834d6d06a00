/*
 * Converts values of T into K and iterates over T values.
 */
package unnamed

@SinceKotlin("1.1")
interface Converter<T, out K> {
  fun convert(value: T): K
  fun iterator(): Iterator<T>
}
