/*
 * A sealed base class with no members, so its set of subclasses is fixed when it is compiled.
 */
package unnamed

sealed class AbstractHolder
