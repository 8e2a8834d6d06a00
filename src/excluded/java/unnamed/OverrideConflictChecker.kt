/*
 * Sends both inherited pair checks, b and c, to one abstract checkPair that subclasses implement.
 */
package unnamed

abstract class OverrideConflictChecker : mc4() {
    override fun b(first: dv3, second: dv3) {
        checkPair(first, second)
    }

    override fun c(fromSuper: dv3, fromCurrent: dv3) {
        checkPair(fromSuper, fromCurrent)
    }

    abstract fun checkPair(first: dv3, second: dv3)
}
