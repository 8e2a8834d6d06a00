package unnamed

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Short messages over the resumed activity, and one shared player for voice clips.
 *
 * The messages are the popup toast of [ContextUtils]: one at a time, gone after two seconds or on
 * [dismiss]. The members [addListener], [removeListener], [play] and [stop] forward to
 * [voicePlayer].
 */
object ToastHelper {

    /**
     * Hears what [VoicePlayer] does with a clip, by the uri that was given to play. Calls come on
     * the main thread when play was called there. Every method has an empty default.
     */
    interface VoicePlayerListener {

        /**
         * The clip is being fetched and prepared.
         */
        fun onLoading(uri: String) {}

        /**
         * The clip has started to sound.
         */
        fun onStart(uri: String) {}

        /**
         * The clip finished, or was stopped or replaced by another clip.
         */
        fun onEnd(uri: String) {}

        /**
         * The clip could not be loaded or played; no onEnd follows.
         */
        fun onError(uri: String) {}
    }

    /**
     * Plays one clip at a time with [MediaPlayer]; starting a clip ends the one before.
     */
    class VoicePlayer {
        private val listeners = CopyOnWriteArraySet<VoicePlayerListener>()
        private var player: MediaPlayer? = null
        private var currentUri: String? = null

        /**
         * The uri now loading or playing, or null.
         */
        val playingUri: String?
            get() = currentUri

        /**
         * Adds [listener]; adding it twice keeps one entry.
         */
        fun addListener(listener: VoicePlayerListener) {
            listeners.add(listener)
        }

        fun removeListener(listener: VoicePlayerListener) {
            listeners.remove(listener)
        }

        /**
         * Ends any current clip, then loads [uri] (http(s), file or content) and plays it once
         * prepared. Listeners get onLoading at once, then onStart, then onEnd or onError.
         */
        fun play(uri: String) {
            release()
            val mediaPlayer = MediaPlayer()
            player = mediaPlayer
            currentUri = uri
            listeners.forEach { it.onLoading(uri) }
            try {
                mediaPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                mediaPlayer.setOnPreparedListener {
                    if (player === it) {
                        it.start()
                        listeners.forEach { listener -> listener.onStart(uri) }
                    }
                }
                mediaPlayer.setOnCompletionListener {
                    if (player === it) release()
                }
                mediaPlayer.setOnErrorListener { mp, _, _ ->
                    if (player === mp) fail(uri)
                    true
                }
                mediaPlayer.setDataSource(AppHolder.instance.context, Uri.parse(uri))
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                fail(uri)
            }
        }

        /**
         * Stops the current clip; same as [release].
         */
        fun stop() = release()

        /**
         * Stops the current clip and frees the player. Listeners get onEnd for that clip; with no
         * clip it does nothing.
         */
        fun release() {
            val mediaPlayer = player ?: return
            val uri = currentUri
            player = null
            currentUri = null
            ContextUtils.runSafely { mediaPlayer.release() }
            if (uri != null) listeners.forEach { it.onEnd(uri) }
        }

        private fun fail(uri: String) {
            val mediaPlayer = player
            player = null
            currentUri = null
            ContextUtils.runSafely { mediaPlayer?.release() }
            listeners.forEach { it.onError(uri) }
        }
    }

    /**
     * The player shared by the whole app.
     */
    val voicePlayer = VoicePlayer()

    /**
     * Same as [VoicePlayer.addListener] on [voicePlayer].
     */
    @JvmStatic
    fun addListener(listener: VoicePlayerListener) = voicePlayer.addListener(listener)

    /**
     * Same as [VoicePlayer.removeListener] on [voicePlayer].
     */
    @JvmStatic
    fun removeListener(listener: VoicePlayerListener) = voicePlayer.removeListener(listener)

    /**
     * Same as [VoicePlayer.play] on [voicePlayer].
     */
    @JvmStatic
    fun play(uri: String) = voicePlayer.play(uri)

    /**
     * Same as [VoicePlayer.stop] on [voicePlayer].
     */
    @JvmStatic
    fun stop() = voicePlayer.stop()

    /**
     * Shows [text] over the resumed activity; same as [ContextUtils.toastOnActivity].
     */
    @JvmStatic
    fun show(text: String) = ContextUtils.toastOnActivity(text)

    /**
     * Removes the message shown by [show], if any; same as [ContextUtils.initToastTask].
     */
    @JvmStatic
    fun dismiss() = ContextUtils.initToastTask()
}
