package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * 持有自身 key 的协程上下文元素基类
 */
@SinceKotlin("1.3")
abstract class ContextElement(
    override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
