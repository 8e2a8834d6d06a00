/*
 * An image target that receives a File and only reports a fixed size; every lifecycle and load
 * callback does nothing, and only the current request is kept.
 */
package unnamed

import android.graphics.drawable.Drawable
import java.io.File

class SizedFileTarget private constructor(private val width: Int, private val height: Int) : ImageTarget<File> {
    private var currentRequest: ImageRequest? = null

    /**
     * The public constructor passes Int.MIN_VALUE for both dimensions, and getSize decides through
     * ImageUtils.isValidDimensions whether that pair is accepted.
     */
    constructor() : this(Int.MIN_VALUE, Int.MIN_VALUE)

    override fun getRequest(): ImageRequest? = currentRequest
    override fun setRequest(request: ImageRequest?) {
        currentRequest = request
    }
    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onLoadStarted(placeholder: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {}
    override fun onLoadCleared(placeholder: Drawable?) {}

    /**
     * Answers the callback at once when the dimensions are valid and otherwise throws instead of
     * waiting, so no callback is ever held and removeCallback has nothing to drop.
     */
    override fun getSize(cb: SizeReadyCallback) {
        if (ImageUtils.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height)
        } else {
            throw IllegalArgumentException(
                "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                        " width: $width and height: $height, either provide dimensions in the constructor" +
                        " or call override()"
            )
        }
    }

    override fun removeCallback(cb: SizeReadyCallback) {}
}
