/*
 * Declares an interface that extends KotlinMutableMap and adds no members.
 */
package unnamed

interface ActivityCallbacks : KotlinMutableMap
