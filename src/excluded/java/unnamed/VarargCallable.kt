/*
 * Interface for a call that takes any number of untyped arguments and returns R.
 */
package unnamed

@SinceKotlin("1.3")
public interface VarargCallable<out R> : d93<R>, TypedResult<R> {

    public fun invokeVararg(vararg args: Any?): R

    override val arity: Int
}
