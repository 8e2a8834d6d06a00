/*
 * An immutable holder for a single open-or-closed flag.
 */
package unnamed

class OpenStatus(val isOpen: Boolean)
