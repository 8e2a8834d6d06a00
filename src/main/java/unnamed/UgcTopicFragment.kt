/*
 * Fragment for a UGC topic page. Its view model is built from the page arguments, and the layout
 * is data-bound with the fragment as handler. Guide, input and event behaviour is handed to three
 * helper objects, which onViewCreated wires in that order, and back presses go to the guide
 * helper's close handling. A fragment result under CONNECT_NPC_REQUEST_KEY sets the chosen NPC on
 * the view model. The create button is hidden while the keyboard changes height and shown again
 * after it hides.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.isSafeForUI

class UgcTopicFragment : BaseScreenFragment(), TemplateInputFilters.OnUpdateCallback, TemplateInputFilters.InputChangeCallback, TemplateInputFilters.InputFilterProvider {

    private val eventHelper = EventHelper()
    private val guideHelper = GuideHelper()
    private val inputHelper = TopicInputController()

    override val isStatusBarEnabled = true

    /**
     * The factory runs on first viewModel access; type and eventParams use !!, so a missing
     * argument throws, while topic and npc may be null.
     */
    override val viewModel by viewModels<TopicViewModel> {
        TopicViewModel.ViewModelFactory(
            type = requireArguments().getSerializable("UGC_TOPIC_PAGE_TYPE")!! as TopicType,
            topic = requireArguments().getParcelable<UgcTopic>("UGC_TOPIC_PAGE_TOPIC_BEAN"),
            npc = requireArguments().getParcelable<UgcNpc>("UGC_TOPIC_PAGE_NPC_BEAN"),
            eventParams = requireArguments().getParcelable<UgcEventParams>("UGC_TOPIC_PAGE_EVENT")!!
        )
    }

    override val layoutId = R.layout.ugc_topic_fragment

    /**
     * The cast holds only because bindView returns an UgcTopicFragmentBinding.
     */
    override val viewBinding: UgcTopicFragmentBinding
        get() = super.viewBinding as UgcTopicFragmentBinding

    /**
     * Always returns true, so back is always consumed here and leaving the page depends on
     * onCloseClick.
     */
    override fun canHandleBack(): Boolean {
        onCloseClick()
        return true
    }

    override fun bindView(view: View): ViewBinding {
        return UgcTopicFragmentBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
            handler = this@UgcTopicFragment
            viewModel = this@UgcTopicFragment.viewModel
            // let the content fill at least the visible height of the scroll container
            ugcTopicSv.post {
                if (ugcTopicLyt.height < ugcTopicSv.height) {
                    ugcTopicLyt.minimumHeight = ugcTopicSv.height
                }
            }
        }
    }

    /**
     * Appends to the inherited result list, so listeners from the base class are kept; a null npc
     * in the bundle leaves the current value unchanged.
     */
    override val fragmentResults = super.fragmentResults.also {
        it += FragmentResultListener.create(CONNECT_NPC_REQUEST_KEY, true, false) { bundle ->
            val npc = bundle.getParcelable<NpcBean>(CONNECT_NPC_REQUEST_KEY)
            if (npc != null) {
                viewModel.npcBean.value = npc
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guide is registered first, then input, then events.
        registerGuide()
        registerInput()
        registerEvent()
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        // Shown again 100 ms after the keyboard hides, while any keyboard height change hides it
        // at once.
        if (isSafeForUI) {
            val createTv = viewBinding.ugcTopicCreateTv
            createTv.postDelayed({ createTv.visibility = View.VISIBLE }, 100)
        }
    }

    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        super.onKeyboardHeightChanged(keyboardHeight)
        if (isSafeForUI) {
            viewBinding.ugcTopicCreateTv.visibility = View.GONE
        }
    }

    override fun getNameFilters(): Array<InputFilter> = inputHelper.getNameFilters()

    override fun getEmailFilters(): Array<InputFilter> = inputHelper.getEmailFilters()

    override fun getDigitFilters(): Array<InputFilter> = inputHelper.getDigitFilters()

    override fun getPhoneFilters(): Array<InputFilter> = inputHelper.getPhoneFilters()

    override fun UgcTopicFragment.registerInput() {
        // with brings the helper's member extension into scope, so the call runs the helper's
        // implementation with this fragment as receiver; the overrides below work the same way.
        with(inputHelper) { this@registerInput.registerInput() }
    }

    override fun UgcTopicFragment.registerEvent() {
        with(eventHelper) { this@registerEvent.registerEvent() }
    }

    override fun UgcTopicFragment.onCloseClick() {
        with(guideHelper) { this@onCloseClick.onCloseClick() }
    }

    override fun UgcTopicFragment.onGuideClick() {
        with(guideHelper) { this@onGuideClick.onGuideClick() }
    }

    override fun UgcTopicFragment.registerGuide() {
        with(guideHelper) { this@registerGuide.registerGuide() }
    }

    /**
     * Resetting clears only the input helper's state.
     */
    override fun reset() {
        inputHelper.reset()
    }

    companion object {
        /**
         * The same string serves as the request key and as the bundle key that holds the returned
         * NpcBean.
         */
        const val CONNECT_NPC_REQUEST_KEY = "CONNECT_NPC_REQUEST_KEY"
    }
}
