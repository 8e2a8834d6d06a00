package unnamed

/**
 * The debug-only "trace id" item of a message's feedback bubble: tapping it copies [traceId], the
 * server trace of the reply, to the clipboard. Empty when the message has no trace.
 */
class FeedbackTraceItem(val traceId: String) : DebugOnlyFeature(onlyDebug = true) {
    override fun equals(other: Any?): Boolean = other is FeedbackTraceItem && other.traceId == traceId

    override fun hashCode(): Int = traceId.hashCode()

    override fun toString(): String = "FeedbackTraceItem(traceId=$traceId)"
}
