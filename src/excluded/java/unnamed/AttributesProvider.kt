/*
 * Declares an internal interface that adds nothing to the members of MapBacked.
 */
package unnamed

internal interface AttributesProvider : MapBacked
