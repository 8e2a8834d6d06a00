/*
 * Checks a server-side creation limit before opening an NPC creation screen, then hosts that flow
 * in a translucent container activity. The companion's launch finds the view model of the resumed
 * screen and sends an enter analytics event. It then schedules a delayed loading indicator and
 * runs the limit check on a background coroutine. Back on the main thread it cancels the indicator
 * and either starts this activity or reports failure through launchEnd. Once started, the activity
 * picks its animations from the bottom-in extra and passes chooser results to the step fragment on
 * top of the step stack.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.ui.activity.ContainerActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.AsyncHandlers
import unnamed.AvatarDescSource
import unnamed.BaseScreenFragment
import unnamed.BaseViewModel
import unnamed.LoadingState
import unnamed.NpcRepository
import unnamed.TextContent
import unnamed.ThreadUtils
import unnamed.ContextUtils
import unnamed.UgcNpcFragment
import unnamed.UgcNpcStep2Fragment
import unnamed.UgcNpcStep4Fragment
import unnamed.copyText
import unnamed.isCountZero

class UgcNpcActivity : ContainerActivity<UgcNpcFragment>() {

    companion object {
        private const val BUNDLE_KEY = "UGC_NPC_BUNDLE"
        private const val BOTTOM_IN_KEY = "BOTTOM_IN"
        /**
         * Shared by every call to launch; while a job exists and is not completed, launch returns
         * early with launchEnd(false), so only one limit check runs at a time.
         */
        private var job: Job? = null

        // Shows the loading state; cancelled once the limit check has returned
        private class ShowLoadingRunnable(private val ur: BaseViewModel?) : Runnable {
            override fun run() {
                ur?.loadingState?.value = LoadingState()
            }
        }

        fun launch(
            context: Context?,
            eventParams: UgcEventParams,
            topicId: Long? = null,
            bottomIn: Boolean = false,
            launchEnd: (Boolean) -> Unit,
        ) {
            val activity = AppFrontBackHelper.instance.getResumedActivity()
            val containerActivity = (activity as? ContainerActivity<*>)
            val containerFragment = containerActivity?.currentFragment
            // Null when the resumed activity is not a ContainerActivity or its fragment is not a
            // BaseScreenFragment; the loading-state updates below are then skipped by the safe
            // calls.
            val ur = (containerFragment as? BaseScreenFragment)?.viewModel
            val myJob = job
            if (myJob != null && !myJob.isCompleted) {
                launchEnd(false)
                return
            }

            // Only a positive topic id is added to the event; null, zero or negative ids send the
            // event without it. Because putAll runs afterwards, any matching key from eventParams
            // replaces the preset one.
            if (topicId != null && topicId > 0) {
                val params = mutableMapOf<String, Any>("type" to "element_click", "topic_id" to topicId)
                params.putAll(eventParams.toMap())
                AnalyticsEvent("npc_create_page_enter", params).send()
            } else {
                val params = mutableMapOf<String, Any>("type" to "element_click")
                params.putAll(eventParams.toMap())
                AnalyticsEvent("npc_create_page_enter", params).send()
            }

            val showLoading = ShowLoadingRunnable(ur)
            // The indicator appears only if the check takes longer than 500 ms; otherwise
            // removeCallbacks below drops it before it runs.
            ThreadUtils.mainHandler.postDelayed(showLoading, 500)
            job = CoroutineScope(AsyncHandlers.primaryDispatcher).launch {
                // 检查是否可以创建
                val res = NpcRepository.isExceedAiLimit()
                // Null when the response is null, which leads to the network-error branch; true
                // only when baseResp passes isCountZero and the limit is not exceeded.
                val canCreate = res?.let { it.baseResp.isCountZero() && !it.isExceeded }

                // 回到主线程
                withContext(AsyncHandlers.fastMainScope) {
                    ThreadUtils.mainHandler.removeCallbacks(showLoading)
                    // Resets the screen state after every check, whether or not the delayed
                    // loading state was shown.
                    ur?.loadingState?.value = TextContent()
                    // If the coroutine was cancelled, no branch runs, so launchEnd is not called.
                    if (isActive) {
                        when (canCreate) {
                            true -> {
                                launchEnd(true)
                                context?.run {
                                    startActivity(Intent(this, UgcNpcActivity::class.java).apply {
                                        putExtra(BUNDLE_KEY, bundleOf("UGC_NPC_EVENT_PARAMS" to eventParams))
                                        putExtra(BOTTOM_IN_KEY, bottomIn)
                                    })
                                }
                            }
                            false -> {
                                launchEnd(false)
                                ContextUtils.toastResource(R.string.npc_create_limited)
                            }
                            else -> {
                                // 网络错误
                                if (res?.baseResp.copyText() == null) {
                                    ContextUtils.toastResource(R.string.network_error)
                                }
                                launchEnd(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lazy so the intent is read on first use, which happens in onCreate before super.onCreate.
     */
    private val bottomIn: Boolean by lazy { intent.getBooleanExtra(BOTTOM_IN_KEY, false) }

    override val isTranslucent = true
    override val pageName: String = "npc_create_page"
    override val isSlideAnimationEnabled: Boolean
        get() = !isBottomIn

    private val isBottomIn: Boolean
        get() = bottomIn

    override fun createFragment(): UgcNpcFragment {
        return UgcNpcFragment().apply {
            // Falls back to an empty bundle when the activity was started without the extra.
            arguments = intent.getBundleExtra(BUNDLE_KEY) ?: Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the bottom-in enter animation replaces the default
        // transition.
        if (isBottomIn) {
            overridePendingTransition(
                R.anim.common_bottom_in, R.anim.common_none
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the bottom-out exit animation applies to this finish.
        if (isBottomIn) {
            overridePendingTransition(
                R.anim.common_none, R.anim.common_bottom_out
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // True only when the top step is Step2 or Step4, the fragment with that tag is found, and
        // its handleChooserResult returns true. Every other case, including a cleared fragment
        // reference, falls through to super.
        val handleSelectResult = fragmentRef.get()?.let {
            when (it.viewModel.stepStack.peek()) {
                AvatarDescSource.UgcNpcStep.Step2 -> {
                    val oa = it.childFragmentManager.findFragmentByTag(
                        "UgcNpcStep2Fragment"
                    ) as? UgcNpcStep2Fragment
                    oa?.handleChooserResult(requestCode, resultCode, data)
                }
                AvatarDescSource.UgcNpcStep.Step4 -> {
                    val qb = it.childFragmentManager.findFragmentByTag(
                        "UgcNpcStep4Fragment"
                    ) as? UgcNpcStep4Fragment
                    qb?.handleChooserResult(requestCode, resultCode, data)
                }
                else -> null
            }
        } ?: false
        if (!handleSelectResult) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
