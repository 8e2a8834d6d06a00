package unnamed

/**
 * Specifies the variance of a generic type.
 */
@SinceKotlin("1.1")
enum class Variance {
    /**
     * The type argument must match exactly; IN and OUT relax this.
     */
    INVARIANT,

    IN,

    OUT
}
