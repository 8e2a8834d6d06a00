/*
 * Function object that returns the same fixed text on every call.
 */
package unnamed

object ConstantTextSupplier : () -> String {
    override fun invoke(): String {
        return "该做高亮动画啦"
    }
}
