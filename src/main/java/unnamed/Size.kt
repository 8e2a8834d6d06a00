/*
 * Holds a fixed integer width and height, visible within the module.
 */
package unnamed

internal class Size(val width: Int, val height: Int)
