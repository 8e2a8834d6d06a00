/*
 * Shows the current user's NPC list inside a shared list base fragment. Arguments set by
 * newInstance carry the event parameters, which drive the view model and analytics, and a top
 * padding applied to the root view. setupAdapter registers big NPC cards whose clicks open chat,
 * pass play events to the list controller, or offer deletion. Deletion goes through a popup and
 * then a confirmation dialog before reaching the view model. Page-view and duration events are
 * sent on every resume and pause.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.api.ByOwnCreated
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.databinding.NpcMyListFragmentBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import com.drakeet.multitype.MultiTypeAdapter

class MyNpcListFragment : BaseFragment(), ItemPopup {

    companion object {
        private const val ARG_PADDING_TOP = "PADDING_TOP"
        private const val ARG_EVENT_PARAM = "EVENT_PARAM"

        /**
         * Build the fragment only here: the view model and eventParam force-unwrap the event
         * param, so it must be in the arguments.
         */
        fun newInstance(
            paddingTop: Int = 0,
            eventParam: ListPageEventParam,
        ) = MyNpcListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_EVENT_PARAM, eventParam)
                putInt(ARG_PADDING_TOP, paddingTop)
            }
        }
    }

    private val layoutResId = R.layout.npc_my_list_fragment

    /**
     * The factory reads the event param straight from the arguments; requireArguments throws if
     * none were set.
     */
    override val viewModel: NpcMyListViewModel by viewModels {
        NpcMyListViewModel.Factory(
            requireArguments().getParcelable<ListPageEventParam>(
                ARG_EVENT_PARAM
            )!!
        )
    }

    private val impressionManager by lazy { ImpressionManager(this) }

    /**
     * Read lazily on first use and then cached; it throws if the argument is absent.
     */
    private val eventParam by lazy { arguments?.getParcelable<ListPageEventParam>(ARG_EVENT_PARAM)!! }

    /**
     * Its first access must happen while a view exists, because viewLifecycleOwner throws
     * otherwise. setupAdapter is where it is first touched.
     */
    private val listAdapter: NpcMyListController by lazy {
        NpcMyListController(viewLifecycleOwner)
    }

    private val actionSheetHelper = ItemPopupHelper()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        recyclerView?.apply {
            // Turning off the item animator removes change animations, and the impression manager
            // starts tracking this list.
            itemAnimator = null
            impressionManager.setRecyclerView(this)
        }
        // Sent on each resume, so returning to the page counts as a new view.
        onResume {
            AnalyticsEvent(
                name = "page_view", mapOf(
                    "type" to "page_view",
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab
                )
            ).send()
        }
        // Pairs with page_view through the same event_page and tab, adding how long the page was
        // shown.
        onPause {
            AnalyticsEvent(
                name = "page_duration", mapOf(
                    "type" to "page_view",
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab,
                    "duration" to (System.currentTimeMillis() - elapsedTime)
                )
            ).send()
        }
    }

    override val layoutId: Int get() = layoutResId

    /**
     * The getter builds a new empty-state item on every read. Its action opens the NPC creation
     * page with a fixed home_page entrance.
     */
    override val emptyState: BaseItemAdapter get() {
        return TopMoreActionBar {
            ServiceLocator.getFirst(UgcNavigator::class.java).launchUgcCreateNpcPage(
                context = context,
                UgcEventParams(
                    entrance = "home_page",
                    eventPage = "home_mine",
                )
            )
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, so no padding is added by default.
     */
    override fun createBinding(view: View): ViewBinding {
        return NpcMyListFragmentBinding.bind(view).apply {
            arguments?.apply {
                view.setPaddingTop(getInt(ARG_PADDING_TOP))
            }
        }
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        // The controller is attached before the card type is registered, so it sees the shared
        // adapter.
        listAdapter.attach(adapter)
        adapter.register(
            NpcBigCardAdapter.NpcCardItem::class.java, NpcBigCardAdapter(
                type = ByOwnCreated,
                onClickChat = { info ->
                    ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
                        context = requireContext(),
                        npcGroupId = info.npcGroupId,
                        eventParam = DetailPageEventParam(
                            eventPage = eventParam.eventPage,
                            tab = eventParam.tab,
                            entrance = eventParam.entrance,
                        )
                    )
                },
                onClickMore = { info, view ->
                    // Only NPCs created by the current user can be deleted
                    if (info.author?.id == AppConfig4.getInstance().userId) {
                        // The popup has a single entry, so the callback ignores the chosen index.
                        showItemsPopup(view, listOf(resString(R.string.delete_npc))) {
                            CommonInfoDoubleButtonDialogFragment.show(
                                fragmentManager = childFragmentManager,
                                title = resString(R.string.delete_npc_dialog_title1),
                                subTitle = resString(R.string.delete_npc_dialog_sub_title),
                                left = resString(R.string.think_more),
                                right = resString(R.string.make_sure_delete),
                                requestKey = "",
                            ) {
                                // The NPC is deleted only when the dialog reports false.
                                if (!it) {
                                    viewModel.deleteNpc(info)
                                }
                            }
                        }
                    }
                },
                onClickPlay = {
                    listAdapter.handleItemEvent(it)
                },
                impressionManager = impressionManager,
            ),
        )
    }

    /**
     * The cast holds because createBinding always returns NpcMyListFragmentBinding.
     */
    override val binding: NpcMyListFragmentBinding get() {
        return super.binding as NpcMyListFragmentBinding
    }

    /**
     * If no context exists at first access, this stays null for the fragment's whole life, because
     * lazy caches that result.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.run {
            ListSkeletonView.create(this, DisplayUtils.dpToPxRounded(180f), DisplayUtils.dpToPxRounded(12f)).apply {
                // The same 16dp padding goes on the left and right, leaving top and bottom at
                // zero.
                DisplayUtils.dpToPxRounded(16f).let {
                    setPadding(it, 0, it, 0)
                }
            }
        }
    }

    /**
     * Delegates to the helper, passing the selected index, or null, straight to the caller.
     */
    override fun showItemsPopup(anchor: View, items: List<String>, callback: (index: Int?) -> Unit) {
        actionSheetHelper.showItemsPopup(anchor, items) { callback(it) }
    }
}
