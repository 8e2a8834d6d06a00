/*
 * Binds NPC chat rows into a RecyclerView with impression tracking. The binder inflates
 * npc_list_item and hands its three callbacks to each holder. The holder binds an NpcItemModel
 * through data binding and reports swipe open/close and clicks back through those callbacks. Each
 * NpcItemModel watches the NPC info row for its IM account through a MediatorLiveData and maps it
 * to validity, slide width, blur, text color and tags, while the subtitle and time are fixed when
 * the model is built. Exposure state is kept in an ExposureTracker, and getExtras builds the event
 * parameters for impressions.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.impr.ImpressionManager
import unnamed.NpcListItemBinder.NpcItemModel
import unnamed.NpcListItemBinder.NpcListItemViewHolder

/**
 * Npc类型item给recyclerView用的Binder
 */
class NpcListItemBinder(
    private val onClickChat: (NpcBean) -> Unit,
    private val onSlideOpen: (NpcItemModel, Boolean) -> Unit,
    private val onClickDelete: (NpcItemModel) -> Unit,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<NpcItemModel, NpcListItemViewHolder>(impressionManager) {

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the same
     * three callbacks go to every holder.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): NpcListItemViewHolder {
        return NpcListItemViewHolder(
            inflater.inflate(R.layout.npc_list_item, parent, false),
            onClickChat,
            onSlideOpen,
            onClickDelete,
        )
    }

    /**
     * holder
     */
    class NpcListItemViewHolder(
        containerView: View,
        private val onClickChat: (NpcBean) -> Unit,
        private val onSlideChanged: (NpcItemModel, Boolean) -> Unit,
        private val onClickDelete: (NpcItemModel) -> Unit,
    ) : ImpressionViewHolder<NpcItemModel>(containerView) {

        /**
         * The activity is the lifecycle owner, so LiveData expressions in the layout keep
         * updating, and the holder is exposed to the layout as userStatus.
         */
        private val binding = NpcListItemBinding.bind(containerView).apply {
            lifecycleOwner = containerView.findActivity()
            userStatus = this@NpcListItemViewHolder
            // The listeners read userModel when the event fires, so they report the item bound at
            // that moment; before the first bind userModel is null and nothing is reported.
            swipeLayout.setSwipeListener(object : SwipeRevealLayout.SimpleSwipeListener() {
                override fun onOpened(view: SwipeRevealLayout?) {
                    this@apply.userModel?.let {
                        onSlideChanged(it, true)
                    }
                }

                override fun onClosed(view: SwipeRevealLayout?) {
                    this@apply.userModel?.let {
                        onSlideChanged(it, false)
                    }
                }
            })
        }

        /**
         * executePendingBindings applies the new model right away, so the posted check below
         * measures the name with this item's text rather than the previous one's.
         */
        override fun onBindItem(item: NpcItemModel) {
            setSlideStatus(binding.swipeLayout, item.state.value)
            binding.userModel = item
            binding.executePendingBindings()
            // 布局完成后根据名称是否被省略调整其起始边距
            binding.nameText.post {
                // For example, an ellipsized name gets a start margin of -4dp, and a name that
                // fits gets 6dp.
                setTextMarginStart(
                    binding.nameText,
                    if (binding.nameText.isEllipsized()) (-4).intDpToPx() else 6.intDpToPx()
                )
            }
        }

        /**
         * Puts [layout] in the swipe position of [status] (animated when the status asks for it);
         * a null status leaves the row as it is.
         */
        private fun setSlideStatus(layout: SwipeRevealLayout, status: SlideStatus?) {
            status ?: return
            // The animate flag from the status decides whether the open or close is animated.
            if (status.isOpen) layout.open(status.animate) else layout.close(status.animate)
        }

        /** Sets the start margin of [view] (in px) when its layout params have margins. */
        private fun setTextMarginStart(view: View, marginStart: Int) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Reassigning layoutParams requests a new layout, so an unchanged margin is skipped on
            // rebinds.
            if (params.marginStart == marginStart) return
            params.marginStart = marginStart
            view.layoutParams = params
        }

        /**
         * If the model, the info value or its npcBean is null, no callback is made.
         */
        fun onChatClick() {
            binding.userModel?.npcDisplayInfo?.value?.npcBean?.let {
                onClickChat(it)
            }
        }

        fun onDeleteClick() {
            binding.userModel?.let {
                onClickDelete(it)
            }
        }

        /**
         * Opens the NPC chat page with fixed page, module and element event names. It returns
         * silently when the model, the info value or npcId is missing. The repository is looked up
         * before npcId is checked.
         */
        fun onInfoClick() {
            val model = binding.userModel ?: return
            val npcInfoEntity = model.npcDisplayInfo.value ?: return
            ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
                itemView.context,
                npcInfoEntity.npcId ?: return,
                DetailPageEventParam("home_page", "home_chat_list", "npc_card")
            )
        }
    }

    /**
     * One model per row, built for a given ChatMode. npcChatBean is a fixed snapshot, while
     * npcDisplayInfo follows the stored NPC info.
     */
    class NpcItemModel(

        val npcChatBean: NpcChatBean,

        val mode: ChatMode,

        private val onValidChange: (NpcItemModel, Boolean) -> Unit,

        val commonEventParam: Map<String, Any?>,
    ) : ImpressionItem, Identifiable {

        /**
         * Holds the impression state that the ImpressionItem overrides at the end of the class
         * hand off to.
         */
        private val exposureTracker = ExposureTracker("npc_card_view")

        /**
         * Npc信息
         */
        val npcDisplayInfo = MediatorLiveData<NpcInfoEntity?>().apply {
            // A MediatorLiveData observes its source only while it has active observers itself, so
            // DAO updates arrive only while something, such as the bound layout, observes this
            // model.
            this.addSource(
                getNpcInfoDao().findLiveDataByImAccount(
                    npcChatBean.npcBean.imAccount
                ),
                object : Observer<NpcInfoEntity?> {
                    fun dispatchValue(data: NpcInfoEntity?) {
                        value = data
                    }

                    override fun onChanged(data: NpcInfoEntity?) {
                        dispatchValue(data)
                    }
                }
            )
        }

        /**
         * Every new info value calls onValidChange with this model as a side effect of the
         * mapping, as long as the mapped LiveData is observed; missing info counts as invalid.
         */
        val validLiveData: LiveData<Boolean> = npcDisplayInfo.map {
            val valid = it?.valid ?: false
            onValidChange(this, valid)
            valid
        }

        /**
         * slide状态
         */
        var state = MutableLiveData(SlideStatus(false, false))

        /**
         * 滑动宽度
         */
        val slideWidthLiveData: LiveData<Int> = validLiveData.map {
            // A valid NPC gives an 80dp slide width; invalid or missing info gives 0.
            if (it == true) 80.intDpToPx() else 0
        }

        /**
         * 头像是否模糊
         */
        val enabledLiveData = npcDisplayInfo.map {
            // Null while there is no info row.
            it?.npcStatusInfo?.isBlurAvatar
        }

        /**
         * 副标题
         */
        val subtitle: String = if (mode == ChatMode.ALL_AWAKEN) {
            // 唤醒列表-副标题显示唤醒时间
            "${npcChatBean.npcBean.awakeTimestampMs?.formatTime(TimeFormat.NO_TIME)} ${getString(R.string.npc_connect)}"
        } else {
            // 普通列表-副标题显示最后一条消息的内容
            npcChatBean.lastMessage?.let {
                // For an aside message with no ext, the awake text is shown. Otherwise resetType 1
                // to 4 picks its own string, for example 3 gives done_with_back_track_message. Any
                // other value gives continue_chat for a guide aside and the awake text otherwise.
                // A non-aside message uses its preview text, with the awake text as fallback. The
                // subtitle is computed once and does not follow later messages.
                when {
                    it.messageType == MessageType.ASIDE -> {
                        if (it.ext == null) {
                            getString(R.string.awake_npc_without_chat_message)
                        } else when (it.getExtension()?.resetType) {
                            1 -> getString(R.string.continue_chat)
                            2 -> getString(R.string.done_with_restart_message)
                            3 -> getString(R.string.done_with_back_track_message)
                            4 -> getString(R.string.done_with_loaded_message_simple)
                            else -> if (it.getExtension()?.isGuideAside() == true) getString(R.string.continue_chat) else getString(
                                R.string.awake_npc_without_chat_message
                            )
                        }
                    }

                    else -> it.getPreviewText() ?: getString(R.string.awake_npc_without_chat_message)
                }
            } ?: getString(R.string.awake_npc_without_chat_message)
        }

        /**
         * 文本颜色
         */
        val textColorLiveData = npcDisplayInfo.map {
            // c1_34 when the name is blurred, c1 otherwise, and null without info.
            it?.let { getColor(if (it.npcStatusInfo.isBlurName) R.color.c1_34 else R.color.c1) }
        }

        /**
         * 是否为特殊Npc
         */
        val isSpecialLiveData = npcDisplayInfo.map {
            // True only when creatorId equals 2; null while no info is loaded.
            it?.let { it.creatorId == 2L }
        }

        /**
         * 标签
         */
        val tagsLiveData = npcDisplayInfo.map {
            // Produces at most two tags, the primary one first. For example, the user's own NPC
            // without granted permission and with reviewState 1 gives [is_private, reviewing]. No
            // info gives an empty list.
            if (it == null) arrayListOf<NpcTagItem>() else {
                val npcStatusInfo = it.npcStatusInfo
                // A primary tag is made only for NPCs whose creator is the logged-in user.
                val primaryTag = if (it.creatorId == AccountManager.getUserInfo().userId) {
                    if (!npcStatusInfo.isPermissionGranted()) {// 未授权
                        NpcTagItem(getString(R.string.is_private))
                    } else {// 已授权
                        val my = getString(R.string.my)
                        val myTag =
                            NpcRepository2.instance.primaryTagAppearances?.firstOrNull { it.name == my }
                        if (myTag != null) {
                            NpcTagItem(
                                my,
                                myTag.bgColor.toArgb(),
                                myTag.textColor.toArgb()
                            )
                        } else {
                            NpcTagItem(my)
                        }
                    }
                } else null

                // reviewState 1 wins over a blocked status, so a blocked NPC under review shows
                // only the reviewing tag.
                val statusTag = if (it.reviewState == 1) {
                    NpcTagItem(getString(R.string.reviewing))
                } else {
                    if (npcStatusInfo.isStatusBlocked()) {
                        NpcTagItem(getString(R.string.npc_sealed))
                    } else {
                        null
                    }
                }

                mutableListOf<NpcTagItem>().apply {
                    if (primaryTag != null) {
                        add(primaryTag)
                    }
                    if (statusTag != null) {
                        add(statusTag)
                    }
                }
            }
        }

        /**
         * 最后一条消息的时间，唤醒列表不展示
         */
        val statusMessage = if (mode == ChatMode.ALL_AWAKEN) {
            // The awaken list shows no time, so the value is null. Otherwise it holds the last
            // message time, formatted once when the model is built.
            null
        } else {
            MutableLiveData(npcChatBean.lastMessage?.serverTimeMs?.formatTime(TimeFormat.NO_TIME))
        }

        override val id: Long get() {
            // Adds the hash of the IM account to the hash of the mode, so the id depends on both
            // the NPC and the list mode.
            return npcChatBean.npcBean.imAccount.hashCode().toLong() + mode.hashCode().toLong()
        }

        override fun getExtras(): Map<String, Any?> {
                // Order matters. commonEventParam is put after the three base keys and replaces
                // them on a key clash, and the last message time and page fields are put after
                // that. page_size is added only when pageSize is present.
                return mutableMapOf<String, Any?>(
                    "npc_id" to npcChatBean.npcBean.npcGroupId,
                    "npc_im_account" to npcChatBean.npcBean.imAccount,
                    "type" to "element_view",
                ).apply {
                    putAll(commonEventParam)
                    npcChatBean.lastMessage?.let {
                        put("last_msg_time", it.serverTimeMs)
                    }
                    npcChatBean.pageParam?.let {
                        put("page_index", it.pageIndex)
                        put("position", it.indexInPage)
                        it.pageSize?.toInt()?.let { it1 -> put("page_size", it1) }
                    }
                }
            }

        /**
         * The impression overrides below all delegate to exposureTracker.
         */
        override fun getTag() = exposureTracker.tag

        override fun isVisible() = exposureTracker.isVisible()

        override fun isLoading() = exposureTracker.isLoading()

        override fun isSelected() = exposureTracker.isSelected()

        override fun reset() {
            exposureTracker.reset()
        }

        override fun setDismissible(dismissible: Boolean) {
            exposureTracker.setDismissible(dismissible)
        }

        override fun setVisible(visible: Boolean) {
            exposureTracker.setVisible(visible)
        }
    }

    companion object {
        const val TAG = "NpcListItemBinderTAG"
    }
}
