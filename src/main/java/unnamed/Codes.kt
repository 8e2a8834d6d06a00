/*
 * Holds seven string constants, CONST_1 to CONST_7, whose values are the digits 1 to 7.
 */
package unnamed

interface Codes {
    companion object {
        const val CONST_1 = "1"
        const val CONST_2 = "2"
        const val CONST_3 = "3"
        const val CONST_4 = "4"
        const val CONST_5 = "5"
        const val CONST_6 = "6"
        const val CONST_7 = "7"
    }
}
