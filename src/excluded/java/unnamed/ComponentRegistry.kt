/*
 * A group list that can also look up one Group by string key.
 */
package unnamed

@SinceKotlin("1.1")
interface ComponentRegistry : GroupList {
    operator fun get(key: String): Group?
}
