/*
 * Registers a VoiceChatService that is always disabled and does nothing on init. Its state reports
 * finished, not loading, with a false check result and an empty message.
 */
package unnamed

import android.content.Context

@ServiceImpl(VoiceChatService::class)
class VoiceChatModule : VoiceChatService {

    override val isEnabled: Boolean
        get() = false

    override val state: VoiceChatState = VoiceChatState()

    override fun init(context: Context?) {
    }

    class VoiceChatState : ImageCheckState {

        override val isLoading: Boolean = false
        override val isFinished: Boolean = true
        override val checkResult: Pair<Boolean, String> = false to ""

    }

}
