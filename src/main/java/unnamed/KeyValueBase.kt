/*
 * Empty interface that only declares covariant type parameters K and V.
 */
package unnamed

interface KeyValueBase<out K,out V> {}
