/*
 * Gates entry to the topic creation screen and hosts it. Callers use launchTopicPage, which
 * rejects incomplete arguments or an unfinished earlier check, sends an analytics event, and then
 * hands off to startTopicPage. For LinkNpcAndTopic the activity starts at once. For other types, a
 * server permission check runs on a coroutine while a delayed loading state is shown on the
 * resumed screen, and its result chooses between starting the activity, a create-NPC dialog or a
 * toast. The companion's launchJob is shared by all calls and is what blocks overlapping checks.
 */
package com.garsaren.glow.business.ugc.impl.ui.topic

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.UgcNpcActivity
import com.garsaren.glow.common.ui.activity.ContainerActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.ConfirmDialogFragment
import unnamed.TextContent
import unnamed.LoadingState
import unnamed.TopicRepository
import unnamed.TopicType
import unnamed.UgcTopicFragment
import unnamed.BaseScreenFragment
import unnamed.fastMainScope
import unnamed.getFragmentManager
import unnamed.getString
import unnamed.isSuccess
import unnamed.mainHandler
import unnamed.primaryDispatcher
import unnamed.toastResource
import unnamed.toast

/**
 * 话题开始页，配置topic在子fragment内。
 */
class UgcTopicActivity : ContainerActivity<UgcTopicFragment>() {

    override val pageName: String = "topic_create_page"
    override val isTranslucent = true
    override val isSlideAnimationEnabled = true

    /**
     * The fragment's arguments are the whole inner bundle built in startTopicPage, so it gets the
     * EXTRA_TOPIC, EXTRA_NPC, EXTRA_TYPE and EXTRA_EVENT entries; without that extra,
     * getBundleExtra gives null arguments.
     */
    override fun createFragment(): UgcTopicFragment {
        return UgcTopicFragment().also {
            it.arguments = intent.getBundleExtra(EXTRA_NPC_BUNDLE)
        }
    }

