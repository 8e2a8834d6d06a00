/*
 * Supplies input filters for the edit fields of a UgcTopicFragment's view binding. Each getter
 * returns a lazily built array from buildLengthFilter with its own limit: 14 for the title, 200
 * for the description, 40 for opinion and 200 for opinion refer. The fragment must be set first,
 * which registerInput does; otherwise reset or the first filter access throws. Each array is built
 * once and then reused.
 */
package unnamed

import android.text.InputFilter

class TopicInputController : TemplateInputFilters.InputFilterProvider {
    lateinit var fragment: UgcTopicFragment

    override fun UgcTopicFragment.registerInput() {
        this@TopicInputController.fragment = this
    }

    override fun reset() {
        if (fragment.isWindowReady()) {
            fragment.setWindowFlags(fragment.activity?.window, 0)
        }
    }

    override fun getPhoneFilters(): Array<InputFilter> {
        return titleFilters.value
    }

    override fun getEmailFilters(): Array<InputFilter> {
        return descFilters.value
    }

    override fun getNameFilters(): Array<InputFilter> {
        return opinionReferFilters.value
    }

    override fun getDigitFilters(): Array<InputFilter> {
        return opinionFilters.value
    }

    /**
     * Puts the newline filter ahead of the length filter and keeps only the first element that
     * buildLengthFilter returns.
     */
    private val titleFilters: Lazy<Array<InputFilter>> = lazy {
        arrayOf(
            createNewlineFilter(),
            buildLengthFilter(fragment, binding.ugcTopicTitleEdt, 14)[0]
        )
    }

    private val descFilters: Lazy<Array<InputFilter>> = lazy {
        buildLengthFilter(fragment, binding.ugcTopicDescEdt, 200)
    }

    private val opinionFilters: Lazy<Array<InputFilter>> = lazy {
        buildLengthFilter(fragment, binding.ugcTopicOpinionEdt, 40)
    }

    private val opinionReferFilters: Lazy<Array<InputFilter>> = lazy {
        buildLengthFilter(fragment, binding.ugcTopicOpinionReferEdt, 200)
    }

    /**
     * Read from the fragment on every access, so it follows whatever fragment was last registered.
     */
    private val binding
        get() = fragment.viewBinding
}
