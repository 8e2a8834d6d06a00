/*
 * Wraps a list of requirement records behind a private constructor; fromTable hands back one
 * shared empty instance when the table holds no requirements.
 */
package unnamed

class Requirements private constructor(
    private val requirements: List<RequirementProto.Requirement>
) {
    companion object {
        private val EMPTY = Requirements(emptyList())
        val empty: Requirements
            get() = EMPTY

        fun fromTable(table: RequirementProto.RequirementTable): Requirements {
            return if (table.requirementCount != 0) {
                Requirements(table.requirementList)
            } else {
                empty
            }
        }
    }
}
