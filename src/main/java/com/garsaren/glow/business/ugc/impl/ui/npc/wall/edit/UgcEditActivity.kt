/*
 * Hosts UgcEditFragment, giving it the source and destination uri strings found under the literal
 * extra keys "src_uri" and "dst_uri". launch starts it without waiting for a result, while
 * EditResultContract lets a caller register for the result code and data it finishes with. Both
 * paths depend on the same two keys that createFragment reads, so renaming one key means changing
 * all three places.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.wall.edit

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.UgcEditFragment

class UgcEditActivity : ContainerActivity<UgcEditFragment>() {

    companion object {
        const val EXTRA_OUTPUT_URI = "edit_output_uri"
        const val EXTRA_OUTPUT_CROP_ASPECT_RATIO = "edit_output_crop_aspect_ratio"
        const val EXTRA_OUTPUT_IMAGE_WIDTH = "edit_output_image_width"
        const val EXTRA_OUTPUT_IMAGE_HEIGHT = "edit_output_image_height"
        const val EXTRA_OUTPUT_OFFSET_X = "edit_output_offset_x"
        const val EXTRA_OUTPUT_OFFSET_Y = "edit_output_offset_y"

        fun launch(context: Context, srcUri: String, dstUri: String) {
            context.startActivity(Intent(context, UgcEditActivity::class.java).apply {
                putExtra("src_uri", srcUri)
                putExtra("dst_uri", dstUri)
            })
        }

        /**
         * The input is an intent built by the caller, and only its extras are copied, so that
         * intent must already carry "src_uri" and "dst_uri"; its own target component is ignored.
         */
        class EditResultContract : ActivityResultContract<Intent, Result>() {
            override fun createIntent(context: Context, input: Intent): Intent {
                val intent = Intent(context, UgcEditActivity::class.java)
                // An input without the uri extras makes both uris reach the fragment as empty
                // strings.
                intent.putExtras(input)

                return intent
            }

            /**
             * The code and data are wrapped unchanged, so checking for RESULT_OK and reading any
             * output extras is left to the caller.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): Result {
                return Result(resultCode, intent)
            }

        }

        /**
         * Each call returns a new EditResultContract, exposed only as the base contract type.
         */
        fun createContract(): ActivityResultContract<Intent, Result> = EditResultContract()
    }

    class Result(val resultCode: Int, val data: Intent?)

    override fun createFragment(): UgcEditFragment {
        /**
         * This is where the launch and contract paths meet: either way, the uris are read from
         * this activity's intent.
         */
        val srcUri = intent.getStringExtra("src_uri") ?: ""
        val dstUri = intent.getStringExtra("dst_uri") ?: ""
        return UgcEditFragment.newInstance(srcUri, dstUri)
    }

    override val isTranslucent: Boolean = true

}
