package unnamed

/**
 * Describes a declared type parameter: its name, upper bounds and variance.
 */
@SinceKotlin("1.1")
public interface KTypeParameter : KTypeBase {
    /** The name of this type parameter. */
    public val name: String

    /** Upper bounds of this type parameter. */
    public val upperBounds: List<DurationSource>

    /** Variance of this type parameter. */
    public val variance: Variance

    /** Whether this type parameter is reified. */
    public val isReified: Boolean
}
