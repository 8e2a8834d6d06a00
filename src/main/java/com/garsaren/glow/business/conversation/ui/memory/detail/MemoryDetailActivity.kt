/*
 * Hosts a memory detail fragment in a translucent, slide-animated container page. start packs a
 * MemoryDetailParam into the intent under DETAIL_PARAM_KEY, and createFragment reads it back with
 * that key.
 */
package com.garsaren.glow.business.conversation.ui.memory.detail

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.MemoryDetailFragment
import unnamed.startMainFrom

class MemoryDetailActivity : ContainerActivity<MemoryDetailFragment>() {

    companion object {
        const val DETAIL_PARAM_KEY = "MEMORY_DETAIL_PARAM"

        fun start(context: Context, param: MemoryDetailParam) {
            context.startActivity(Intent(context, MemoryDetailActivity::class.java).apply {
                putExtra(DETAIL_PARAM_KEY, param)
            })
        }
    }

    override val pageName: String = "memory_detail_page"

    override val isTranslucent: Boolean = true

    /**
     * super.finish runs first, then startMainFrom is called with the exit tag, so every close of
     * this page is followed by that call.
     */
    override fun finish() {
        super.finish()
        startMainFrom("JUMP_TO_MAIN_FROM_MEMORY_EXIT")
    }

    override val isSlideAnimationEnabled: Boolean = true

    override val fragmentTag: String = "MEMORY_DETAIL_FRAGMENT_TAG"

    /**
     * When the page was started without the extra, null is passed to newInstance.
     */
    override fun createFragment(): MemoryDetailFragment = MemoryDetailFragment.newInstance(
        intent.getParcelableExtra<MemoryDetailParam>(DETAIL_PARAM_KEY)
    )
}
