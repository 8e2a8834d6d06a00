/*
 * Marker interface adding no members to ActivityCallbacks.ActivityListener, which it extends.
 */
package unnamed;

public interface UgcNpcStep4Host extends ActivityCallbacks.ActivityListener {
}
