/*
 * Keeps one target descriptor privately; the class declares no members that read it.
 */
package unnamed

class TargetHolder(private val target: TargetDescriptor)
