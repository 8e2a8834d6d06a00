/*
 * Singleton function object that returns the same fixed string on every call.
 */
package unnamed

object ConstantStringSupplier : () -> String {

    override fun invoke(): String {
        return "该做高亮动画啦"
    }
}
