/*
 * Opens a remark editor for one NPC and returns the edited Remark. launchRemarkEditor packs the
 * remark, NPC id and name into a Bundle under ARGS_KEY and hands a bare Intent to the launcher.
 * The launcher has to be registered with RemarkResultContract, whose createIntent copies that
 * Bundle into an intent aimed at this activity. createFragment then passes the Bundle to
 * NpcRemarkPage as its arguments. The result is read back from EXTRA_REMARK_KEY in the returned
 * intent.
 */
package com.garsaren.glow.business.npc.impl.memory

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.garsaren.glow.common.bean.npc.Remark
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcRemarkPage

/**
 * npc 编辑备注
 */
class NpcRemarkActivity : ContainerActivity<NpcRemarkPage>() {
    companion object {
        const val REQUEST_CODE = 9527

        const val EXTRA_REMARK_KEY = "NPC_REMARK_KEY"
        const val EXTRA_ID_KEY = "NPC_ID_KEY"
        const val EXTRA_NAME_KEY = "NPC_NAME_KEY"
        private const val ARGS_KEY = "NPC_MEMORY_ARGS_KEY"

        /**
         * Register the launcher used by launchRemarkEditor with this contract, because only it
         * targets this activity.
         */
        fun createRemarkContract(): ActivityResultContract<Intent, Remark?> {
            return RemarkResultContract()
        }

        class RemarkResultContract : ActivityResultContract<Intent, Remark?>() {
            override fun createIntent(context: Context, input: Intent): Intent {
                return Intent(context, NpcRemarkActivity::class.java).also {
                    // Only the ARGS_KEY Bundle is carried over, and any other extras on the input
                    // intent are dropped.
                    it.putExtra(ARGS_KEY, input.getBundleExtra(ARGS_KEY))
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Remark? {
                // resultCode is not checked, so only the presence of a Remark in the returned
                // intent decides the result, and a missing intent gives null.
                return intent?.getParcelableExtra(EXTRA_REMARK_KEY)
            }
        }

        fun launchRemarkEditor(
            launcher: ActivityResultLauncher<Intent>,
            npcId: Long,
            npcName: String,
            remark: Remark?
        ) {
            // The intent has no target, since createIntent builds the real one.
            val intent = Intent().also {
                it.putExtra(
                    ARGS_KEY,
                    bundleOf(
                        EXTRA_REMARK_KEY to remark,
                        EXTRA_ID_KEY to npcId,
                        EXTRA_NAME_KEY to npcName,
                    )
                )
            }
            launcher.launch(intent)
        }
    }


    override fun createFragment(): NpcRemarkPage {
        return NpcRemarkPage().apply {
            // Without the Bundle the page gets null arguments.
            arguments = intent.getBundleExtra(ARGS_KEY)
        }
    }

    override val isTranslucent = true
    override val isSlideAnimationEnabled = true
}
