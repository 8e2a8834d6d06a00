/*
 * Shows a paged list of recommended NPCs and wires each item type's clicks to chat, rank, play or
 * report actions. The adapter gets one binder per item class. A filter popup writes the shared
 * NpcRepository2.npcFilterOption, syncs filterTv's selected state and reloads the list. A sticky
 * filter title over the list is shown or hidden on every scroll and child attach or detach, based
 * on where the list's own title item is; titleViewHolder and filterState carry this between calls.
 * Each resume refreshes the view model, starts listening for IM messages that trigger more
 * refreshes and sends a page-view event; each pause undoes the listener and sends a duration
 * event.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.rank.NpcRankActivity
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Filter option in NpcRepository2.npcFilterOption: 0 means no limit, 1 male, 2 female, as used by
 * the popup and by filterTv's selected state.
 */
class NpcRecommendListFragment : BaseFragment(), ItemPopup {

    companion object {

        private const val ARG_PADDING_TOP = "PADDING_TOP"
        private const val ARG_EVENT_PARAM = "EVENT_PARAM"

        /**
         * The event parameter is required in practice: both viewModel's factory and eventParam
         * read it back with !!, so a fragment created without these arguments throws on first use.
         */
        fun newInstance(
            paddingTop: Int = 0,
            eventParam: ListPageEventParam
        ): NpcRecommendListFragment {
            return NpcRecommendListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_EVENT_PARAM, eventParam)
                    putInt(ARG_PADDING_TOP, paddingTop)
                }
            }
        }
    }

    private val dialogHelper = ItemPopupHelper()

    override val layoutId: Int = R.layout.npc_recommend_list_fragment

    override val emptyState = BaseItemAdapter()

    override val noMoreView = PagingSource()

    /**
     * Built lazily from viewLifecycleOwner, which only exists while the fragment has a view, so
     * this must not be first touched before the view is created.
     */
    private val lifecycleOwnerHelper by lazy {
        NpcMyListController(viewLifecycleOwner)
    }

    /**
     * Null when the fragment has no context; otherwise the skeleton gets 16dp padding on the left
     * and right.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.let {
            ListSkeletonView.create(
                it,
                180f.dp,
                12f.dp,
            ).apply {
                val margin = 16f.dp
                setPadding(margin, 0, margin, 0)
            }
        }
    }

    /**
     * The factory reads the parcelable argument placed by newInstance; a missing argument fails
     * here with a null-pointer exception.
     */
    override val viewModel: NpcRecommendViewModel by viewModels {
        NpcRecommendViewModel.Factory(requireArguments().getParcelable(ARG_EVENT_PARAM)!!)
    }

    private val impressionManager by lazy {
        ImpressionManager(this)
    }

    private val eventParam by lazy {
        arguments?.getParcelable<ListPageEventParam>(ARG_EVENT_PARAM)!!
    }

    /**
     * Cached holder of the in-list title item, found by its stable id; createBinding clears it so
     * a new view looks it up again.
     */
    private var titleViewHolder: RecyclerView.ViewHolder? = null

    // 1: sticky filter title shown, 2: sticky filter title hidden
    private var filterState = 0

    /**
     * Non-null while a popup is showing and for 100 ms after it is dismissed; showFilterPopup uses
     * it to toggle instead of opening a second popup.
     */
    private var filterPopup: PopupWindow? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off item change animations and hands this list to the impression tracker.
        recyclerView?.apply {
            itemAnimator = null
            impressionManager.setRecyclerView(this)
        }
        onPause {
            ToastHelper.dismiss()
        }
        // Refreshes on every resume, not just the first, so the list is reloaded whenever the page
        // comes back.
        onResume {
            viewModel.refresh()
            ImConversationManager.addMessageListener(messageListener)
            AnalyticsEvent(
                "page_view",
                mapOf(
                    "type" to "page_view",
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab
                )
            ).send()
        }
        // The duration is the current time minus elapsedTime, a value this class reads but does
        // not set.
        onPause {
            ImConversationManager.removeMessageListener(messageListener)
            AnalyticsEvent(
                "page_duration",
                mapOf(
                    "type" to "page_view",
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab,
                    "duration" to System.currentTimeMillis() - elapsedTime
                )
            ).send()
        }
    }

    override fun createBinding(view: View): ViewBinding {
        // A new view means a new list, so the cached title holder and sticky state are reset;
        // filterState 0 matches neither guard, so the next update always applies padding and
        // visibility.
        titleViewHolder = null
        filterState = 0
        return NpcRecommendListFragmentBinding.bind(view).apply {
            fragment = this@NpcRecommendListFragment
            lifecycleOwner = this@NpcRecommendListFragment.viewLifecycleOwner
            viewModel = this@NpcRecommendListFragment.viewModel
            arguments?.let {
                view.setPaddingTop(it.getInt(ARG_PADDING_TOP))
            }
            filterArea.setOnClickListener {
                this@NpcRecommendListFragment.showFilterPopup(filterTv)
            }
            // Selected for option 1 or 2, meaning any gender filter is active; option 0 leaves it
            // unselected.
            filterTv.isSelected = NpcRepository2.npcFilterOption in 1..2
            // Both scroll-state changes and every scroll delta re-run the sticky title check, so
            // the overlay follows the title item as it moves.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    updateFilterTitleVisibility(this@apply, recyclerView)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateFilterTitleVisibility(this@apply, recyclerView)
                }
            })
            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    updateFilterTitleVisibility(this@apply, recyclerView)
                }

                // The detaching view is passed along so the check can tell when the title item
                // itself leaves the list.
                override fun onChildViewDetachedFromWindow(view: View) {
                    updateFilterTitleVisibility(this@apply, recyclerView, view)
                }
            })
        }
    }

    override val binding: NpcRecommendListFragmentBinding
        get() = super.binding as NpcRecommendListFragmentBinding

    /**
     * Each item class is mapped to the binder that draws it; items of a class with no registered
     * binder cannot be shown.
     */
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        lifecycleOwnerHelper.attach(adapter)
        adapter.register(NpcListAdapter.NpcSection::class.java, NpcListAdapter(this))
        adapter.register(BannerHeaderAdapter.BannerHeaderItem::class.java, BannerHeaderAdapter(impressionManager))
        adapter.register(NpcTitleBinder.NpcTitleItem::class.java, NpcTitleBinder(this))
        adapter.register(NpcFooterBinder.NpcFooterItem::class.java, NpcFooterBinder(this))
        adapter.register(NpcMoreBinder.NpcMoreItem::class.java, NpcMoreBinder(this::showFilterPopup))
        // The first callback opens the NPC chat with an empty third event field and does nothing
        // if the fragment has lost its context; the second opens the rank page for the item's id.
        adapter.register(NpcRankItemBinder.NpcRankItem::class.java, NpcRankItemBinder({
            ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
                this.context ?: return@NpcRankItemBinder,
                it.id,
                DetailPageEventParam(
                    eventParam.eventPage,
                    eventParam.tab,
                    "",
                )
            )
        }, {
            NpcRankActivity.start(context, it.id)
        }))
        // Card chat uses QuestExtra(2) and entrance "npc_card". The more menu lists only the
        // report entry, and its callback ignores the index it receives, opening the report link
        // from the app settings.
        adapter.register(
            NpcBigCardAdapter.NpcCardItem::class.java, NpcBigCardAdapter(
                type = ByRecommend,
                onClickChat = {
                    lifecycleScope.goToChatWithNpc(
                        it,
                        questExtra = QuestExtra(2),
                        entrance = "npc_card",
                        eventPage = eventParam.eventPage,
                        tab = eventParam.tab
                    )
                },
                onClickMore = { npcBean, view ->
                    showItemsPopup(view, listOf(ContextUtils.getString(R.string.report))) {
                        ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
                            requireContext(),
                            ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
                            ContextUtils.getString(R.string.report)
                        )
                    }
                },
                onClickPlay = { lifecycleOwnerHelper.handleItemEvent(it) },
                impressionManager = impressionManager
            )
        )
    }

    /**
     * Any non-empty message batch refreshes the list; empty batches are ignored. It is added on
     * resume and removed on pause, so it only acts while the page is resumed.
     */
    private val messageListener = object : MessageListener {
        override val label: String? = null

        override fun onMessageReceived(messages: List<Message>) {
            if (messages.isNotEmpty()) {
                viewModel.refresh()
            }
        }
    }

    /**
     * Decides whether the sticky filter title is shown. While pull-to-refresh is active it is
     * hidden. If the title item is detaching, or is attached with y at or above the list top, it
     * is shown. If the item is below the top it is hidden.
     */
    private fun updateFilterTitleVisibility(
        binding: NpcRecommendListFragmentBinding,
        recyclerView: RecyclerView,
        view: View? = null
    ) {
        // Before the title item is laid out the lookup fails and the method returns without
        // change; the next scroll or attach event tries again.
        if (titleViewHolder == null) {
            // the title item is bound with a fixed stable id
            titleViewHolder = recyclerView.findViewHolderForItemId(-1233L)
                ?: return
        }
        // y is the item's offset from the list's top; 0 or less means the title item has reached
        // or passed the top.
        val y = titleViewHolder!!.itemView.y
        // These four states cover release, refreshing and finishing, so the overlay never sits
        // over the refresh header.
        when (binding.smartRefreshLyt.state) {
            RefreshState.ReleaseToRefresh,
            RefreshState.RefreshReleased,
            RefreshState.Refreshing,
            RefreshState.RefreshFinish -> {
                // filterState guards every branch so padding and visibility are written only on a
                // real change, not on each scroll pixel.
                if (filterState != 2) {
                    filterState = 2
                    recyclerView.setPaddingTop(DisplayUtils.intDpToPx(0))
                    binding.filterTitle.visibility = View.GONE
                }
            }
            else -> {
                // The title item detaching means it scrolled out of the list, so the overlay takes
                // its place and the list gets 48dp top padding under it.
                if (view == titleViewHolder!!.itemView) {
                    if (filterState != 1) {
                        filterState = 1
                        recyclerView.setPaddingTop(DisplayUtils.intDpToPx(48))
                        binding.filterTitle.visibility = View.VISIBLE
                    }
                } else if (titleViewHolder!!.itemView.isAttachedToWindow) {
                    if (y <= 0) {
                        if (filterState != 1) {
                            filterState = 1
                            recyclerView.setPaddingTop(DisplayUtils.intDpToPx(48))
                            binding.filterTitle.visibility = View.VISIBLE
                        }
                    } else {
                        if (filterState != 2) {
                            filterState = 2
                            recyclerView.setPaddingTop(DisplayUtils.intDpToPx(0))
                            binding.filterTitle.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts as a toggle: with a popup already open, a tap dismisses it and returns without building
     * a new one.
     */
    private fun showFilterPopup(anchor: View) {
        val context = context ?: return
        filterPopup?.let {
            it.dismiss()
            filterPopup = null
            return
        }
        val window = PopupWindow(context).apply {
            enterTransition = Fade()
            exitTransition = Fade()
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }
        val popupView = FilterPopupBinding.inflate(LayoutInflater.from(context))
        // Each option's icon and text color reflect the option currently stored, so the active
        // choice is highlighted when the popup opens.
        popupView.maleIcon.setImageDrawable(
            ContextUtils.getDrawable(
                if (NpcRepository2.npcFilterOption == 1) {
                    R.drawable.common_male_ic_new
                } else {
                    R.drawable.npc_male_ic_unselected
                }
            )
        )
        popupView.maleTv.setTextColor(
            ContextUtils.getColor(
                if (NpcRepository2.npcFilterOption == 1) {
                    R.color.c58
                } else {
                    R.color.c1
                }
            )
        )
        popupView.femaleIcon.setImageDrawable(
            ContextUtils.getDrawable(
                if (NpcRepository2.npcFilterOption == 2) {
                    R.drawable.common_female_ic_new
                } else {
                    R.drawable.npc_female_ic_unselected
                }
            )
        )
        popupView.femaleTv.setTextColor(
            ContextUtils.getColor(
                if (NpcRepository2.npcFilterOption == 2) {
                    R.color.c32
                } else {
                    R.color.c1
                }
            )
        )
        popupView.noLimitTv.setTextColor(
            ContextUtils.getColor(
                if (NpcRepository2.npcFilterOption == 0) {
                    R.color.c32
                } else {
                    R.color.c1
                }
            )
        )
        // Choosing an option reloads data and updates both the anchor and filterTv only when the
        // value changes; the popup is dismissed either way.
        popupView.noLimitTv.setOnSingleClick {
            if (NpcRepository2.npcFilterOption != 0) {
                NpcRepository2.npcFilterOption = 0
                anchor.isSelected = false
                binding.filterTv.isSelected = false
                reloadData()
            }
            window.dismiss()
        }
        (popupView.maleTv.parent as View).setOnSingleClick {
            if (NpcRepository2.npcFilterOption != 1) {
                NpcRepository2.npcFilterOption = 1
                anchor.isSelected = true
                binding.filterTv.isSelected = true
                reloadData()
            }
            window.dismiss()
        }
        (popupView.femaleTv.parent as View).setOnSingleClick {
            if (NpcRepository2.npcFilterOption != 2) {
                NpcRepository2.npcFilterOption = 2
                anchor.isSelected = true
                binding.filterTv.isSelected = true
                reloadData()
            }
            window.dismiss()
        }
        window.contentView = popupView.root
        // Since the popup closes on outside touch, a tap on the anchor first dismisses it; the 100
        // ms delay keeps filterPopup set, so the following click only clears it instead of
        // reopening the popup.
        window.setOnDismissListener {
            ThreadUtils.getMainHandler().postDelayed({
                filterPopup = null
            }, 100L)
        }
        window.isFocusable = false
        window.isOutsideTouchable = true
        // The x offset is -131 + 90 - 16 = -57dp and the y offset is -4dp, measured from the
        // anchor's start edge.
        window.showAsDropDown(
            anchor,
            DisplayUtils.intDpToPx(-131) + DisplayUtils.intDpToPx(90) - DisplayUtils.intDpToPx(16),
            DisplayUtils.intDpToPx(-4),
            Gravity.START
        )
        // Kept so a later tap can toggle it and onDestroyView can dismiss it.
        filterPopup = window
    }

    /**
     * Forwards to the shared helper, which receives the chosen index or null.
     */
    override fun showItemsPopup(anchor: View, items: List<String>, callback: (Int?) -> Unit) {
        dialogHelper.showItemsPopup(anchor, items) { callback(it) }
    }

    override fun onDestroyView() {
        // The popup is dismissed before the view goes away, so it does not outlive the view it is
        // anchored to.
        filterPopup?.dismiss()
        filterPopup = null
        super.onDestroyView()
    }
}
