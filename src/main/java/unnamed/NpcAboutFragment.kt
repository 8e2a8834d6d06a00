/*
 * Shows an NPC's about page, backed by the NpcDetailViewModel that lives in the parent fragment's
 * store. The binding receives this fragment, the view model and the view lifecycle owner.
 * onViewCreated registers the remark editor launcher. When the editor returns a non-null remark,
 * the callback writes it back into the shared view model and asks for a success toast. An observer
 * on the opening text picks a single-line or multi-line background once the text has been laid
 * out. tagAdapter renders tag items as small text views.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.memory.NpcRemarkActivity
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.runOnceOnResume
import com.drakeet.multitype.MultiTypeAdapter

class NpcAboutFragment : BaseScreenFragment() {

    /**
     * Scoped to the parent fragment's store, so this is the same instance the parent holds.
     * requireParentFragment throws if this fragment has no parent.
     */
    override val viewModel: NpcDetailViewModel by createViewModelLazy(
        NpcDetailViewModel::class,
        { requireParentFragment().viewModelStore },
    )

    /**
     * Stays null until onViewCreated registers it. While it is null, openRemarkEditor exits
     * without opening anything.
     */
    private var remarkLauncher: ActivityResultLauncher<Intent>? = null

    override val layoutId: Int get() = R.layout.npc_about_fragment

    /**
     * The cast only works after bindView has produced the NpcAboutFragmentBinding.
     */
    override val viewBinding: NpcAboutFragmentBinding get() {
        return super.viewBinding as NpcAboutFragmentBinding
    }

    /**
     * Using the view lifecycle owner stops bound LiveData updates once the view is destroyed, even
     * if the fragment itself lives on.
     */
    override fun bindView(view: View): ViewBinding {
        val binding = NpcAboutFragmentBinding.bind(view)
        binding.fragment = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    fun shareMemory() {
        // Does nothing while the detail info has not loaded yet.
        viewModel.npcDetailInfo.value?.let {
            val mMemoryRouter = ServiceLocator.getFirst(MemoryRouter::class.java)
            mMemoryRouter.showMultiMessage(
                requireContext(),
                MultiMessageParam(
                    type = MemoryParamType.CREATE_LONG_IMAGE,
                    npcBean = it.npcBean.toNpcBaseBean(),
                    npcBackground = it.npcBean.portrait,
                    eventParam = MultiMessageEventParam(
                        entrance = "npc_detail_memory",
                        page = "npc_detail_page",
                    ),
                )
            )
        }
    }

    fun openRemarkEditor() {
        // The click event is sent even when the launcher is still null, because the early return
        // only happens below.
        AnalyticsEvent(
            name = "npc_update_click",
            params = mapOf(
                "npc_id" to viewModel.npcId,
                "type" to "element_click",
                "event_page" to "npc_detail_page",
            ),
        ).send()

        NpcRemarkActivity.launchRemarkEditor(
            launcher = remarkLauncher ?: return,
            npcId = viewModel.npcId,
            npcName = viewModel.npcDetailInfo.value?.npcBean?.name ?: "",
            remark = viewModel.npcDetailInfo.value?.npcRemark,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        remarkLauncher =
            registerForActivityResult(NpcRemarkActivity.createRemarkContract()) { remark ->
                if (remark != null) {
                    // The toast is not shown directly when the result arrives; it is handed to the
                    // activity's runOnceOnResume.
                    activity?.runOnceOnResume {
                        toastOnActivity(R.string.npc_memory_save_success)
                    }
                    // Both the cached bean and remarkText are updated, so the stored detail and
                    // the bound text stay in agreement.
                    with(viewModel) {
                        npcDetailInfo.value?.npcRemark = remark
                        remarkText.value = remark
                    }
                }
            }
        viewModel.openingText.observe(viewLifecycleOwner) {
            if (it != null) {
                // Pick the background once the text has been laid out and its line count is known
                OneShotPreDrawListener.add(viewBinding.openContentTv) {
                    if (viewBinding.openContentTv.lineCount > 1) {
                        viewBinding.voiceBg.setBackgroundResource(R.drawable.npc_voice_bg_multiline)
                    } else {
                        viewBinding.voiceBg.setBackgroundResource(R.drawable.npc_voice_bg)
                    }
                }
            }
        }
        // Any toast still on screen is dismissed when the fragment pauses.
        onPause {
            ToastHelper.dismiss()
        }
    }

    /**
     * Created on first access. Stable ids are switched on before any items are submitted.
     */
    val tagAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                NpcBigCardAdapter.NpcTagItem::class.java,
                object : BaseListAdapter<NpcBigCardAdapter.NpcTagItem, BindingHolder<TextView>>() {
                    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                        BindingHolder<TextView>(inflater.inflate(R.layout.npc_card_tag_item, parent, false)).apply {
                            // This cast requires npc_card_tag_item's root view to be a TextView.
                            binding = itemView as TextView
                            // Sets the text to 12dp here, overriding whatever size the layout
                            // declares.
                            binding.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                        }

                    override fun onBindViewHolder(holder: BindingHolder<TextView>, item: NpcBigCardAdapter.NpcTagItem) {
                        holder.binding.text = item.name
                    }
                }
            )
        }
    }
}
