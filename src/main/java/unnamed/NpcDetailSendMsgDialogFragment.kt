/*
 * A dialog docked to the bottom of the screen with one switch that turns automatic message sending
 * on or off for one NPC. The static show creates the fragment, sets npcId, enabled and onEnd, and
 * then shows it. bindView reads those fields, so they must be set before the view is bound.
 * Toggling the switch calls the repository off the main thread. It puts the switch back when the
 * response is non-null and its count is not zero, then stores the switch state in enabled and
 * reports it through onEnd. The view model shows a loading state while the request runs.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.databinding.NpcDetailSendMsgDialogBinding
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.safeDismiss
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 角色详情的发消息弹窗
 */
class NpcDetailSendMsgDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * 显示发消息开关弹窗
         *
         * @param fragmentManager
         * @param npcId 当前 npc 的id
         * @param enable 当前是否开启发消息功能
         * @param onEnd 开关状态更新后的回调，参数为最新开启状态
         */
        fun show(
            fragmentManager: FragmentManager,
            npcId: Long,
            enable: Boolean,
            onEnd: Boolean.() -> Unit
        ) {
            NpcDetailSendMsgDialogFragment()
                .apply {
                    this.npcId = npcId
                    this.enabled = enable
                    this.onEnd = onEnd
                }.show(fragmentManager, "NpcDetailSendMsgDialogFragment")
        }
    }

    // 当前 npc 的 id
    var npcId: Long? = null


    // 当前发消息的开启状态
    var enabled: Boolean? = null


    // 开关状态更新后的回调，参数为最新开启状态
    var onEnd: (Boolean) -> Unit = {}

    override fun getLayoutId(): Int = R.layout.npc_detail_send_msg_dialog

    override val viewBinding: NpcDetailSendMsgDialogBinding
        get() = super.viewBinding as NpcDetailSendMsgDialogBinding

    fun dismissSafely() {
        safeDismiss()
    }

    override fun bindView(view: View): ViewBinding {
        val pv = NpcDetailSendMsgDialogBinding.bind(view)
        pv.fragment = this
        // 设置弹窗展示位置
        dialog?.window?.run {
            val decorView = this.decorView
            decorView.setPadding(0, 0, 0, 0)  /*消除间隔*/
            this.setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A missing npcId or enabled dismisses the dialog, but binding still goes on, and the
        // switch then starts unchecked.
        if (npcId == null || enabled == null) safeDismiss()
        pv.settingSwt.isChecked = enabled == true
        // Putting the switch back after a failure fires this listener again, and because enabled
        // still holds the old state at that point, the comparison skips a second request.
        pv.settingSwt.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != enabled) {
                lifecycleScope.launch(AsyncHandlers.fastMainScope) {
                    viewModel.loadingState.value = LoadingState()
                    val resp = withContext(AsyncHandlers.primaryDispatcher) {
                        NpcRepository2.updateAutoSendMsgStatus(npcId!!, isChecked)
                    }
                    if (isSafeForUI) {
                        if (resp != null && !resp.isCountZero()) {
                            pv.settingSwt.isChecked = !isChecked  //接口失败恢复之前的开关状态
                        }
                        enabled = pv.settingSwt.isChecked
                        onEnd.invoke(enabled == true)
                    }
                    // The loading state is replaced by TextContent whether or not the UI update
                    // ran.
                    viewModel.loadingState.value = TextContent()
                }
            }
        }
        return pv
    }

    /**
     * 修改此弹窗的主题
     */
    override fun getTheme(): Int = R.style.CommonDialog_Bottom

}
