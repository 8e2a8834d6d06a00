/*
 * Screen that hosts a UCrop fragment, which crops an image from a source URI into a destination
 * URI inside a square frame under a circular mask, then hands the crop details back to the calling
 * activity. The URIs passed to newInstance are parsed lazily. onViewCreated2 ends the activity if
 * either URI is missing; otherwise it adds the crop fragment under a tag that cropAndSave,
 * logCropFragmentState and showCropFragment use to find or replace it. UCrop reports back through
 * loadingProgress and onCropFinish.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.finishActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback

class UgcEditFragment : BaseScreenFragment(), UCropFragmentCallback {

    companion object {

        const val ARG_SRC_URI = "src_uri"
        const val ARG_DST_URI = "dst_uri"

        /**
         * [srcUri] 媒体源文件的uri
         * [dstUri] 指定用这个uri保存截取的图片
         */
        fun newInstance(srcUri: String, dstUri: String): UgcEditFragment {
            val ec = UgcEditFragment()
            ec.arguments = bundleOf(ARG_SRC_URI to srcUri, ARG_DST_URI to dstUri)
            return ec
        }
    }

    /**
     * Parsed once on first access; null when there are no arguments or the string is absent.
     */
    private val srcUri: Uri? by lazy {
        arguments?.getString(ARG_SRC_URI)?.let {
            Uri.parse(it)
        }
    }

    private val dstUri: Uri? by lazy {
        arguments?.getString(ARG_DST_URI)?.let {
            Uri.parse(it)
        }
    }

    override val layoutId: Int get() {
        return R.layout.ugc_edit_fragment
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // createUCropFragment dereferences both URIs with !!, so a missing one ends the activity
        // here before that call is reached.
        srcUri ?: return finishActivity()
        dstUri ?: return finishActivity()
        // The tag added here is the one findFragmentByTag looks up later.
        childFragmentManager.beginTransaction()
            .add(R.id.ugcEditContainer, createUCropFragment(), UCropFragment.TAG)
            .commit()
    }

    fun closePage() {
        finishActivity()
    }

    fun cropAndSave() {
        val vm = viewModel
        // Loading is marked before the crop fragment writes the cropped image to the destination
        // URI; the outcome comes back through onCropFinish.
        vm.loadingState.value = LoadingState()
        val cropFragment =
            childFragmentManager.findFragmentByTag(UCropFragment.TAG) as? UCropFragment ?: return
        cropFragment.cropAndSaveImage()
    }

    fun logCropFragmentState() {
        val cropFragment =
            childFragmentManager.findFragmentByTag(UCropFragment.TAG) as? UCropFragment ?: return
        cropFragment.also {
            Logger2.e("xijue") { "$it" }
        }
    }

    /**
     * replace removes whatever fragment is in the container, including an existing crop fragment,
     * and adds a fresh one built from the same URIs.
     */
    fun showCropFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.ugcEditContainer, createUCropFragment(), UCropFragment.TAG)
            .commit()
    }

    override fun bindView(view: View): ViewBinding {
        // Exposes this fragment to the layout's data binding and ties observed data to this
        // fragment's lifecycle; pending bindings run at once.
        val vb = UgcEditFragmentBinding.bind(view)
        vb.setFragment(this)
        vb.lifecycleOwner = this
        vb.executePendingBindings()
        return vb
    }

    private fun createUCropFragment(): UCropFragment {
        val src = srcUri
        val dst = dstUri
        val ucrop = UCrop.of(src!!, dst!!)
        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        // The three arguments set the gestures for each UCrop tab: scaling on the first, none on
        // the other two.
        options.setAllowedGestures(
            UCropActivity.SCALE,
            UCropActivity.NONE,
            UCropActivity.NONE
        )
        // With no grid, frame or bottom controls and a fixed 1:1 ratio, the user can only zoom the
        // image under the circular mask.
        options.setShowCropGrid(false)
        options.setHideBottomControls(true)
        options.setShowCropFrame(false)
        options.withAspectRatio(1F, 1F)

        val ucop2 = ucrop.withOptions(options)
        return ucop2.fragment
    }

    override fun loadingProgress(showLoader: Boolean) {
        val vm = viewModel
        vm.loadingState.value = TextContent()
    }

    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        Logger2.e("xijue") { "onCropFinish resultCode: ${result?.mResultCode}, resultData: ${result?.mResultData}" }
        // A null result, or any code other than RESULT_OK, returns without setting a result or
        // finishing the page.
        result ?: return
        if (result.mResultCode != Activity.RESULT_OK) {
            return
        }
        val myActivity = activity
        if (myActivity != null) {
            val myResultData = result.mResultData
            // Copies UCrop's output under this screen's own extra keys; missing numbers fall back
            // to 0, and the URI is added only when present.
            myActivity.setResult(Activity.RESULT_OK, Intent().apply {
                myResultData.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)?.let {
                    putExtra("edit_output_uri", it)
                }
                putExtra(
                    "edit_output_crop_aspect_ratio",
                    myResultData.getFloatExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 0f)
                )
                putExtra(
                    "edit_output_image_width",
                    myResultData.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0)
                )
                putExtra(
                    "edit_output_image_height",
                    myResultData.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0)
                )
                putExtra(
                    "edit_output_offset_x",
                    myResultData.getIntExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, 0)
                )
                putExtra(
                    "edit_output_offset_y",
                    myResultData.getIntExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, 0)
                )
            })
        }
        // Reached only after a RESULT_OK crop, whether or not an activity was attached to receive
        // the result.
        finishActivity()
    }
}
