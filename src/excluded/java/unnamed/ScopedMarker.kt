/*
 * Declares no members of its own beyond what it inherits from ko3.
 */
package unnamed

public interface ScopedMarker : ko3
