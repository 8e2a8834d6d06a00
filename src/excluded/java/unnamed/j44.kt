/*
 * Declares a lookup contract with three name-set queries and three per-name lookups, plus a
 * singleton that answers every query empty or null.
 */
package unnamed

interface j44 {
    fun a(): Set<ia4>
    fun b(): Set<ia4>
    fun c(): Set<ia4>

    fun d(name: ia4): Collection<v54>
    fun e(name: ia4): a64?
    fun f(name: ia4): r54?

    // Empty implementation.
    object a : j44 {
        override fun a(): Set<ia4> = emptySet()

        override fun b(): Set<ia4> = emptySet()

        override fun c(): Set<ia4> = emptySet()

        // Narrows the return type to List, which still satisfies the declared Collection.
        override fun d(name: ia4): List<v54> = emptyList()

        override fun e(name: ia4): a64? = null

        override fun f(name: ia4): r54? = null
    }
}
