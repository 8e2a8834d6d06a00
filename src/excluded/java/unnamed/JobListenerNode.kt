/*
 * Node tied to one job: dispose removes it through the job cast to JobSupport, and it always
 * reports active with no list.
 */
package unnamed

internal abstract class JobListenerNode<out J : Job>(
    @JvmField
    public val job: J
) : JobNodeBase(), DisposableHandle, OnCompletionCallback {

    public override fun dispose() = (job as JobSupport).removeNode(this)

    override fun isActive(): Boolean = true

    override fun getList(): NodeList? {
        return null
    }
}
