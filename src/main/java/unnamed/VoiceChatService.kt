package unnamed

import android.content.Context

/**
 * The voice-chat feature, looked up through [ServiceLocator]; [VoiceChatModule] is the
 * implementation.
 */
interface VoiceChatService {

    /** Whether voice chat is offered at all. */
    val isEnabled: Boolean

    /** The feature's loading/check state, for the views that show it. */
    val state: ImageCheckState

    /** Prepares the feature; a null [context] is accepted. */
    fun init(context: Context?)
}
