/*
 * Decides overridability only for pairs of properties. Same-named properties that both come from
 * Java are overridable, and a Java/Kotlin mix is incompatible. Any other pair returns UNKNOWN, so
 * the default check decides it.
 */
package unnamed

/**
 * 扩张 kotlin override check 逻辑
 */
class OverridabilityChecker : OverrideRule {
    override fun getContract() = OverrideRule.Contract.BOTH

    override fun getOverridability(
        superDescriptor: CallableMember,
        subDescriptor: CallableMember,
        subClassDescriptor: OwnerClass?,
    ): OverrideRule.Result = if (subDescriptor is PropertyMember && superDescriptor is PropertyMember) {
        // Different names give UNKNOWN rather than INCOMPATIBLE, which leaves the pair to the
        // default matching.
        if (subDescriptor.name != superDescriptor.name) {
            OverrideRule.Result.UNKNOWN
        } else if (subDescriptor.isFromJava && superDescriptor.isFromJava) {
            OverrideRule.Result.OVERRIDABLE
        } else if (subDescriptor.isFromJava || superDescriptor.isFromJava) {
            OverrideRule.Result.INCOMPATIBLE
        } else {
            // Kotlin To Kotlin follow system logic.
            OverrideRule.Result.UNKNOWN
        }
    } else {
        // Non-property members: follow system logic.
        OverrideRule.Result.UNKNOWN
    }

}
