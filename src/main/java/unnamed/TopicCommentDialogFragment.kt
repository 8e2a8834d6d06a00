/*
 * Shows a bottom sheet of topic comments. The companion show() builds the dialog with its
 * arguments and starts a prefetch of linked-NPC topic data in LinkedNpcTopicRepository, limited to
 * 1500 ms, then shows the dialog. A pending map keyed by FragmentManager makes repeated calls
 * during that wait return the same instance. Once its view exists, the dialog embeds a
 * TopicCommentListFragment that gets the same arguments. Peek height comes from the cached
 * repository entry, and dismissal sends a duration event and evicts that entry.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.business.topic.impl.databinding.TopicCommentDialogBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.common.bean.topic.TopicMetaBean
import com.garsaren.glow.common.util.safeDismiss
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.WeakHashMap

class TopicCommentDialogFragment : CommonBottomSheetDialogFragment() {

    /**
     * Any failure in reading the arguments gives null, and every use below goes through ?. or ?:
     * to handle that.
     */
    private val topicMeta by lazy {
        try {
            requireArguments().getParcelable<TopicMetaBean>("topic_meta")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Falls back to a default object whether the key is missing or the read throws, so page and
     * tab can always be read.
     */
    private val eventParams by lazy {
        try {
            requireArguments().getParcelable<TopicCommentEventParam>("event_params")
                ?: TopicCommentEventParam()
        } catch (_: Exception) {
            TopicCommentEventParam()
        }
    }

    private val mLayoutId: Int = R.layout.topic_comment_dialog
    /**
     * Reset in bindView, so the reported duration runs from view binding rather than from
     * construction.
     */
    private var mStartTime: Long = SystemClock.elapsedRealtime()

    override val binding: TopicCommentDialogBinding
        get() = super.binding as TopicCommentDialogBinding

    override val layoutId: Int get() = mLayoutId

    override fun bindView(view: View): ViewBinding {
        mStartTime = SystemClock.elapsedRealtime()
        return TopicCommentDialogBinding.bind(view).apply {
            // Exposes this fragment to the data-bound layout, and executePendingBindings applies
            // it at once instead of on the next frame.
            fragment = this@TopicCommentDialogFragment
            executePendingBindings()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // The tag check keeps a recreated view from adding a second list when the child manager
        // has already restored one. commitNow makes the child present synchronously.
        if (childFragmentManager.findFragmentByTag("TopicCommentListFragment") == null) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = TopicCommentListFragment.newInstance().apply {
                arguments = this@TopicCommentDialogFragment.arguments
            }
            transaction.add(R.id.topicCommentListLyt, fragment, "TopicCommentListFragment")
            transaction.commitNow()
        }
    }

    fun onCloseClicked(v: View) {
        safeDismiss()
    }

    fun onOpinionListClicked(v: View) {
        // Does nothing without topic metadata. Otherwise it opens the topic page and then
        // dismisses.
        topicMeta?.let {
            ServiceLocator.getFirst(UgcNavigator::class.java).launchUgcTopicPage(
                v.context,
                TopicType.LinkNpc,
                UgcTopic(it.topicId, it.topicName, it.topicBody),
                eventParams = UgcEventParams("topic_opinion_list", eventParams.page, eventParams.tab)
            )
            safeDismiss()
        }
    }

    /**
     * Dragging follows isDataLoadSuccess, which starts false.
     */
    override fun isDraggable(): Boolean = isDataLoadSuccess

    override fun isSkipCollapsed(): Boolean = true

    private var isDataLoadSuccess = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Duration is the elapsed time since mStartTime, and topic_id falls back to 0 when the
        // metadata is missing.
        AnalyticsEvent(
            "topic_opinion_list_duration",
            mapOf(
                "type" to "element_view",
                "event_page" to eventParams.page,
                "tab" to eventParams.tab,
                "topic_id" to (topicMeta?.topicId ?: 0L),
                "duration" to SystemClock.elapsedRealtime() - mStartTime
            )
        ).send()
        // Dropping the entry cached by the prefetch means a later open of this topic fetches it
        // again.
        topicMeta?.let {
            LinkedNpcTopicRepository.evict(it.topicId)
        }
    }


    /**
     * Defaults to 60% of the screen, e.g. 1440 px on a 2400 px screen. Only a complete cached list
     * (hasMore false) with 1 to 5 items sizes the sheet. With 3 items that is 71 + 8×4 + 74×3 + 76
     * dp, about 1203 px at density 3, capped at the default.
     */
    private val mPeakHeight : Int by lazy {
        var height = (ContextUtils.getScreenHeight(requireContext()) * 0.6F).toInt()
        // 如果有缓存的话，计算自适应高度
        val cache = LinkedNpcTopicRepository.getCached(topicMeta?.topicId ?: 0L)
            ?.takeIf { !it.hasMore }
            ?.linkedNpcList?.size
            ?.takeIf { it in 1..5 }
            ?: return@lazy height

        (dpToPxRounded(56F + 15F) + dpToPxRounded(8F) * (cache + 1) +
                dpToPxRounded(74F) * cache + dpToPxRounded(76F)).coerceAtMost(height)
    }

    override fun getPeekHeight(): Int  = mPeakHeight


    companion object {
        const val TAG = "TopicCommentDialogFragment"

        // Dialogs created but not yet shown, so a second call before the delayed show reuses them.
        private val pending = WeakHashMap<FragmentManager, TopicCommentDialogFragment>()

        fun show(
            parentFragment: Fragment,
            topicMeta: TopicMetaBean,
            isHotTopicList: Boolean,
            isNpcTopicList: Boolean,
            npcId: Long,
            eventParams: TopicCommentEventParam
        ): TopicCommentDialogFragment? {
            // Returns null without creating anything once state is saved, since a show would then
            // be refused.
            val fm = parentFragment.childFragmentManager
            if (fm.isStateSaved || fm.isStateSaved) return null
            // The lookup tries an added dialog by tag, then a pending one, then a new one. A
            // reused dialog keeps its first arguments and ignores these.
            val fragment =
                fm.findFragmentByTag(TAG) as? TopicCommentDialogFragment
                    ?: pending[fm]
                    ?: TopicCommentDialogFragment().apply {
                        pending[fm] = this
                        arguments = bundleOf(
                            "topic_meta" to topicMeta,
                            "is_hot_topic_list" to isHotTopicList,
                            "is_npc_topic_list" to isNpcTopicList,
                            "npc_id" to npcId,
                            "event_params" to eventParams,
                        )
                        // The fetch runs on the primary dispatcher. On timeout withTimeoutOrNull
                        // returns null and the dialog is shown anyway.
                        parentFragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
                            withTimeoutOrNull(1500) {
                                withContext(AsyncHandlers.getPrimaryDispatcher()) {
                                    LinkedNpcTopicRepository.fetchTopic(topicMeta.topicId, npcId, cache = true)
                                }
                            }
                            // The entry is removed whether or not the show happens, and a saved
                            // state skips the show entirely.
                            pending.remove(fm)
                            if (!fm.isStateSaved) show(fm, TAG)
                        }
                    }
            // Returned before it is shown, and it may never be shown.
            return fragment
        }
    }
}
