/*
 * Exposes whether the owner is active, plus its optional parent handle.
 */
package unnamed

internal interface ActiveStateOwner {
    val isActive: Boolean
    val parentHandle: ParentHandle?
}
