/*
 * Hosts MultiSelectConversationFragment in a container page. start packs a MultiMessageParam into
 * the launch intent, and createFragment reads it back under the same key when the container builds
 * its fragment.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.pick

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.ui.activity.ContainerActivity

class MultiSelectConversationActivity : ContainerActivity<MultiSelectConversationFragment>() {

    override val pageName: String = "NPC_CHAT_MULTI_SELECT_PAGE"
    override val isTranslucent: Boolean = true
    override val isSlideAnimationEnabled: Boolean = false
    override val fragmentTag: String = "MULTI_SELECT_FRAGMENT_TAG"
    companion object {
        const val EXTRA_PARAM = "MULTI_MESSAGE_PARAM"

        /**
         * Launching through here writes the extra under EXTRA_PARAM, the key that createFragment
         * reads.
         */
        fun start(context: Context, param: MultiMessageParam) {
            val intent = Intent(context, MultiSelectConversationActivity::class.java)
            intent.putExtra(EXTRA_PARAM, param)
            context.startActivity(intent)
        }
    }

    override fun createFragment(): MultiSelectConversationFragment {
        // getParcelableExtra yields null when the intent lacks EXTRA_PARAM, so the fragment can
        // receive null.
        return MultiSelectConversationFragment.newInstance(intent.getParcelableExtra(EXTRA_PARAM))
    }
}
