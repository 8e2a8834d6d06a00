package unnamed

/**
 * A function that takes 4 arguments.
 */
interface Function4<in P1, in P2, in P3, in P4, out R> : TypedResult<R> {
    /**
     * Arguments are contravariant and the result is covariant, matching Kotlin function types.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
