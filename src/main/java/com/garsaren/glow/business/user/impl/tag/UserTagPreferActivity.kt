/*
 * Runs the tag preference screen as an activity-result flow: a caller registers the contract from
 * createContract, and launch starts it with the tags already chosen. createIntent nests those tags
 * inside a Bundle extra, which createFragment hands to TagPreferFragment as its arguments. On
 * return, parseResult reads a Parcelable list straight from the result intent.
 */
package com.garsaren.glow.business.user.impl.tag

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.TagPreferFragment

class UserTagPreferActivity : ContainerActivity<TagPreferFragment>() {
    companion object Launcher {
        const val ARGS_KEY = "USER_TAG_PREFER_ACTIVITY_ARGS_KEY"
        const val CHOOSE_TAGS_KEY = "CHOOSE_TAGS_KEY"
        const val REQUEST_CODE = 12345

        fun launch(launcher: ActivityResultLauncher<List<PreferTagBean>>, chooseTags: List<PreferTagBean>) {
            launcher.launch(chooseTags)
        }

        fun createContract(): ActivityResultContract<List<PreferTagBean>, List<PreferTagBean>?> {
            return PreferTagContract()
        }


        private class PreferTagContract : ActivityResultContract<List<PreferTagBean>, List<PreferTagBean>?>() {
            override fun createIntent(context: Context, input: List<PreferTagBean>): Intent {
                val intent = Intent(context, UserTagPreferActivity::class.java)
                // Tags go in as an array rather than a list, under CHOOSE_TAGS_KEY inside the
                // ARGS_KEY Bundle rather than at the top level of the intent.
                intent.putExtra(ARGS_KEY, bundleOf(
                    CHOOSE_TAGS_KEY to input.toTypedArray()
                ))
                return intent
            }

            /**
             * resultCode is not checked, so any returned intent yields whatever list it holds
             * under CHOOSE_TAGS_KEY, while a null intent yields null.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): List<PreferTagBean>? {
                return intent?.getParcelableArrayListExtra(CHOOSE_TAGS_KEY)
            }
        }
    }


    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    override val pageName: String = "mine_page"

    override fun createFragment(): TagPreferFragment {
        return TagPreferFragment().apply {
            arguments = intent.getBundleExtra(ARGS_KEY)
        }
    }
}
