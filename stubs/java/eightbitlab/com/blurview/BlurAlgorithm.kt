// Stand-in for the BlurView library's blur step (eightbitlab.com.blurview.BlurAlgorithm), which is
// not served: how BlurView blurs its (down-scaled) snapshot of the content behind it.
package eightbitlab.com.blurview

import android.graphics.Bitmap

interface BlurAlgorithm {

    /**
     * Blurs [bitmap] with [radius] (in the bitmap's pixels) and returns the result, which may be
     * [bitmap] itself.
     */
    fun blur(bitmap: Bitmap, radius: Float): Bitmap
}
