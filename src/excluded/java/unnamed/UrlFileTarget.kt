package unnamed

import android.graphics.drawable.Drawable
import java.io.File

/**
 * File target for [url] at its original size.
 * @param url address of the file to load
 */
abstract class UrlFileTarget private constructor(
    private val width: Int,
    private val height: Int,
    private val url: String
) : ImageTarget<File>, ImageRequests.ImageTargetCallback {

    /**
     * Both dimensions are Int.MIN_VALUE, so the size check must accept that value as the
     * original-size marker.
     */
    constructor(url: String): this(Int.MIN_VALUE, Int.MIN_VALUE, url)

    override var request: ImageRequest? = null

    override fun onLoadStarted(placeholder: Drawable?) {
        ImageRequests.register(url, this)
    }

    override fun onResourceReady(
        resource: File,
        transition: Transition2<in File>?
    ) {
        ImageRequests.release(url)

    }

    /**
     * Only a started load registers this target under its url. Success, failure and clear all
     * release it again.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        ImageRequests.release(url)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        ImageRequests.release(url)
    }

    /**
     * Throws IllegalArgumentException if the dimensions fail the check, before the callback is
     * reached.
     */
    override fun getSize(cb: SizeReadyCallback) {
        require(ImageSizeUtils.isValidDimensions(width, height)) {
            "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                " width: $width and height: $height, either provide dimensions in the constructor" +
                " or call override()"
        }
        cb.onSizeReady(width, height)
    }

    override fun removeCallback(cb: SizeReadyCallback) {

    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}
