/*
 * Declares a scope holder that exposes dispatcher, store and registry values.
 */
package unnamed

interface ChannelScopeState : ScopeHolder {
    val dispatcher: BuiltIns
    val store: FqName
    val registry: MemberScope
}
