package unnamed

/**
 * Voice playback of the chat page: on [registerSoundController] it ties a [VoicePlayerPresenter]
 * to the fragment (playback is released on pause, and the list's voice items show the player's
 * loading/playing state); [setNavigationVisible] with false stops what is playing, so a hidden
 * page falls silent.
 */
class SoundControllerDelegate : ConversationCallbacks.NavigationCallbacks {

    private var presenter: VoicePlayerPresenter? = null

    override fun ConversationFeedFragment.registerSoundController() {
        // One presenter per registration; it follows the fragment's lifecycle and reads the
        // message list's adapter to find the item of the voice being played.
        presenter = VoicePlayerPresenter(this).also { it.setAdapter(memoryState) }
    }

    override fun setNavigationVisible(visible: Boolean) {
        if (!visible && presenter != null) {
            ToastHelper.stop()
        }
    }
}
