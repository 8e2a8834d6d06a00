/*
 * Small helpers that build pairs and flatten same-typed pairs or triples into lists.
 */
package unnamed

fun <T,R> pairOf(first: T, second: R): Pair<T,R> = Pair(first, second)

fun <T> Pair<T, T>.toList() = listOf(first, second)
fun <T> Triple<T, T, T>.toList() = listOf(first, second, third)
