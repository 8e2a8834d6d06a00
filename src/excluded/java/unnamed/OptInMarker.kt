/*
 * An empty marker interface extending ig3, with annotations attached.
 */
package unnamed

@jg3
@SinceKotlin("1.3")
@wh3
public interface OptInMarker : ig3
