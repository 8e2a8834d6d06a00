/*
 * Merges several vx3 delegates into one: lookups query each delegate in list order, while
 * emptiness and iteration span all of them.
 */
package unnamed

class zx3(
    private val delegates: List<vx3>
) : vx3 {
    constructor(vararg delegates: vx3) : this(delegates.asList())

    override fun M0(fqName: fa4) = delegates.any { it.M0(fqName) }

    override fun c(fqName: fa4): rx3? {
        // The sequence is lazy, so the first non-null result wins and later delegates are never
        // queried.
        return delegates.asSequence().mapNotNull { it.c(fqName) }.firstOrNull()
    }

    override fun isEmpty(): Boolean = delegates.all { it.isEmpty() }

    override fun iterator(): Iterator<rx3> = delegates.asSequence().flatMap { it.asSequence() }.iterator()
}
