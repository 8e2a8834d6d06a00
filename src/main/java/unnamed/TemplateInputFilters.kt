package unnamed

import android.text.InputFilter

/**
 * Groups the filter and input callbacks used with UgcTopicFragment.
 */
interface TemplateInputFilters {

    /**
     * Supplies input filter arrays per field kind.
     */
    interface InputFilterProvider {
        fun getNameFilters(): Array<InputFilter>

        fun getPhoneFilters(): Array<InputFilter>

        fun getDigitFilters(): Array<InputFilter>

        fun getEmailFilters(): Array<InputFilter>

        /** Hides the keyboard if it is shown. */
        fun reset()

        /** Binds the provider to the page; call once the page's view exists. */
        fun UgcTopicFragment.registerInput()
    }

    interface OnUpdateCallback {

        /** Starts the page's analytics events. */
        fun UgcTopicFragment.registerEvent()
    }

    interface InputChangeCallback {

        /** Shows the page's first-visit guide, if it is still due. */
        fun UgcTopicFragment.registerGuide()

        /** Leaves the page, asking first when the user has typed something. */
        fun UgcTopicFragment.onCloseClick()

        /** Shows the guide again on request. */
        fun UgcTopicFragment.onGuideClick()
    }
}
