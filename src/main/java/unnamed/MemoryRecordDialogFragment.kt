/*
 * A dialog fragment that hosts a MemoryRecordListFragment and shows it as a bottom sheet. When the
 * view is created, it adds the list fragment to the container, but only when no fragment with that
 * tag already exists. bindView wires the binding to this fragment and sizes the dialog window. The
 * theme supplies the bottom-in/out style, and closeDialog dismisses through safeDismiss.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.util.safeDismiss

class MemoryRecordDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.conversation_memory_record_fragment

    val binding: ConversationMemoryRecordFragmentBinding
        get() = viewBinding as ConversationMemoryRecordFragmentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking the tag first stops a second copy from being added when the child fragment
        // manager has restored the earlier one, for example after rotation.
        childFragmentManager.findFragmentByTag("MemoryRecordListFragment") ?: run {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    MemoryRecordListFragment(),
                    "MemoryRecordListFragment"
                )
                .commitNow()
        }
    }

    override fun bindView(view: View): ViewBinding {
        return ConversationMemoryRecordFragmentBinding.bind(view).apply {
            this.fragment = this@MemoryRecordDialogFragment
            this.lifecycleOwner = this@MemoryRecordDialogFragment
            // Show as a bottom sheet taking 60% of the screen height
            dialog?.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                // Example: if getScreenHeight returns 2000, the window is full width and 1200 tall
                // (0.6 × 2000).
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (0.6F * getScreenHeight(requireContext())).toInt()
                )
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.ConversationBottomInOutDialog
    }

    fun closeDialog() {
        safeDismiss()
    }

    companion object {
        const val TAG = "MemoryRecordDialogFragment"
    }
}
