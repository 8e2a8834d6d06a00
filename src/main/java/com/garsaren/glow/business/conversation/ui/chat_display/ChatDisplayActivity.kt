/*
 * Hosts a ChatDisplayFragment in a translucent container activity that has no slide animation.
 * start stores the ChatDisplayParam in the intent under EXTRA_PARAM, and createFragment reads it
 * back from that same key.
 */
package com.garsaren.glow.business.conversation.ui.chat_display

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.ChatDisplayFragment

internal class ChatDisplayActivity : ContainerActivity<ChatDisplayFragment>() {

    override val pageName = "CHAT_DISPLAY_PAGE"

    override val isTranslucent = true

    override val isSlideAnimationEnabled = false

    companion object {
        const val EXTRA_PARAM = "CHAT_DISPLAY_PARAM"

        fun start(context: Context, param: ChatDisplayParam) {
            val intent = Intent(context, ChatDisplayActivity::class.java).apply {
                putExtra(EXTRA_PARAM, param)
            }
            context.startActivity(intent)
        }
    }

    override val fragmentTag = "CHAT_DISPLAY_FRAGMENT_TAG"

    override fun createFragment(): ChatDisplayFragment {
        // If the activity is launched without start, the extra is absent and create receives null.
        return ChatDisplayFragment.create(intent.getParcelableExtra(EXTRA_PARAM))
    }
}
