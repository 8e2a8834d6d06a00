/*
 * Data binding adapters that connect layout attributes on ImageView to image loading. bindImage
 * hands every image option to ViewUtils.loadImage, and the four srcCompat adapters set the image
 * directly through the library's ImageViewBindingAdapter. Data binding picks among the srcCompat
 * overloads by the static type of the bound expression: Drawable, resource id, Uri or String.
 * JvmName fixes the generated Java class name to ImageBindingAdapters.
 */
@file:JvmName("ImageBindingAdapters")

package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ImageViewBindingAdapter

/**
 * With requireAll false, data binding calls this adapter when any one of these attributes is set.
 * Unset attributes arrive as Java defaults (null, false, 0, 0f), not as the Kotlin default values,
 * and here the two happen to match.
 */
@BindingAdapter(
    value = [
        "imageUrl",
        "imageUri",
        "thumbnail",
        "circleCrop",
        "fitCenter",
        "centerCrop",
        "fitStartFilled",
        "fadeHalfFromBottom",
        "filterColor",
        "blurRadius",
        "placeholderDrawable",
        "placeholderDrawableId",
        "errorDrawable",
        "errorDrawableId",
        "radius",
        "skipMemoryCache",
        "targetSize",
        "failedListener",
        "successListener",
    ], requireAll = false
)
fun bindImage(
    view: ImageView,
    imageUrl: String?,
    imageUri: Uri?,
    thumbnail: String?,
    circleCrop: Boolean = false,
    fitCenter: Boolean = false,
    centerCrop: Boolean = false,
    fitStartFilled: Boolean = false,
    fadeHalfFromBottom: Boolean = false,
    filterColor: Int? = null,
    blurRadius: Int? = null,
    placeholderDrawable: Drawable? = null,
    placeholderDrawableId: Int = 0,
    errorDrawable: Drawable? = null,
    errorDrawableId: Int = 0,
    radius: Float = 0.0f,
    skipMemoryCache: Boolean = false,
    targetSize: Pair<Int, Int>? = null,
    failedListener: ((e: Exception?) -> Unit)? = null,
    successListener: ((drawable: Drawable) -> Unit)? = null
) {
    // Only forwards arguments by name, so all decoding, transformation and listener calls are
    // handled inside ViewUtils.loadImage.
    ViewUtils.loadImage(
        view = view,
        imageUrl = imageUrl,
        imageUri = imageUri,
        thumbnail = thumbnail,
        circleCrop = circleCrop,
        fitCenter = fitCenter,
        centerCrop = centerCrop,
        fitStartFilled = fitStartFilled,
        fadeHalfFromBottom = fadeHalfFromBottom,
        filterColor = filterColor,
        blurRadius = blurRadius,
        placeholderDrawable = placeholderDrawable,
        placeholderDrawableId = placeholderDrawableId,
        errorDrawable = errorDrawable,
        errorDrawableId = errorDrawableId,
        radius = radius,
        skipMemoryCache = skipMemoryCache,
        targetSize = targetSize,
        failedListener = failedListener,
        successListener = successListener
    )
}

/**
 * RestrictedApi is suppressed because ImageViewBindingAdapter is marked for library-internal use.
 */
@SuppressLint("RestrictedApi")
@BindingAdapter("srcCompat")
fun setSrcCompatDrawable(view: ImageView, drawable: Drawable?) {
    ImageViewBindingAdapter.setImageDrawable(view, drawable)
}

@SuppressLint("RestrictedApi")
@BindingAdapter("srcCompat")
fun setSrcCompatResId(view: ImageView, resId: Int?) {
    // A null resId becomes 0 before lookup, so the drawable MainThreadRunner returns for id 0 is
    // what gets set.
    val drawable = MainThreadRunner.getDrawable(resId ?: 0)
    ImageViewBindingAdapter.setImageDrawable(view, drawable)
}

@SuppressLint("RestrictedApi")
@BindingAdapter("srcCompat")
fun setSrcCompatUri(view: ImageView, imageUri: Uri?) {
    ImageViewBindingAdapter.setImageUri(view, imageUri)
}

@SuppressLint("RestrictedApi")
@BindingAdapter("srcCompat")
fun setSrcCompatString(view: ImageView, imageUri: String?) {
    // The String overload of setImageUri parses the text into a Uri, and a null string clears the
    // image.
    ImageViewBindingAdapter.setImageUri(view, imageUri)
}
