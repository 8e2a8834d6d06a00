/*
 * Looks up the module's transformer capability and applies it to this module to find its
 * resolution anchor, or returns null when no such capability is registered.
 */
package unnamed

private val ResolutionAnchorKey = ModuleCapabilityKey<ModuleTransformer>("ResolutionAnchorProvider")

public fun ModuleDescriptor.findResolutionAnchor(): ModuleDescriptor? {
    val provider = getCapability(ResolutionAnchorKey)
    return provider?.transform(this)
}
