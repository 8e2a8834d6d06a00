/*
 * Defines string lookups by resource id, plain or formatted, plus an availability check.
 */
package unnamed

interface StringProvider {
    fun getString(resId: Int): String
    fun getFormattedString(resId: Int): String
    fun isStringAvailable(resId: Int):Boolean
}
