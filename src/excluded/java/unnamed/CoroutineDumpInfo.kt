/*
 * Builds a serializable snapshot of one coroutine from values looked up in its context and the
 * source's thread state, stack trace and sequence number.
 */
package unnamed

import java.io.Serializable

class CoroutineDumpInfo(source: CoroutineInfoSource, context: ug3) : Serializable {

    val coroutineId = context[os4.b]?.k0()

    val coroutineDispatcher = context[sg3.X]?.toString()

    val name = context[ps4.b]?.k0()

    val threadState = source.state

    val threadStateLabel = source.thread?.state?.toString()

    val threadName = source.thread?.name

    val stackTrace = source.stackTrace()

    val sequenceNumber = source.sequenceNumber
}
