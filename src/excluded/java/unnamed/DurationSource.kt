/*
 * Contract exposing an optional source type, a fragment list and an active flag.
 */
package unnamed

public interface DurationSource : AnnotationProvider {

    @SinceKotlin("1.1")
    public val source: KTypeBase?

    @SinceKotlin("1.1")
    public val fragmentList: List<FragmentEntry>

    public val isActive: Boolean
}
