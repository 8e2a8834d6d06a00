/*
 * Drives a fragment's onboarding step list. It builds a MultiTypeAdapter with one binder per item
 * type. Once registerStepList runs on a NewbieFragment, it stores that fragment, attaches the NPC
 * list controller and feeds viewModel.messages into the adapter through a diff. Item callbacks
 * route back to the fragment to advance steps, finish the activity or open an NPC chat.
 * registerStepList must run before the lazy binder is first used, because the binder dereferences
 * the fragment with !!.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.drakeet.multitype.MultiTypeAdapter

class NewbieStepListDelegate : NewbieStepController {
    /**
     * Set by registerStepList; until then it is null, so the safe calls in item callbacks do
     * nothing.
     */
    private var fragment: NewbieFragment? = null
    private val differ = FeedDiffCallback()

    private val binder by lazy { NpcMyListController(fragment!!.viewLifecycleOwner) }
    override val controller: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                GuideNewbieStepAdapter.GuideStepItem::class.java,
                GuideNewbieStepAdapter { item, selected ->
                    if (item.step.isWaitingUserEditSwitch) {
                        // Only steps waiting for the user's edit switch react; deselecting clears
                        // the pending switch and name before advancing.
                        if (selected) {
                            fragment?.handleCurrentStep()
                        } else {
                            item.switchLiveData.value = null
                            item.nameLiveData.value = null
                            fragment?.viewModel?.moveToNextStep()
                        }
                    }
                }
            )
            register(GuideNewbieAsideAdapter.AsideItem::class.java, GuideNewbieAsideAdapter())
            register(
                NewbieUserReplyListAdapter.ReplyItem::class.java,
                NewbieUserReplyListAdapter()
            )
            register(
                NpcCardAdapter.NpcCardItem::class.java,
                NpcCardAdapter(
                    onClickPlay = {
                        binder.handleItemEvent(it)
                    },
                    onClickButton = { npcBean, finishActivity ->
                        fragment?.activity?.let { activity ->
                            if (!finishActivity) {
                                // This path opens the chat with an empty entrance and event page;
                                // CannotFindNpcAction runs if the NPC turns out to be deleted.
                                activity.lifecycleScope.goToChatWithNpc(
                                    npcBean,
                                    "",
                                    "",
                                    onDone = CannotFindNpcAction
                                )
                            } else {
                                activity.finish()
                            }
                        }
                    },
                )
            )
        }
    }

    override fun NewbieFragment.registerStepList() {
        fragment = this
        binder.attach(controller)
        // Each emission replaces the adapter items, then dispatches the computed diff so only
        // changed rows are notified.
        viewModel.messages.observe(viewLifecycleOwner) { items ->
            controller.items = items
            differ.submitList(items)
                .computeDiffResult()
                .dispatchUpdatesTo(controller)
        }
    }

    /**
     * Opens an NPC conversation and wakes the NPC first if it is asleep. onDone runs only when
     * waking fails because the NPC was deleted; any other failure stops without opening anything.
     */
    private fun CoroutineScope.goToChatWithNpc(
        npcBean: NpcBean,
        entrance: String,
        eventPage: String,
        tab: String = "",
        onDone: () -> Unit = NoOpAction,
    ) {
        launch(AsyncHandlers.fastMainScope) {
            if (!npcBean.awake) {
                fragment?.viewModel?.loadingState?.value = LoadingState()
                val result = withContext(AsyncHandlers.primaryDispatcher) {
                    ServiceLocator.getFirst(NpcRepository3::class.java).wakeupNpc(
                        npcGroupId = npcBean.npcGroupId,
                        imAccount = npcBean.imAccount,
                    )
                }
                // The loading state is cleared before the result is checked, so it also resets on
                // failure.
                fragment?.viewModel?.loadingState?.value = TextContent()
                if (!result.success) {
                    if (result.isNpcDeleted) {
                        onDone()
                    }
                    return@launch
                }
            }
            ServiceLocator.getFirst(MemoryRouter::class.java).let { router ->
                AppFrontBackHelper.instance.getResumedActivity()?.let { ctx ->
                    router.openConversationItem(
                        context = ctx,
                        item = ConversationItem(npcBean.copy(awake = true)),
                        eventParam = EventParam(entrance, eventPage, tab),
                    )
                    // The activity finishes only when a resumed activity exists to open the
                    // conversation from.
                    fragment?.activity?.finish()
                }
            }
        }
    }
}
