// Stand-in for the uCrop library's entry (com.yalantis.ucrop.UCrop), which is not served. Only the
// members the app calls: it collects the source and destination Uris, the options and the largest
// result size, and either starts UCropActivity for a result (REQUEST_CROP) or makes a
// UCropFragment. Both crop the source image to the chosen aspect ratio with android.graphics and
// write the result to the destination; the result Intent carries the extras named here.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {

    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    /**
     * Applies [options]; later calls add to or replace earlier ones.
     */
    fun withOptions(options: Options): UCrop {
        extras.putAll(options.bundle)
        return this
    }

    /**
     * The result is scaled down, keeping its aspect ratio, to fit [width] x [height] pixels.
     */
    fun withMaxResultSize(width: Int, height: Int): UCrop {
        extras.putInt(EXTRA_MAX_SIZE_X, width)
        extras.putInt(EXTRA_MAX_SIZE_Y, height)
        return this
    }

    /**
     * Starts [UCropActivity] from [activity]; the result comes to its onActivityResult with
     * [REQUEST_CROP].
     */
    fun start(activity: Activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP)
    }

    /**
     * A new crop screen as a fragment; its host (parent fragment or activity) must implement
     * [UCropFragmentCallback].
     */
    val fragment: UCropFragment
        get() = UCropFragment.newInstance(Bundle(extras))

    private fun getIntent(context: Context): Intent =
        Intent(context, UCropActivity::class.java).putExtras(extras)

    /**
     * How the crop screen looks and behaves.
     */
    class Options {
        internal val bundle = Bundle()

        /** Whether the area outside the crop is dimmed around a circle (true) or a rectangle. */
        fun setCircleDimmedLayer(circle: Boolean) {
            bundle.putBoolean(EXTRA_CIRCLE_DIMMED_LAYER, circle)
        }

        /**
         * The gestures allowed on the image ([UCropActivity.SCALE] or [UCropActivity.NONE]); only
         * the first one is used, as there are no tabs here. Dragging is always allowed.
         */
        fun setAllowedGestures(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) {
            bundle.putIntArray(EXTRA_ALLOWED_GESTURES, intArrayOf(tabScale, tabRotate, tabAspectRatio))
        }

        /** Whether a 3x3 grid is drawn over the crop area. */
        fun setShowCropGrid(show: Boolean) {
            bundle.putBoolean(EXTRA_SHOW_CROP_GRID, show)
        }

        /**
         * Whether the gesture tabs under the image are hidden. This crop screen has no such tabs
         * (only its cancel and done buttons), so the value is only kept.
         */
        fun setHideBottomControls(hide: Boolean) {
            bundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide)
        }

        /** Whether the crop area's border is drawn. */
        fun setShowCropFrame(show: Boolean) {
            bundle.putBoolean(EXTRA_SHOW_CROP_FRAME, show)
        }

        /** The crop area's aspect ratio, [x]:[y]. Without it the image's own ratio is kept. */
        fun withAspectRatio(x: Float, y: Float) {
            bundle.putFloat(EXTRA_ASPECT_RATIO_X, x)
            bundle.putFloat(EXTRA_ASPECT_RATIO_Y, y)
        }
    }

    companion object {
        /** The request code [start] uses. */
        const val REQUEST_CROP = 0x5543

        /** The result code of a crop that failed; the result carries [EXTRA_ERROR]. */
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER + 0x55

        private const val PREFIX = "com.yalantis.ucrop"

        /** The Uri the cropped image was written to (a Parcelable Uri). */
        const val EXTRA_OUTPUT_URI = "$PREFIX.OutputUri"
        /** The cropped image's width divided by its height (a Float). */
        const val EXTRA_OUTPUT_CROP_ASPECT_RATIO = "$PREFIX.CropAspectRatio"
        /** The cropped image's width in pixels (an Int). */
        const val EXTRA_OUTPUT_IMAGE_WIDTH = "$PREFIX.ImageWidth"
        /** The cropped image's height in pixels (an Int). */
        const val EXTRA_OUTPUT_IMAGE_HEIGHT = "$PREFIX.ImageHeight"
        /** Left edge of the crop in the source image, in pixels (an Int). */
        const val EXTRA_OUTPUT_OFFSET_X = "$PREFIX.OffsetX"
        /** Top edge of the crop in the source image, in pixels (an Int). */
        const val EXTRA_OUTPUT_OFFSET_Y = "$PREFIX.OffsetY"
        /** Why the crop failed (a Serializable Throwable). */
        const val EXTRA_ERROR = "$PREFIX.Error"

        internal const val EXTRA_INPUT_URI = "$PREFIX.InputUri"
        internal const val EXTRA_MAX_SIZE_X = "$PREFIX.MaxSizeX"
        internal const val EXTRA_MAX_SIZE_Y = "$PREFIX.MaxSizeY"
        internal const val EXTRA_CIRCLE_DIMMED_LAYER = "$PREFIX.CircleDimmedLayer"
        internal const val EXTRA_ALLOWED_GESTURES = "$PREFIX.AllowedGestures"
        internal const val EXTRA_SHOW_CROP_GRID = "$PREFIX.ShowCropGrid"
        internal const val EXTRA_HIDE_BOTTOM_CONTROLS = "$PREFIX.HideBottomControls"
        internal const val EXTRA_SHOW_CROP_FRAME = "$PREFIX.ShowCropFrame"
        internal const val EXTRA_ASPECT_RATIO_X = "$PREFIX.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "$PREFIX.AspectRatioY"

        /**
         * Starts a crop of [source] whose result is written to [destination].
         */
        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /**
         * The Uri the cropped image was written to, from a crop's result; null if there is none.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOutput(result: Intent): Uri? = result.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
