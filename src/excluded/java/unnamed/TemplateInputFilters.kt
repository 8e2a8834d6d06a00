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

        fun reset()

        fun onFilterChanged(inputFragment: UgcTopicFragment)
    }

    interface OnUpdateCallback {

        fun onUpdate(inputFragment: UgcTopicFragment)
    }

    interface InputChangeCallback {

        fun onInputStart(inputFragment: UgcTopicFragment)

        fun onInputChange(inputFragment: UgcTopicFragment)

        fun onInputEnd(inputFragment: UgcTopicFragment)
    }
}
