/*
 * Marker interface with no members of its own; implementers take on ActivityCallbacks.
 */
package unnamed

interface DataSourceMarker : ActivityCallbacks
