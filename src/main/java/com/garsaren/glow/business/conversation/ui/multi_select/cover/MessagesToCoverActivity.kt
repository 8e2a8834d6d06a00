/*
 * Hosts the cover-creation fragment in a translucent page without slide animation, and supplies
 * the launch and result plumbing around it. A caller registers the contract from
 * createResultContract to get a launcher and passes a MessagesToCoverParam through launchCover.
 * CoverResultContract turns that into an explicit intent for this page, the fragment is built from
 * EXTRA_COVER_PARAM, and the returned EXTRA_COVER_RESULT becomes a MessagesToCoverResult.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.cover

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.ConversationCreateCoverFragment

internal class MessagesToCoverActivity : ContainerActivity<ConversationCreateCoverFragment>() {

    override val pageName: String = "EDIT_COVER_PAGE"

    override val isTranslucent: Boolean = true

    override val isSlideAnimationEnabled: Boolean = false

    override fun createFragment(): ConversationCreateCoverFragment {
        return ConversationCreateCoverFragment.newInstance(intent.getParcelableExtra(EXTRA_COVER_PARAM))
    }

    companion object {

        const val EXTRA_COVER_PARAM = "COVER_PARAM"
        const val EXTRA_COVER_RESULT = "COVER_RESULT"

        /**
         * This Intent only carries the param; createIntent builds the real target intent from it.
         */
        fun launchCover(launcher: ActivityResultLauncher<Intent>, param: MessagesToCoverParam) {
            launcher.launch(
                Intent().apply {
                    putExtra(EXTRA_COVER_PARAM, param)
                }
            )
        }

        fun createResultContract(): ActivityResultContract<Intent, MessagesToCoverResult?> {
            return CoverResultContract()
        }

        class CoverResultContract : ActivityResultContract<Intent, MessagesToCoverResult?>() {
            override fun createIntent(context: Context, input: Intent): Intent {
                return Intent(context, MessagesToCoverActivity::class.java).apply {
                    // Only the param extra is copied, so any other extras on the input are
                    // dropped.
                    putExtra(EXTRA_COVER_PARAM, input.getParcelableExtra<Parcelable>(EXTRA_COVER_PARAM))
                }
            }

            /**
             * resultCode is not checked: a result extra is read whatever the code, and null comes
             * back when the intent or the extra is absent.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): MessagesToCoverResult? {
                return intent?.getParcelableExtra<MessagesToCoverResult>(EXTRA_COVER_RESULT)
            }
        }
    }
}
