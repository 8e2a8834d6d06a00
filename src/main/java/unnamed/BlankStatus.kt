/*
 * Immutable pair of blank flags, both false unless set, read through getters.
 */
package unnamed

class BlankStatus(
    private val isNpcListBlank: Boolean = false,
    private val isQuestCardBlank: Boolean = false,
) {
    fun isNpcListBlank(): Boolean = isNpcListBlank

    fun isQuestCardBlank(): Boolean = isQuestCardBlank

}