    companion object {
        /**
         * These four keys name entries inside the nested bundle, not top-level intent extras.
         */
        const val EXTRA_TOPIC = "UGC_TOPIC_PAGE_TOPIC_BEAN"
        const val EXTRA_NPC = "UGC_TOPIC_PAGE_NPC_BEAN"
        const val EXTRA_TYPE = "UGC_TOPIC_PAGE_TYPE"
        const val EXTRA_EVENT = "UGC_TOPIC_PAGE_EVENT"
        private const val EXTRA_NPC_BUNDLE = "UGC_NPC_PAGE_BUNDLE"

        /**
         * Held in the companion, so it is shared by every launch in the process; only the
         * server-check path assigns it.
         */
        private var launchJob: Job? = null

        /**
         * 参数不完整或存在进行中的创建请求时，中断流程。
         */
        private fun validateLaunchParams(
            type: TopicType,
            topic: UgcTopic?,
            launchEnd: (Boolean) -> Unit,
            npc: UgcNpc?
        ): Boolean {
            // A true result means abort, and launchEnd(false) has already been called; for
            // example, LinkTopic with a null npc aborts even when a topic is given.
            if (type == TopicType.LinkNpc && topic == null) {
                launchEnd(false)
                return true
            }

            if (type == TopicType.LinkTopic && npc == null) {
                launchEnd(false)
                return true
            }
            if (type == TopicType.LinkNpcAndTopic && (npc == null || topic == null)) {
                launchEnd(false)
                return true
            }

            // A job that exists but is unfinished means a check is still in flight, so a second
            // tap is refused; a null job passes.
            if (launchJob?.isCompleted == false) {
                launchEnd(false)
                return true
            }
            return false
        }

        /**
         * 启动页面，发送请求并在当前页面上增加加载动画；
         * 请求结束时关闭加载动画，并根据结果启动开始页或提示引导页。
         */
        private fun startTopicPage(
            context: Context?,
            type: TopicType,
            topic: UgcTopic?,
            npc: UgcNpc?,
            launchEnd: (Boolean) -> Unit,
            eventParams: UgcEventParams
        ): Boolean {
            // launchEnd reports true only when a context was given and the page was started.
            val launchActivity: () -> Unit = {
                context?.let {
                    val intent = Intent(it, UgcTopicActivity::class.java).also { i ->
                        i.putExtra(
                            EXTRA_NPC_BUNDLE, bundleOf(
                                EXTRA_TOPIC to topic,
                                EXTRA_NPC to npc,
                                EXTRA_TYPE to type,
                                EXTRA_EVENT to eventParams
                            )
                        )
                    }

                    context.startActivity(intent)
                }
                launchEnd(context != null)
            }

            // This type skips the server check and starts at once; a true return means the outcome
            // was reported synchronously, while false means launchEnd fires later from the
            // coroutine.
            if (type == TopicType.LinkNpcAndTopic) {
                launchActivity()
                return true
            }

            // 接口校验可能耗时，在顶层添加loading，延迟500ms显示
            val currentActivity: ContainerActivity<*>? =
                AppFrontBackHelper.getResumedActivity() as? ContainerActivity<*>
            // This stays null when the resumed activity is not a ContainerActivity or its fragment
            // is not a BaseScreenFragment, and then no loading state is shown.
            val uiModel = (currentActivity?.currentFragment as? BaseScreenFragment)?.viewModel
            val resetLoadingTask = Runnable {
                uiModel?.loadingState?.value = LoadingState()
            }
            // If the check answers within 500 ms, the removeCallbacks below cancels this task, so
            // no loading flashes.
            mainHandler.postDelayed(resetLoadingTask, 500)

            launchJob = CoroutineScope(primaryDispatcher).launch {
                val baseResp = TopicRepository.validateCreate()
                withContext(fastMainScope) {
                    mainHandler.removeCallbacks(resetLoadingTask)
                    // Runs on every outcome, including cancellation, so the loading state set by
                    // the delayed task is always replaced.
                    uiModel?.loadingState?.value = TextContent()

                    // Checked after the UI reset, so a cancelled job still clears loading but
                    // neither navigates nor toasts.
                    if (!isActive) {
                        return@withContext
                    }

                    // With createNpcNum false, the dialog is shown whatever the type. With
                    // createNpcNum true and createTopicNum false, LinkNpc still launches while
                    // other types get the limit toast. With both flags true, the page launches.
                    if (baseResp != null && baseResp.baseResp.isSuccess()) {
                        // 还没有npc，提示先创建npc
                        if (!baseResp.createNpcNum) {
                            // The dialog goes on whichever activity is resumed when the response
                            // arrives, which may differ from the one that started the check.
                            val activity = AppFrontBackHelper.getResumedActivity()
                                ?: return@withContext
                            val fragmentManager = getFragmentManager(activity)
                                ?: return@withContext
                            ConfirmDialogFragment.show(
                                fragmentManager = fragmentManager,
                                title = getString(R.string.you_have_no_npc_yet),
                                desc = getString(R.string.create_npc_before_create_topic),
                                btnConfirm = getString(R.string.create_npc),
                                btnCancel = getString(R.string.create_later)
                            ) { yes ->
                                if (yes) {
                                    // Only the topic_opinion_list entrance carries its page into
                                    // the NPC flow; for example, entrance topic_opinion_list with
                                    // eventPage mine_create_page becomes eventPage home_page with
                                    // tab home_mine, and any other entrance gets default params.
                                    val npcEventParams = when {
                                        eventParams.entrance != "topic_opinion_list" -> {
                                            UgcEventParams()
                                        }

                                        eventParams.eventPage == "npc_detail_page" -> {
                                            UgcEventParams(eventPage = "npc_detail_page")
                                        }

                                        eventParams.eventPage == "mine_create_page" -> {
                                            UgcEventParams(
                                                eventPage = "home_page",
                                                tab = "home_mine"
                                            )
                                        }

                                        else -> {
                                            UgcEventParams()
                                        }
                                    }

                                    // 跳转创建页
                                    UgcNpcActivity.launch(this.context, npcEventParams) { }
                                }
                            }
                            // Reported right after the dialog is shown, not after the user
                            // answers, because this topic page is not opened on either choice.
                            launchEnd(false)
                        } else if (!baseResp.createTopicNum
                            && type != TopicType.LinkNpc
                        ) {
                            // 不允许创建新话题
                            toastResource(R.string.npc_create_limited)
                            launchEnd(false)
                        } else if (baseResp.createTopicNum
                            && baseResp.createNpcNum
                            || (baseResp.createNpcNum
                                    && type == TopicType.LinkNpc)
                        ) {
                            // launchActivity reports through launchEnd itself, true when a context
                            // was supplied.
                            launchActivity()
                        } else {
                            // 其他，不允许创建
                            launchEnd(false)
                        }
                        return@withContext
                    }

                    // Also reached when baseResp is null; the server's status message is used when
                    // it is non-blank, otherwise the generic network error string.
                    baseResp?.baseResp?.statusMsgValue?.takeIf { it.isNotBlank() }?.toast() ?: toastResource(R.string.network_error)
                    launchEnd(false)
                }
            }
            return false
        }

        /**
         * 启动话题创建页，启动前校验参数及创建权限。
         * @param topic 可能为null
         * @param npc 可能为null
         * @param launchEnd 启动流程结束回调，参数表示是否打开了页面
         */
        fun launchTopicPage(
            context: Context?,
            type: TopicType,
            topic: UgcTopic?,
            npc: UgcNpc?,
            eventParams: UgcEventParams,
            launchEnd: (Boolean) -> Unit
        ) {
            // Validation happens before the analytics event, so rejected taps are not logged.
            if (validateLaunchParams(type, topic, launchEnd, npc)) {
                return
            }

            // 发送点击事件
            val param = mutableMapOf<String, Any>(
                "type" to "element_click",
                "edit_type" to type.toEditType(),
            )
            // Ids are added only when positive, so zero or negative ids are left out of the event.
            topic?.topicId?.takeIf { it > 0 }?.let { param["topic_id"] = it }
            npc?.npcId?.takeIf { it > 0 }?.let { param["npc_id"] = it }
            // Merged last, so any eventParams key equal to type or edit_type replaces the value
            // set above.
            param.putAll(eventParams.toMap())
            // Sent before the permission check, so it is logged even when the page ends up not
            // opening.
            AnalyticsEvent("topic_create_page_enter", param).send()

            startTopicPage(
                context = context,
                type = type,
                topic = topic,
                npc = npc,
                launchEnd = launchEnd,
                eventParams = eventParams
            )
        }
    }
}
