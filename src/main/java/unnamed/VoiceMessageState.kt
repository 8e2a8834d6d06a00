/*
 * Builds an NpcOpResult from a possibly null wakeup response, comparing its status code with
 * EVENT_VOICE_START.
 */
package unnamed

fun WakeupResult?.buildState(): NpcOpResult {
    return NpcOpResult(
        this?.baseResp.isCountZero(),
        this?.baseResp?.statusCodeValue == EVENT_VOICE_START
    )
}

const val EVENT_VOICE_START = 1011120200

const val EVENT_VOICE_END = 1011120202
