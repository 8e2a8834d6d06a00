/*
 * Models an action's state; only Ready reports success, while Idle and ErrorResult do not.
 */
package unnamed

sealed class ActionResult(private val success: Boolean) {

    object Idle : ActionResult(false)
    object Ready : ActionResult(true)
    class ErrorResult(private val error: String) : ActionResult(false)

    fun isSuccess() = success
}
