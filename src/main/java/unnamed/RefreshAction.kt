/*
 * A single shared NamedEntity instance created with the name refresh.
 */
package unnamed

object RefreshAction : NamedEntity("refresh")
