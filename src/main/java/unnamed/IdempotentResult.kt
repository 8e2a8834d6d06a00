/*
 * Pairs idempotentResume with a result; toString prints only the result.
 */
package unnamed

class IdempotentResult(
    @JvmField
    val idempotentResume: Any?,
    @JvmField
    val result: Any?
) {
    override fun toString(): String = "CompletedIdempotentResult[$result]"
}
