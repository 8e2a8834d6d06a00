/*
 * Maps the data-binding attributes tint and tintMode on AppCompatImageView to its support setters,
 * so layouts can bind tints through the compat API.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods

/**
 * Compatible Binding methods for ImageViews.
 *
 * Use [AppCompatImageView]
 */
@BindingMethods(
    BindingMethod(type = AppCompatImageView::class, attribute = "tint", method = "setSupportImageTintList"),
    BindingMethod(type = AppCompatImageView::class, attribute = "tintMode", method = "setSupportImageTintMode"),
)
object ImageViewBindings
