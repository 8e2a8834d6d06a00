/*
 * Checks a FunctionDescriptor; getInapplicableReason returns null when it is applicable and the
 * description otherwise.
 */
package unnamed

interface FunctionApplicability {
    fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean
    val description: String

    fun getInapplicableReason(functionDescriptor: FunctionDescriptor): String? {
        return if (isApplicable(functionDescriptor)) null else description
    }
}
