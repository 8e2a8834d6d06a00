// Stand-in for the uCrop library's fragment callback (com.yalantis.ucrop.UCropFragmentCallback),
// which is not served: what a UCropFragment's host hears from it.
package com.yalantis.ucrop

interface UCropFragmentCallback {

    /**
     * Work has started ([showLoader] true) or ended (false): loading the image or cropping it.
     */
    fun loadingProgress(showLoader: Boolean)

    /**
     * The crop ended: [result] holds the result code and the result Intent.
     */
    fun onCropFinish(result: UCropFragment.UCropResult?)
}
