/*
 * Runs a coroutine that owns a Channel2 and closes it when the coroutine ends, either plainly on
 * completion or with the failure cause, falling back to the context's exception handling only when
 * that close fails and the failure was not handled.
 */
package unnamed

/**
 * [BaseChannelCoroutine] 的实现：协程结束时关闭其持有的[Channel2]
 */
open class ChannelActor<E>(
    parentContext: CoroutineContext,
    channel: Channel2<E>
) : BaseChannelCoroutine<E>(parentContext = parentContext, channel = channel, active = true), ChannelWrapper<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun handleFailure(cause: Throwable, handled: Boolean) {
        // 用异常关闭Channel；若Channel已关闭且异常未被处理，则交给上下文的异常处理
        if (!innerChannel().close(cause) && !handled) enforceExceptionHandle(context, cause)
    }

    // 完成时关闭Channel
    override fun closeChannel(value: Unit) { innerChannel().close() }
}
