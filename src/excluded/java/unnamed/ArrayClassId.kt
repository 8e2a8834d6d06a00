/*
 * Pairs a class id with an array nesting depth, prints it wrapped in that many kotlin/Array<…>
 * layers, and compares and hashes on both fields.
 */
package unnamed

data class ArrayClassId(val classId: ea4, val dimensions: Int) {
    override fun toString() =
        buildString {
            // With dimensions 2 and class id X this yields kotlin/Array<kotlin/Array<X>>, while
            // zero or negative dimensions print X alone.
            repeat(dimensions) { append("kotlin/Array<") }
            append(classId)
            repeat(dimensions) { append(">") }
        }

    override fun equals(other: kotlin.Any?): Boolean {
        if (other === this) return true
        if (other !is ArrayClassId) return false
        if (classId != other.classId) return false
        if (dimensions != other.dimensions) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = classId.hashCode()
        result = 31 * result + dimensions
        return result
    }
}
