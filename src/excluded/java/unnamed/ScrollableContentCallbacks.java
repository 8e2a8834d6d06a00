/*
 * Marker interface: it adds no members, so implementing it means implementing BaseCallbacks alone.
 */
package unnamed;

public interface ScrollableContentCallbacks extends BaseCallbacks {
}
