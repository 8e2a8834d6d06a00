/*
 * Extends b64 with one method, o, that returns a b64.
 */
package unnamed

interface j54 : b64 {
    fun o(): b64
}
