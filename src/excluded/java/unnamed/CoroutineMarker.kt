/*
 * Declares an empty interface extending MarkerBase, annotated with MarkerDsl and
 * ExperimentalMarker.
 */
package unnamed

@MarkerDsl
@SinceKotlin("1.3")
@ExperimentalMarker
public interface CoroutineMarker : MarkerBase
