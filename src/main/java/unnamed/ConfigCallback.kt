/*
 * Declares a configure extension run on a BaseScreenFragment, paired with dispose.
 */
package unnamed

interface ConfigCallback {
    fun dispose()

    fun BaseScreenFragment.configure()
}
