/*
 * Base for suspend lambdas: a ContinuationImpl chained to an optional completion that also reports
 * its arity through FunctionBase. The file-level suppression allows extending these internal
 * coroutine classes, and the one-argument constructor leaves completion null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * 挂起 lambda 的基类
 * @property arity 入参个数
 */
@SinceKotlin("1.3")
abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion), FunctionBase<Any?>, SuspendFunction {

    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null) {
            // 未绑定 completion 时按 lambda 形式输出
            Reflection.renderLambdaToString(this)
        } else {
            super.toString()
        }
}
