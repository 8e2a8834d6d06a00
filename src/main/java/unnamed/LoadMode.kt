/*
 * Names two load modes, each with a fixed integer code.
 */
package unnamed

enum class LoadMode(val value: Int) {
    BACK_TRACK(1),
    LOAD(2)
}
