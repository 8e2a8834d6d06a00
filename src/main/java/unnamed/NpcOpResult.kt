/*
 * Outcome of an NPC operation; the deletion flag defaults to false.
 */
package unnamed

class NpcOpResult(
    val success: Boolean,
    val isNpcDeleted: Boolean = false,
)
