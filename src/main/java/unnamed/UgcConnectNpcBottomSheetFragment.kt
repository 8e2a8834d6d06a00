/*
 * Shows a dialog anchored to the bottom of the screen that hosts an NPC list child fragment. The
 * dialog is first sized from the passed NPC count, then resized from the view model's counter, and
 * is always capped at 60% of screen height. The companion show function packs its inputs into
 * arguments that the child list also receives. When the view model emits an npc, the dialog posts
 * it under the request key and dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.safeDismiss

class UgcConnectNpcBottomSheetFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.ugc_connect_npc_bottom_sheet_fragment

    override val viewModel by viewModels<NpcInfoViewModel>()

    fun dismissBottomSheet() = safeDismiss()

    override val viewBinding: UgcConnectNpcBottomSheetBinding
        get() = super.viewBinding as UgcConnectNpcBottomSheetBinding

    override fun getTheme() = R.style.UgcBottomInOutDialog

    override fun bindView(view: View): ViewBinding {
        val binding = UgcConnectNpcBottomSheetBinding.bind(view)
        binding.fragment = this
        binding.lifecycleOwner = viewLifecycleOwner

        dialog?.window?.also { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.BOTTOM)

            // A missing or non-positive count becomes null, so the height falls back to maxHeight.
            val npcCount = requireArguments().getInt(NPC_COUNT_KEY).takeIf { it > 0 }

            // Estimate the height from the known item count, capped at the maximum height
            val height = npcCount?.let {
                // 81dp plus 62dp per NPC: for example, 3 NPCs give 81+186=267dp in pixels, then
                // the result is capped at maxHeight.
                DisplayUtils.intDpToPx(81) + DisplayUtils.intDpToPx(62).times(it)
            } ?: maxHeight

            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                height.toInt().coerceAtMost(maxHeight.toInt())
            )
        }
        return binding
    }

    /**
     * Lazy because requireContext needs an attached fragment; holds 60% of screen height.
     */
    private val maxHeight: Float by lazy {
        ContextUtils.getScreenHeight(requireContext()) * 0.6F
    }

    override fun onViewCreated2(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(v, savedInstanceState)
        // On recreation the manager restores the list by tag, so it is not added twice.
        if (childFragmentManager.findFragmentByTag(NPC_LIST_TAG) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.listContainer, UgcConnectNpcListFragment().also {
                    // Shares the same Bundle, so the list sees the topic, NPC id and count keys.
                    it.arguments = arguments
                }, NPC_LIST_TAG
            ).commitNow()
        }

        viewModel.npc.observe(viewLifecycleOwner) {
            // Without a request key no result is posted, but the dialog still dismisses.
            requireArguments().getString(REQUEST_KEY_ARG)?.run {
                setFragmentResult(this, bundleOf(this to it))
            }

            dismissAllowingStateLoss()
        }

        viewModel.counter.observe(viewLifecycleOwner) {
            // The counter is added raw to the 81dp pixel base and capped at the same 60% height.
            val height = DisplayUtils.intDpToPx(81) + it
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                height.coerceAtMost(ContextUtils.getScreenHeight(requireContext()).times(0.6F).toInt())
            )
        }
    }

    companion object {
        const val TOPIC_ID_KEY = "topic_id"
        const val NPC_ID_KEY = "npc_id"
        const val NPC_COUNT_KEY = "npc_count"

        private const val REQUEST_KEY_ARG = "request_key"
        private const val BOTTOM_SHEET_TAG = "UgcConnectNpcBottomSheetFragment"
        private const val NPC_LIST_TAG = "UgcConnectNpcListFragment"

        fun show(
            fragmentManager: FragmentManager,
            requestKey: String,
            topicId: Long? = null,
            selectedNpcId: Long? = null,
            createdNpcCount: Int? = 0
        ): UgcConnectNpcBottomSheetFragment {
            return UgcConnectNpcBottomSheetFragment().apply {
                arguments = Bundle().apply {

                    topicId?.run { putLong(TOPIC_ID_KEY, topicId) }
                    selectedNpcId?.run { putLong(NPC_ID_KEY, selectedNpcId) }
                    // Null values are left out of the Bundle; the default count of 0 is treated as
                    // absent by the sizing code.
                    createdNpcCount?.run { putInt(NPC_COUNT_KEY, createdNpcCount) }
                    putString(REQUEST_KEY_ARG, requestKey)
                }
                // Shows the dialog at once under a fixed tag and returns the instance.
                show(fragmentManager, BOTTOM_SHEET_TAG)
            }
        }
    }
}
