/*
 * Extends the base scope provider with a scope property of type DescriptorOwner.
 */
package unnamed

interface ScopeProvider : BaseScopeProvider {

    val scope: DescriptorOwner
}
