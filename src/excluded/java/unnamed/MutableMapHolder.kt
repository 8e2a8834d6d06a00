/*
 * Outer and nested interfaces, both extending KotlinMutableMap without adding members.
 */
package unnamed

internal interface MutableMapHolder : KotlinMutableMap {
    interface Inner : KotlinMutableMap
}
