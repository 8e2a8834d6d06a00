package unnamed

/**
 * Interface class of a function which can take five arguments.
 *
 * @param P1 type of parameter #1
 * @param P2 type of parameter #2
 * @param P3 type of parameter #3
 * @param P4 type of parameter #4
 * @param P5 type of parameter #5
 * @param R  type of result
 */
interface FiveArgFunction<in P1, in P2, in P3, in P4, in P5, out R> : TypedResult<R> {

    /**
     * Invoke the underlying function.
     *
     * @param p1 value of parameter #1
     * @param p2 value of parameter #2
     * @param p3 value of parameter #3
     * @param p4 value of parameter #4
     * @param p5 value of parameter #5
     * @return result of the function
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
