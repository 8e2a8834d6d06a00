package unnamed

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.isSafeForUI

/**
 * Views of ugc_topic_fragment, wired by hand. With [viewModel] and [lifecycleOwner] set, the four
 * text fields follow the view model's inputs both ways, the bar shows its hint text, the NPC row
 * its chosen NPC and the create button its label, enabled while the form is complete and not
 * being sent. Setting [handler] routes the close, guide, NPC and create taps to the page and, once
 * the page has finished creating its view, puts the page's input filters on the text fields.
 */
class UgcTopicFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val ugcTopicCloseTv: TextView = rootView.findViewById(R.id.ugcTopicCloseTv)
    val ugcTopicHintTv: TextView = rootView.findViewById(R.id.ugcTopicHintTv)
    val ugcTopicSv: NestedScrollView = rootView.findViewById(R.id.ugcTopicSv)
    val ugcTopicLyt: LinearLayout = rootView.findViewById(R.id.ugcTopicLyt)
    val ugcTopicTitleEdt: EditText = rootView.findViewById(R.id.ugcTopicTitleEdt)
    val ugcTopicDescEdt: EditText = rootView.findViewById(R.id.ugcTopicDescEdt)
    val ugcTopicNpcTv: TextView = rootView.findViewById(R.id.ugcTopicNpcTv)
    val ugcTopicOpinionEdt: EditText = rootView.findViewById(R.id.ugcTopicOpinionEdt)
    val ugcTopicOpinionReferGuideTv: TextView = rootView.findViewById(R.id.ugcTopicOpinionReferGuideTv)
    val ugcTopicOpinionReferEdt: EditText = rootView.findViewById(R.id.ugcTopicOpinionReferEdt)
    val ugcTopicCreateTv: TextView = rootView.findViewById(R.id.ugcTopicCreateTv)

    override fun getRoot(): View = rootView

    /** The page that handles the taps and supplies the input filters; null detaches the taps. */
    var handler: UgcTopicFragment? = null
        set(value) {
            field = value
            bindHandler(value)
        }

    /** The form state shown; takes effect together with [lifecycleOwner]. */
    var viewModel: TopicViewModel? = null
        set(value) {
            field = value
            observe()
        }

    /** The lifecycle the view model's LiveData is followed with. */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    /** The view model and owner already observed, so a repeated set adds no second observer. */
    private var observed: Pair<TopicViewModel, LifecycleOwner>? = null

    init {
        // Typing goes to whichever view model is bound at the time.
        ugcTopicTitleEdt.writeTo { viewModel?.titleInput }
        ugcTopicDescEdt.writeTo { viewModel?.descInput }
        ugcTopicOpinionEdt.writeTo { viewModel?.opinionInput }
        ugcTopicOpinionReferEdt.writeTo { viewModel?.opinionReferInput }
    }

    private fun bindHandler(page: UgcTopicFragment?) {
        ugcTopicCloseTv.setOnClickListener(page?.let { f -> View.OnClickListener { with(f) { f.onCloseClick() } } })
        ugcTopicOpinionReferGuideTv.setOnClickListener(page?.let { f -> View.OnClickListener { with(f) { f.onGuideClick() } } })
        ugcTopicNpcTv.setOnClickListener(page?.let { f -> View.OnClickListener { viewModel?.onConnectNpcClick(f) } })
        ugcTopicCreateTv.setOnClickListener(page?.let { f -> View.OnClickListener { viewModel?.onCreateClick(f) } })
        page ?: return
        // The page's filters read its registered binding, which exists only after onViewCreated
        // has run, so they are applied on the next turn of the main loop.
        rootView.post {
            if (handler !== page || !page.isSafeForUI) return@post
            ugcTopicTitleEdt.filters = page.getPhoneFilters()
            ugcTopicDescEdt.filters = page.getEmailFilters()
            ugcTopicOpinionEdt.filters = page.getDigitFilters()
            ugcTopicOpinionReferEdt.filters = page.getNameFilters()
        }
    }

    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        if (observed?.let { it.first === vm && it.second === owner } == true) return
        observed = vm to owner
        // Title and description are only sent when the page creates a topic; otherwise they show
        // the given topic and cannot be edited.
        val ownTopic = vm.type == TopicType.CreateTopic || vm.type == TopicType.LinkTopic
        ugcTopicTitleEdt.isEnabled = ownTopic
        ugcTopicDescEdt.isEnabled = ownTopic
        ugcTopicTitleEdt.readFrom(vm.titleInput, owner)
        ugcTopicDescEdt.readFrom(vm.descInput, owner)
        ugcTopicOpinionEdt.readFrom(vm.opinionInput, owner)
        ugcTopicOpinionReferEdt.readFrom(vm.opinionReferInput, owner)
        vm.hintText.observe(owner) { ugcTopicHintTv.text = it }
        vm.npcLabel.observe(owner) { ugcTopicNpcTv.text = it.orEmpty() }
        vm.actionLabel.observe(owner) { ugcTopicCreateTv.text = it }
        vm.submitEnabled.observe(owner) { updateCreateEnabled(vm) }
        vm.submitting.observe(owner) { updateCreateEnabled(vm) }
    }

    private fun updateCreateEnabled(vm: TopicViewModel) {
        val enabled = vm.submitEnabled.value == true && vm.submitting.value != true
        ugcTopicCreateTv.isEnabled = enabled
        ugcTopicCreateTv.alpha = if (enabled) 1f else 0.5f
    }

    /** Shows [data]'s value; the text is only replaced when it differs, so the cursor stays. */
    private fun EditText.readFrom(data: MutableLiveData<String?>, owner: LifecycleOwner) {
        data.observe(owner) { value ->
            if (text.toString() != value.orEmpty()) {
                setText(value)
                setSelection(text.length)
            }
        }
    }

    /** Writes every change of the text into the LiveData [target] gives at that moment. */
    private fun EditText.writeTo(target: () -> MutableLiveData<String?>?) {
        doAfterTextChanged { editable ->
            val data = target() ?: return@doAfterTextChanged
            val value = editable?.toString()
            if (data.value.orEmpty() != value.orEmpty()) data.value = value
        }
    }

    companion object {
        /** Binds a view inflated from ugc_topic_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UgcTopicFragmentBinding = UgcTopicFragmentBinding(view)
    }
}
