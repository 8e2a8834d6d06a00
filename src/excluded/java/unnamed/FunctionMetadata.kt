/*
 * Exposes a function's infix, inline, operator, external and suspend flags alongside what
 * ReflectCallable and TypedResult provide.
 */
package unnamed

public interface FunctionMetadata<out R> : ReflectCallable<R>, TypedResult<R> {
    @SinceKotlin("1.1")
    public val isInfix: Boolean

    @SinceKotlin("1.1")
    public val isInline: Boolean

    @SinceKotlin("1.1")
    public val isOperator: Boolean

    @SinceKotlin("1.1")
    public val isExternal: Boolean

    @SinceKotlin("1.1")
    public override val isSuspend: Boolean
}
