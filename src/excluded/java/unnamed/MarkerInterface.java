/*
 * Declares no members of its own; it only names a subtype of BaseCallbacks.
 */
package unnamed;

public interface MarkerInterface extends BaseCallbacks {}
