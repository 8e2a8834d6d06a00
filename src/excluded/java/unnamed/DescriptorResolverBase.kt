/*
 * Asks each resolver in list order and returns the first applicable one's result, or
 * ActionResult.Idle when none applies.
 */
package unnamed

abstract class DescriptorResolverBase {

    fun resolve(functionDescriptor: FunctionDescriptor): ActionResult {
        for (resolver in resolvers) {
            if (!resolver.isApplicable(functionDescriptor)) {
                continue
            }

            return resolver.resolve(functionDescriptor)
        }
        return ActionResult.Idle
    }

    abstract val resolvers: List<ResolutionRule>
}
