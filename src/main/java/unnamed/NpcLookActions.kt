package unnamed

import android.text.InputFilter
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Contracts of the NPC look (portrait update) screen, which reuses the portrait step's layout.
 */
interface NpcLookActions {

    /**
     * What the look screen does for its controls: the portrait description editors, the reference
     * image, the preview/retry/submit buttons, and the state the submit button follows.
     */
    interface TagEditListener {

        /** Opens the beginner's guide page. */
        fun onGreenHandGuideShow()

        /** Tells the user the reference image cannot be changed on this screen. */
        fun showReferImageLockedToast()

        /** Same notice, from the reference image's edit icon. */
        fun showReferImageLockedToastAlt()

        /** Same notice, from the reference image's guide text. */
        fun showReferImageLockedToastAgain()

        /** Opens the crop editor on the current bust image. */
        fun onReferSubmit()

        /** Skips tailoring and goes on as with a retry. */
        fun onSkipClick()

        /** Uploads the chosen portrait if needed, confirms and saves it as the NPC's new look. */
        fun onRetryLook()

        /** Requests new portraits from the description and shows the picker. */
        fun onPreviewClick()

        /** Shows [url] (when not null) as the bust image. */
        fun loadBustImg(url: String?)

        /** Shows the style dialog, then focuses the description box with the keyboard up. */
        fun showKeyboardDelayed()

        /** Closes the screen. */
        fun finish()

        /** Applies the screen's status bar style to its window. */
        fun applyStatusBarStyle()

        /** Whether the description part of the input is valid. */
        fun firstEnabledLiveData(): MutableLiveData<Boolean>

        /** Whether the tag part of the input is valid. */
        fun secondEnabledLiveData(): MutableLiveData<Boolean>

        /** True when both parts are valid: the submit button is enabled. */
        fun enableSubmitLive(): MediatorLiveData<Boolean>

        /** Binds the look tag editor to its part of the description. */
        fun onLookTagFocus()

        /** Binds the setting tag editor to its part of the description. */
        fun onDescTagEnvFocus()

        /** Binds the expression tag editor to its part of the description. */
        fun onDescTagExpressionFocus()

        /** Input filters of the free description box. */
        val digitFilters: Array<InputFilter>

        /** Input filters of the tag input row. */
        val twoFilters: Array<InputFilter>
    }
}
