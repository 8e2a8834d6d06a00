/*
 * Hosts MemoryCreateFragment and passes data in and out through the activity result API. A caller
 * gets a contract from createContract, registers it, and calls launch with a MemoryCreateParam.
 * The contract turns that into an explicit intent for this activity, whose fragment reads the
 * param back. It then parses a MemoryCreateResult from the returned intent.
 */
package com.garsaren.glow.business.conversation.ui.memory.create

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.MemoryCreateFragment

class MemoryCreateActivity : ContainerActivity<MemoryCreateFragment>() {

    companion object {

        const val PARAM_EXTRA = "MEMORY_CREATE_PARAM"

        const val RESULT_EXTRA = "MEMORY_CREATE_RESULT"

        /**
         * The intent here carries only the param; MemoryCreateContract.createIntent supplies the
         * target class, so the launcher must be registered with that contract.
         */
        fun launch(launcher: ActivityResultLauncher<Intent>, param: MemoryCreateParam) {
            val intent = Intent()
            intent.putExtra(PARAM_EXTRA, param)
            launcher.launch(intent)
        }

        fun createContract(): ActivityResultContract<Intent, MemoryCreateResult?> =
            MemoryCreateContract()
    }

    class MemoryCreateContract : ActivityResultContract<Intent, MemoryCreateResult?>() {

        override fun createIntent(context: Context, input: Intent): Intent {
            val intent = Intent(context, MemoryCreateActivity::class.java)
            intent.putExtra(PARAM_EXTRA, input.getParcelableExtra<Parcelable>(PARAM_EXTRA))
            return intent
        }

        /**
         * Gives null when there is no returned intent or it lacks the result extra; resultCode is
         * not checked.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): MemoryCreateResult? =
            intent?.getParcelableExtra(RESULT_EXTRA)
    }

    private var swipeBackLocked = false

    private val swipeBackEnabled = true

    override fun createFragment(): MemoryCreateFragment =
        MemoryCreateFragment.newInstance(intent.getParcelableExtra(PARAM_EXTRA))

    override val pageName: String = "MEMORY_CREATE_PAGE"

    override val fragmentTag: String = "MEMORY_CREATE_FRAGMENT_TAG"

    override val isSlideAnimationEnabled: Boolean
        get() = swipeBackLocked

    override val isTranslucent: Boolean
        get() = swipeBackEnabled
}
