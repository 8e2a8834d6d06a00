/*
 * Extends Android views, text fields, image views and a few widgets with helpers for layout
 * parameters, margins and padding, visibility and on-screen geometry checks, short property
 * animations, Glide image loading and text input filters. Most geometry checks are built on
 * getGlobalVisibleRect, getLocalVisibleRect or getLocationOnScreen, so their results depend on the
 * view being attached and laid out. The fade, scale and slide helpers drive the view's
 * ViewPropertyAnimator, and every fade goes through fadeTo. Some helpers keep state on the view
 * itself, such as the click timestamp under a tag id and the delay-hide runnable in the plain tag,
 * and post work to the view or a main-thread handler. The ViewUtils object at the end forwards to
 * these top-level functions for callers that pass the view as an argument.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner as findOwnerOnViewTree
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.findFragment
import com.garsaren.glow.common.util.isViewNullOrDestroyed
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.absoluteValue
import kotlin.reflect.KClass

/**
 * Widens the touch area of this view by growing its hit rectangle by the given pixel amounts; note
 * the argument order is left, top, bottom, right. For example, a hit rect of (100,100,140,140)
 * with every amount at 20 becomes (80,80,160,160) in the parent's coordinates.
 */
fun View.expandTouchDelegate(left: Int, top: Int, bottom: Int, right: Int) {
    val parent = parent
    if (parent is View) {
        // Deferred with post so getHitRect reads the bounds after the pending layout pass; read
        // earlier, the rectangle could still be empty.
        parent.post {
            val rect = Rect()
            isEnabled = true
            getHitRect(rect)
            rect.top -= top
            rect.bottom += bottom
            rect.left -= left
            rect.right += right
            val touchDelegate = TouchDelegate(rect, this)
            // The parent is read again inside the posted block because the view may have been
            // moved or detached between the call and the run.
            val currentParent = this.parent
            if (currentParent is View) {
                // A parent holds a single touch delegate, so calling this for a second child of
                // the same parent replaces the first child's enlarged area.
                currentParent.touchDelegate = touchDelegate
            }
        }
    }
}

/**
 * 查找离自己最近的可视祖先
 */
fun View.findVisibleAncestorOrSelf(): View {
    var current: View = this
    val hitRect = Rect()
    // When the view has no visible part, the search restarts from the parent, so it climbs until
    // some ancestor is partly visible; if none is, or the parent is not a ViewGroup, the last view
    // reached is returned.
    if (!current.getGlobalVisibleRect(hitRect)) {
        if (current.parent is ViewGroup) {
            current = (current.parent as ViewGroup).findVisibleAncestorOrSelf()
        }
    }
    return current
}

fun View.setMargins(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    requestLayout: Boolean = true
) {
    // The cast throws ClassCastException when the layout params do not carry margins, so this only
    // works for views inside a parent that supplies MarginLayoutParams.
    with(layoutParams as ViewGroup.MarginLayoutParams) {
        topMargin = top
        leftMargin = left
        rightMargin = right
        bottomMargin = bottom
    }
    if (requestLayout) requestLayout()
}

/**
 * Swaps the text with a cross-fade: the old text fades out, the new one is set in the fade-out's
 * end action and then faded in. Equal text returns without animating.
 */
fun TextView.fadeChangeText(text: String, duration: Long = 200) {
    if (text == this.text) return
    // With no current text there is nothing to fade out, so the view is made transparent and the
    // new text fades straight in.
    if (getText().isEmpty()) {
        alpha = 0f
        setText(text)
        fadeIn()
    } else {
        fadeOut(duration) {
            setText(text)
            fadeIn(duration)
        }
    }
}



// 返回值范围为 0 ~ 1
fun visibleAreaRatio(view: View?, rect: Rect? = null): Float {
    // Returns the visible share of the view's area. For example, a 100x200 view whose global
    // visible rect is 100x50 gives 5000 / 20000 = 0.25.
    view ?: return 0f

    if (view.visibility != View.VISIBLE || view.parent == null || !view.isShown) {
        return 0f
    }

    // A caller-supplied rect is reused as the output of getGlobalVisibleRect, so it ends up
    // holding the visible bounds.
    val visibleRect = rect ?: Rect()
    if (view.getGlobalVisibleRect(visibleRect)) {
        val totalArea = view.height * view.width.toFloat()
        // A zero-sized view returns 0 here, so the division never runs with a zero denominator.
        return if (totalArea <= 0) 0f else (visibleRect.height() * visibleRect.width()).absoluteValue / totalArea
    }

    return 0f
}

fun View.setMarginAll(
    dp: Int,
    requestLayout: Boolean = true
) {
    // Sets all four margins to the same value as given, without any unit conversion, and has the
    // same MarginLayoutParams precondition as setMargins.
    with(layoutParams as ViewGroup.MarginLayoutParams) {
        topMargin = dp
        leftMargin = dp
        rightMargin = dp
        bottomMargin = dp
    }
    if (requestLayout) requestLayout()
}

@Deprecated(
    "use `View.isVisible = <Boolean>` instead",
    ReplaceWith("View.isVisible"),
)
@SuppressLint("SetVisible")
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Fades from fully transparent to opaque; the alpha is set to 0 first, so a view that is already
 * opaque will blink before fading in.
 */
fun View.fadeIn(
    duration: Long = 200,
    onAnimEnd: (() -> Unit)? = null
) = fadeTo(
    duration = duration,
    fromAlpha = 0f,
    toAlpha = 1f,
    onAnimEnd = onAnimEnd
)

/**
 * Compares the event's raw coordinates with the view's global visible rect, which is empty when
 * the view is not visible, so a hidden view never contains the touch.
 */
fun View.globalContains(e: MotionEvent) = globalVisibleRect().contains(e.rawX.toInt(), e.rawY.toInt())

fun EditText.hideSoftInput() {
    (context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
        // Hides the keyboard for the window this field is attached to; with no window token there
        // is nothing to hide.
        hideSoftInputFromWindow(windowToken, 0)
    }
}

fun View.setMarginBottom(
    bottom: Int,
    requestLayout: Boolean = true
) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    // Layout is requested only when the margin really changes, which avoids a layout pass on
    // repeated calls with the same value; the other single-margin setters below follow the same
    // pattern.
    if (margin.bottomMargin != bottom) {
        margin.bottomMargin = bottom
        if (requestLayout) requestLayout()
    }
}

fun View.fadeInIfGone(
    duration: Long = 200,
    onAnimEnd: (() -> Unit)? = null
) {
    // Runs for both INVISIBLE and GONE; an already visible view keeps its state and is not faded.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
        fadeIn(duration, onAnimEnd)
    }
}

fun View.intersectBound(view: View): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    val otherRect = Rect()
    view.getGlobalVisibleRect(otherRect)
    // Rect.intersect clips the first rect in place and returns whether the two global visible
    // rects overlap.
    return rect.intersect(otherRect)
}

// CJK unified ideographs range U+4E00..U+9FA5
fun Char.isCjkCharacter(): Boolean = this >= '\u4E00' && this <= '\u9FA5'

fun View.setMarginEnd(
    end: Int,
    requestLayout: Boolean = true
) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    if (margin.marginEnd != end) {
        margin.marginEnd = end
        if (requestLayout) requestLayout()
    }
}

fun View.isCompletelyVisible(): Boolean {
    if (visibility != View.VISIBLE || parent == null || !isShown) {
        return false
    } else {
        val rect = Rect()
        // The visible part must be at least as tall and as wide as the view, so any clipping by a
        // parent or the screen edge makes this false.
        return getGlobalVisibleRect(rect) && rect.height() >= height && rect.width() >= width
    }
}

// true when this view is the first child of the window's content container
fun View?.isFirstChildOfContent(): Boolean {
    val group = this?.parent as? ViewGroup
    // The view must be the child at index 0 of a parent whose id is android.R.id.content.
    return group != null && group.id == android.R.id.content && group[0] == this
}

fun View.setMarginLeft(
    left: Int,
    requestLayout: Boolean = true
) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    if (margin.leftMargin != left) {
        margin.leftMargin = left
        if (requestLayout) requestLayout()
    }
}

/**
 * Fades from opaque to transparent; the view stays in the layout, because visibility is not
 * changed here.
 */
fun View.fadeOut(
    duration: Long = 200,
    onAnimEnd: (() -> Unit)? = null
) = fadeTo(
    duration = duration,
    fromAlpha = 1f,
    toAlpha = 0f,
    onAnimEnd = onAnimEnd
)

fun View.fadeOutIfVisible(duration: Long = 200) {
    if (visibility == View.VISIBLE) {
        fadeOut(duration) {
            // Once the fade-out finishes, the view is set to GONE so it no longer takes space or
            // touches.
            visibility = View.GONE
        }
    }
}

fun View.scaleIn(onAnimEnd: (() -> Unit)? = null) {
    // Scale is reset to zero first, so the view grows from nothing with an overshoot past full
    // size before settling at 1.
    scaleX = 0f
    scaleY = 0f
    animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(300)
        .setInterpolator(OvershootInterpolator())
        .withEndAction(onAnimEnd)
        .start()
}

/**
 * Reports whether this click follows a recorded one within timeOut milliseconds, using a timestamp
 * stored on the view under R.id.clickTimestamp.
 */
fun View.isDoubleClick(timeOut: Long = jumpTapTimeout): Boolean {
    val viewTag = getTag(R.id.clickTimestamp) as? Long
    val timestamp = System.currentTimeMillis()
    return if (viewTag == null) {
        setTag(R.id.clickTimestamp, timestamp)
        false
    } else ((timestamp - viewTag).absoluteValue < timeOut).also {
        if (!it) setTag(R.id.clickTimestamp, timestamp)
    }
}

fun View.setMarginRight(
    right: Int,
    requestLayout: Boolean = true
) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    if (margin.rightMargin != right) {
        margin.rightMargin = right
        if (requestLayout) requestLayout()
    }
}

/**
 * Shared animation used by fadeIn and fadeOut; it cancels nothing, so a new call takes over the
 * alpha property from any running fade on the same animator.
 */
fun View.fadeTo(
    duration: Long = 200,
    fromAlpha: Float,
    toAlpha: Float,
    onAnimEnd: (() -> Unit)? = null
) {
    // The view jumps to fromAlpha before animating, whatever its current alpha is.
    alpha = fromAlpha
    animate()
        .alpha(toAlpha)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction(onAnimEnd)
        .start()
}

/**
 * Checks only the last line, which is where TextView puts the ellipsis; lineCount is 0 while there
 * is no layout, so the layout is read only after one exists.
 */
fun TextView.isEllipsized() = lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0

/**
 * Compares the visible area ratio with a percentage. For example, percent 50 requires a ratio of
 * at least 0.5, so a view showing 0.25 of its area returns false.
 */
fun View?.isVisibleByPercent(percent: Int) = visibleAreaRatio(this) >= (percent / 100f)

fun View?.isHalfVisible() = isVisibleByPercent(50)

fun View.setMarginStart(start: Int, requestLayout: Boolean = true) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    if (margin.marginStart != start) {
        margin.marginStart = start
        if (requestLayout) requestLayout()
    }
}

/**
 * Searches the subtree for the first view that is an instance of type; the receiver itself is not
 * matched.
 */
fun <T : View> View?.findViewOfType(type: KClass<T>): T? {
    val queue = mutableListOf<View>()
    if (this is ViewGroup) {
        val childCount = this.childCount
        // The direct children are all checked first; child groups are queued so that a match at
        // this level beats any deeper match.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (type.isInstance(child)) return child as T
            else if (child is ViewGroup) queue.add(child)
        }
    }
    // The queued groups are searched one after another, each to its full depth, and the first
    // non-null hit returns from the whole function.
    queue.forEach { child -> child.findViewOfType(type)?.let { return it } }
    return null
}

/**
 * Uses global (window) coordinates; x and y are truncated to ints, and the right and bottom edges
 * are exclusive, as in Rect.contains.
 */
fun View.isInBoundsOfGlobalRect(x: Float, y: Float): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return rect.contains(x.toInt(), y.toInt())
}

/**
 * Follows the first child that has transient state, such as one in the middle of an animation,
 * down to the deepest such view; if a child group has no transient child of its own, null is
 * returned without checking its later siblings.
 */
fun ViewGroup.findTransientView(): View? {
    val childCount = this.childCount
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (ViewCompat.hasTransientState(child)) {
            return if (child is ViewGroup) child.findTransientView() else child
        }
    }
    return null
}

/**
 * getHitRect is in the parent's coordinate space, so x and y must be in the parent's coordinates
 * too.
 */
fun View.isInBoundsOfRect(x: Float, y: Float): Boolean {
    val rect = Rect()
    getHitRect(rect)
    return rect.contains(x.toInt(), y.toInt())
}

fun View.setMarginTop(
    top: Int,
    requestLayout: Boolean = true
) {
    val margin = layoutParams as ViewGroup.MarginLayoutParams
    if (margin.topMargin != top) {
        margin.topMargin = top
        if (requestLayout) requestLayout()
    }
}

/**
 * Checks the receiver first and then walks up the parent chain, stopping at the first parent that
 * is not a ViewGroup; a null receiver returns null.
 */
inline fun <reified T> View?.findParentOfType(): T? {
    var parent = this
    if (parent is T) return parent
    parent = this?.parent as? ViewGroup

    while (parent != null) {
        if (parent is T) return parent as T
        parent = parent.parent as? ViewGroup
    }
    return null
}

// walks up from this view (itself included) and returns the first ViewGroup with the given id
fun View?.findAncestorOrSelfById(id: Int): View? {
    // The walk starts only if the receiver is a ViewGroup; for any other view the loop body never
    // runs and null is returned.
    var group = this as? ViewGroup
    while (group != null) {
        if (group.id == id) return group
        group = group.parent as? ViewGroup
    }
    return null
}

/**
 * Truncates to at most [size] GB2312 bytes without leaving half of a double-byte character, then appends [ellipsis].
 */
fun String.truncateGbk(size: Int, ellipsis: String = "..."): String {
    // Encodes to GB2312, where ASCII takes one byte and each Chinese character takes two bytes
    // with the high bit set, so the cut has to respect byte pairs.
    val bytes = toByteArray(gb2312Charset)
    if (bytes.size > size) {
        var enc = bytes.sliceArray(0 until size)

        var nonAsciiCnt = 0
        var i = size - 1
        // Counts the run of high-bit bytes ending at the cut point. For example, with size 5 and
        // "ab" followed by two Chinese characters (6 bytes), the first 5 bytes end in three
        // high-bit bytes.
        while (i >= 0 && bytes[i] < 0) {
            nonAsciiCnt++
            i--
        }

        // An odd count means the last double-byte character was cut in half, so one more byte is
        // dropped; in the example the result becomes "ab" plus one whole character.
        if (nonAsciiCnt % 2 > 0) {
            enc = bytes.sliceArray(0 until size - 1)
        }

        if (enc.size > 2
            && (enc[enc.size - 1] * enc[enc.size - 2]) > 0
        ) {
            enc = enc.sliceArray(0 until enc.size - 2)
        }

        // The ellipsis is added only when the text was cut; text that fits is returned unchanged,
        // without an ellipsis.
        return String(enc, gb2312Charset) + ellipsis
    }
    return this
}

fun TextView.setDrawableStartRes(startDrawableId: Int, drawablePadding: Int = 0) {
    // Resource ids are positive, so a 0 id leaves the current drawables untouched; the other *Res
    // setters behave the same way.
    if (startDrawableId > 0) {
        setDrawableStart(getDrawable(startDrawableId), drawablePadding)
    }
}

/**
 * Unlike Rect.contains, this test includes the right and bottom edges, so a point exactly on them
 * counts as inside.
 */
fun View.isPointWithinArea(x: Float, y: Float): Boolean =
    globalVisibleRect().run {
        x >= left
            && y >= top
            && x <= right
            && y <= bottom
    }

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

/**
 * Uses the lifecycle owner set on the view tree and, when there is none, falls back to the hosting
 * activity found by findActivity.
 */
fun View.findViewTreeLifecycleOwner(): LifecycleOwner? = findOwnerOnViewTree() ?: findActivity()

/**
 * Only the visibility flags of the view and its ViewGroup ancestors are checked, not alpha, size
 * or clipping; reaching a parent that is not a ViewGroup ends the walk with true.
 */
fun View.isVisibleFromParent(): Boolean {
    if (visibility != View.VISIBLE) return false
    var parent: ViewGroup = this.parent as? ViewGroup ?: return true
    while (true) {
        if (parent.visibility != View.VISIBLE) return false
        parent = parent.parent as? ViewGroup ?: return true
    }
}

fun View.setPaddingLeft(left: Int) {
    setPadding(left, paddingTop, paddingRight, paddingBottom)
}

/**
 * 修改OverScroll的模式
 * @param orverScrollMode OVER_SCROLL_ALWAYS 0, OVER_SCROLL_IF_CONTENT_SCROLLS 1, OVER_SCROLL_NEVER 2
 */
fun ViewPager2.fixOverScrollMode(orverScrollMode: Int) {
    // Reaches the RecyclerView kept in ViewPager2's private mRecyclerView field by reflection,
    // because ViewPager2's own overScrollMode does not affect the inner list; the work is wrapped
    // in runSafely.
    runSafely {
        val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        mRecyclerView.isAccessible = true
        val recyclerView = mRecyclerView.get(this) as RecyclerView
        recyclerView.overScrollMode = orverScrollMode
    }
}

/**
 * Requires a non-empty visible area, so a view that is attached but clipped to zero width or
 * height counts as off screen.
 */
fun View.isVisibleOnScreen(outRect: Rect = Rect()): Boolean {
    return getGlobalVisibleRect(outRect) && outRect.width() > 0 && outRect.height() > 0
}

fun View.setPaddingRight(right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

fun EditText.focusEnd() {
    // The caret is moved only when there is text; focus is requested in every case.
    if (text?.length ?: 0 > 0) {
        setSelection(text.length)
    }
    requestFocus()
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * Walks up the parent chain, resolving each view's context with getFragmentActivity, until one
 * resolves to an AppCompatActivity; returns null when no view in the chain gives one.
 */
fun View.findActivity(): AppCompatActivity? {
    var currentView: View? = this

    while (currentView != null) {
        val context = currentView.context
        val activity = context.getFragmentActivity()

        if (activity is AppCompatActivity) {
            return activity
        }
        currentView = currentView.parent as? View
    }
    return null
}

@SuppressLint("CheckResult")
fun ImageView.loadImage(
    url: String?,
    uri: Uri? = null,
    thumbnailUrl: String? = null,
    centerCrop: Boolean = false,
    fitCenter: Boolean = false,
    circleCrop: Boolean = false,
    fitStartBitmap: Boolean = false,
    grayscale: Boolean = false,
    tintColor: Int? = null,
    size: Int? = null,
    placeholderDrawable: Drawable? = null,
    placeholderRes: Int = 0,
    errorDrawable: Drawable? = null,
    errorRes: Int = 0,
    roundedRadius: Float = 0f,
    skipMemoryCache: Boolean = false,
    overrideSize: Pair<Int, Int>? = null,
    blurRadius: Int = 0,
    fadeBottomHalf: Boolean = false,
    onError: ((e: Exception?) -> Unit)? = null,
    onSuccess: ((drawable: Drawable?) -> Unit)? = null
) {
    // Builds a single Glide request bound to this view's lifecycle and loads it into this
    // ImageView, with a cross-fade transition in every case.
    Glide
        .with(this)
        .run {
            // A non-null uri wins over url; a null url with no uri is passed to Glide as it is.
            if (uri != null) load(uri) else load(url)
        }
        .transition(DrawableTransitionOptions.withCrossFade())
        .also { builder ->
            if (!thumbnailUrl.isNullOrBlank()) {
                // The thumbnail request is only added for a non-blank thumbnailUrl and is shown
                // until the full image arrives.
                builder.thumbnail(Glide.with(context).load(thumbnailUrl))
            }

            // A placeholder Drawable takes precedence over a resource id; the error image below
            // follows the same rule.
            if (placeholderDrawable != null) {
                builder.placeholder(placeholderDrawable)
            } else if (placeholderRes != 0) {
                builder.placeholder(placeholderRes)
            }

            if (errorDrawable != null) {
                builder.error(errorDrawable)
            } else if (errorRes != 0) {
                builder.error(errorRes)
            }

            overrideSize?.let {
                builder.override(it.first, it.second)
            }

            when {
                // fitCenter is exclusive: when it is set, size, crop, corner, tint, grayscale,
                // blur and fade options are all ignored.
                fitCenter -> {
                    builder.fitCenter()
                }
                else -> {
                    // The transformations run in list order, so each works on the output of the
                    // one before it: size, circle crop, then center crop or rounded corners,
                    // fit-start, tint, grayscale, blur and bottom fade.
                    val transforms = mutableListOf<Transformation<Bitmap>>()
                    if (size != null && size > 0) {
                        transforms.add(SizeTransform(size))
                    }
                    if (circleCrop) {
                        transforms.add(CircleCrop())
                    }
                    // centerCrop and roundedRadius do not combine here; with centerCrop set the
                    // radius is ignored.
                    if (centerCrop) {
                        transforms.add(CenterCrop())
                    } else if (roundedRadius != 0F) {
                        transforms.add(RoundedCorners(roundedRadius.toInt()))
                    }
                    if (fitStartBitmap) {
                        transforms.add(FitStartBitmapTransformation())
                    }
                    if (tintColor != null) {
                        transforms.add(TintTransform(tintColor))
                    }
                    if (grayscale) {
                        transforms.add(GrayscaleTransform())
                    }
                    // Blur and fade come last, so they work on the final crop.
                    if (blurRadius > 0) {
                        transforms.add(BlurBitmapTransformation(blurRadius))
                    }
                    if (fadeBottomHalf) {
                        transforms.add(BottomFadeBitmapTransformation())
                    }
                    if (transforms.isNotEmpty()) {
                        // Passed in one transform call, because each new transform call on the
                        // builder replaces the previous set rather than adding to it.
                        builder.transform(*transforms.toTypedArray())
                    }
                }
            }

            if (skipMemoryCache) {
                builder.skipMemoryCache(true)
            }

            if (onSuccess != null || onError != null) {
                // The listener is attached only when a callback was given, so plain loads carry no
                // listener.
                builder.listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess?.invoke(resource)
                        // Returning false lets Glide go on and set the resource, or the error
                        // drawable on failure, on the target itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onError?.invoke(e)
                        return false
                    }
                })
            }
        }
        .into(this)
}


/**
 * Writes straight into the existing layout params, so the view must already have some; values are
 * raw pixels or MATCH_PARENT and WRAP_CONTENT.
 */
fun View.setSize(width: Int, height: Int, requestLayout: Boolean = true) {
    layoutParams.width = width
    layoutParams.height = height
    if (requestLayout) requestLayout()
}

/**
 * Casts the layout params to CoordinatorLayout's type, which throws outside a CoordinatorLayout;
 * the behavior itself is null when it is not an AppBarLayout.Behavior.
 */
fun View.appBarBehavior() = coordinatorLayoutParams().behavior as? AppBarLayout.Behavior

fun View.applicationContextOf(): Context = context.applicationContext

/**
 * Turns the first occurrence of each given substring into a clickable span drawn in the link
 * color.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                // use this to change the link color
                textPaint.color = textPaint.linkColor
            }

            override fun onClick(view: View) {
                link.second.onClick(view)
            }
        }
        // The search starts one character after the previous match, so links must be passed in the
        // order they appear. For "Terms and Privacy", giving "Privacy" (found at 10) before
        // "Terms" makes the search for "Terms" start at 11 and fail, so it is skipped.
        val indexOfLink = text.toString().indexOf(link.first, startIndexOfLink + 1)
        // A missing substring does not move the search position, so later links are still looked
        // for from the last match.
        if (indexOfLink < 0) continue
        startIndexOfLink = indexOfLink
        spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // A transparent highlight hides the press highlight, and LinkMovementMethod is what routes
    // touches to the spans' onClick.
    this.highlightColor = Color.TRANSPARENT
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * Screen Y of the top edge plus the view's height; clipping is not taken into account.
 */
fun View.bottomOnScreen(): Int {
    return topOnScreen() + height
}

fun View.performHaptic() {
    // FLAG_IGNORE_VIEW_SETTING makes the feedback play even when the view has haptic feedback
    // disabled.
    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
}

fun View.setWidth(width: Int, requestLayout: Boolean = true) {
    layoutParams.width = width
    if (requestLayout) requestLayout()
}

/**
 * Read once when these top-level values are first initialized, and used as the default window of
 * isDoubleClick.
 */
val jumpTapTimeout: Long = ViewConfiguration.getJumpTapTimeout().toLong()

val tapTimeout: Long = ViewConfiguration.getTapTimeout().toLong()

val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

val gb2312Charset = Charset.forName("GB2312")

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.constraintLayoutParams() = layoutParams as ConstraintLayout.LayoutParams

/**
 * Rotates to an absolute angle, so a second call with the default 360 on a view already at 360
 * shows no movement.
 */
fun View.rotateAnimated(
    to: Float = 360F,
    duration: Long = 800,
    onAnimEnd: (() -> Unit)? = null
) {
    // Cancels any running animation on this view's animator first, which also stops a fade or
    // slide in progress.
    animate()?.cancel()
    animate()
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .rotation(to)
        .withEndAction(onAnimEnd)
        .start()
}

@SuppressLint("ObsoleteSdkInt")
fun View.setupWindowTopInset() {
    // Applies the status bar height as top padding right away; StatusBarInsetsListener then
    // handles later window insets.
    setPaddingTop(context.getStatusBarHeight())
    setOnApplyWindowInsetsListener(StatusBarInsetsListener)
}

fun View.animateToHeight(
    height: Int,
    duration: Long = 100,
    onEnd: ((anim: Animator) -> Unit)? = null
) {
    // Equal heights return before an animator is created, so onEnd is not called in that case.
    if (this.height == height) {
        // no need animation
        return
    }
    // Animates between pixel heights; setHeight runs on every frame and requests a layout each
    // time.
    ValueAnimator.ofInt(this.height, height).setDuration(duration).run {
        interpolator = DecelerateInterpolator()
        addUpdateListener { valueAnimator ->
            setHeight(valueAnimator.animatedValue as Int)
        }
        onEnd?.let { callback ->
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Android also calls onAnimationEnd after a cancel, so the callback runs then as
                // well.
                override fun onAnimationEnd(animation: Animator) {
                    callback.invoke(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        start()
    }
}

fun View.coordinatorLayoutParams() = layoutParams as CoordinatorLayout.LayoutParams

fun EditText.showSoftInput() {
    requestFocus()
    setSelection(text.length)
    (context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
        showSoftInput(this@showSoftInput, 0)
    }
}

fun TabLayout.Tab.showTabBadge() {
    val badge = orCreateBadge
    badge.badgeGravity = BadgeDrawable.TOP_END
    badge.isVisible = true
}

fun View.bottomAboveBottom(other: View): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    val otherRect = Rect()
    other.getGlobalVisibleRect(otherRect)
    return rect.bottom < otherRect.bottom
}

@SuppressLint("ObsoleteSdkInt")
fun View.animateBackgroundColor(startColor: Int, endColor: Int) {
    // ValueAnimator.ofArgb needs API 21, so on older versions the background is left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ValueAnimator
            .ofArgb(startColor, endColor)
            .also {
                it.duration = 200
                it.addUpdateListener { valueAnimator ->
                    setBackgroundColor(valueAnimator.animatedValue as Int)
                }
                it.start()
            }
    }
}

fun View.bottomBelowBottom(other: View): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    val otherRect = Rect()
    other.getGlobalVisibleRect(otherRect)
    return rect.bottom > otherRect.bottom
}

fun View.displayMetrics(): DisplayMetrics = context.resources.displayMetrics

fun View.scaleOut(onAnimEnd: (() -> Unit)? = null) {
    scaleX = 1f
    scaleY = 1f
    animate()
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(300)
        .withEndAction(onAnimEnd)
        .start()
}

/**
 * The timer runs duration × 1100 ms with one-second ticks, and onTime gets the whole seconds left
 * by integer division; with duration 3 it runs 3300 ms and the first tick reports 3.
 */
fun startCountdown(duration: Int, onTime: (second: Int) -> Unit, onEnd: () -> Unit) {
    object : CountDownTimer(duration * 1100L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            onTime((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            onEnd()
        }
    }.start()
}

/**
 * Slides the view up into place from translationY below it; the default is the view's height at
 * call time, which is 0 for a view that has not been laid out yet.
 */
fun View.bottomIn(
    container: ViewGroup? = null,
    translationY: Float = (height).toFloat(),
    onAnimEnd: (() -> Unit)? = null
) {
    if (container != null) {
        container.addView(this)
        // A zero offset means the distance is only known after layout, so the view is hidden in
        // the meantime so it doesn't flash at its final position.
        if (translationY == 0f) {
            // hidden until the entry animation starts
            visibility = View.INVISIBLE
        }
    }
    // Before the first layout, or with a layout pending, the height is not final, so the animation
    // waits for the next layout change and removes its listener right away so it runs once.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                // A zero offset is replaced by the measured height at layout time, so the view
                // starts just below its final position.
                this@bottomIn.translationY = if (translationY == 0f) v.height.toFloat() else translationY
                animate()
                    .translationY(0f)
                    .setDuration(300)
                    .withStartAction {
                        v.visibility = View.VISIBLE
                    }
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(onAnimEnd)
                    .start()
            }
        })
    } else {
        // Already laid out, so the current height is valid and the slide starts immediately.
        this.translationY = if (translationY == 0f) height.toFloat() else translationY
        animate()
            .translationY(0f)
            .setDuration(300)
            .withStartAction {
                visibility = View.VISIBLE
            }
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(onAnimEnd)
            .start()
    }
}

fun View.frameLayoutParams() = layoutParams as FrameLayout.LayoutParams

/**
 * Draws the view through a hardware layer whose paint filter has zero saturation, which renders it
 * in greyscale.
 */
fun View.toGreyMode(enable: Boolean) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    if (enable) {
        //黑白滤镜
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    } else {
        // Disabling keeps the hardware layer but with a plain paint, which has no color filter, so
        // colors return.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}

fun View.globalVisibleHeight(): Int {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return rect.height()
}

fun LottieAnimationView.setColor(color: Int) {
    val colorFilter = SimpleColorFilter(color)
    // The "**" key path matches every content layer in the animation, so the color filter tints
    // all of it.
    val keyPath = KeyPath("**")
    val callback = LottieValueCallback<ColorFilter>(colorFilter)
    addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
}

/**
 * Slides the view down into place from one view height above it, waiting for a layout when the
 * height is not yet known, as bottomIn does.
 */
fun View.topIn(
    container: ViewGroup? = null,
    onAnimEnd: (() -> Unit)? = null
) {
    if (container != null) {
        container.addView(this)
        if (container.translationY == 0f) {
            visibility = View.INVISIBLE
        }
    }
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                // A zero offset is replaced by minus the measured height, so the view starts just
                // above its final position.
                this@topIn.translationY = if (translationY == 0f) -v.height.toFloat() else translationY
                animate()
                    .translationY(0f)
                    .setDuration(300)
                    .withStartAction {
                        v.visibility = View.VISIBLE
                    }
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(onAnimEnd)
                    .start()
            }
        })
    } else {
        translationY = if (translationY == 0f) -height.toFloat() else translationY
        animate()
            .translationY(0f)
            .setDuration(300)
            .withStartAction {
                visibility = View.VISIBLE
            }
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(onAnimEnd)
            .start()
    }
}

/**
 * Slides the view down by translationY, its height by default, then removes it from container when
 * one is given and calls onAnimEnd.
 */
fun View.bottomOut(
    container: ViewGroup? = null,
    translationY: Float = (height).toFloat(),
    onAnimEnd: (() -> Unit)? = null
) {
    this@bottomOut.translationY = 0f
    animate()
        .translationY(translationY)
        .setDuration(300)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction {
            // Removal happens in the end action, after the view has left the screen, so it stays
            // drawn during the slide.
            container?.removeView(this@bottomOut)
            onAnimEnd?.invoke()
        }
        .start()
}

/**
 * Returns an empty rect when the view has no visible part, so callers read zero width and height
 * rather than stale values.
 */
fun View.globalVisibleRect(): Rect {
    val rect = Rect()
    if (!getGlobalVisibleRect(rect)) {
        rect.setEmpty()
    }
    return rect
}

/**
 * The parent must be a ConstraintLayout and the view needs an id; the ratio is written as a
 * string, for example 1.5 becomes "1.5", and applied by cloning the current constraints and
 * writing them back.
 */
fun View.setDimensionRatio(ratio: Float) {
    val constraintLayout = parent as ConstraintLayout
    ConstraintSet().also {
        it.clone(constraintLayout)
        it.setDimensionRatio(id, ratio.toString())
        it.applyTo(constraintLayout)
    }
}

fun View.gridLayoutParams() = layoutParams as? GridLayoutManager.LayoutParams

fun TextView.setDrawableBottomRes(bottomDrawableId: Int, drawablePadding: Int = 0) {
    if (bottomDrawableId > 0) {
        setDrawableBottom(getDrawable(bottomDrawableId), drawablePadding)
    }
}

fun View.topOut(
    container: ViewGroup? = null,
    onAnimEnd: (() -> Unit)? = null
) {
    this@topOut.translationY = 0f
    animate()
        .translationY(-height.toFloat())
        .setDuration(300)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction {
            container?.removeView(this@topOut)
            onAnimEnd?.invoke()
        }
        .start()
}

/**
 *    只允许英文，数字，中文
 */
fun createAlphanumericFilter(): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
    val pattern = Pattern.compile("^[a-zA-Z0-9\\u4E00-\\u9FA5]+\$")
    val matcher = pattern.matcher(source.toString())
    // An empty source, as on deletion, does not match the "+" pattern, so it goes through the
    // replace branch and stays empty; null is returned only when every inserted character is
    // allowed, which accepts the input unchanged.
    if (!matcher.matches() && source != null) {
        source.replace(Regex("[^a-zA-Z0-9\\u4E00-\\u9FA5]"), "")
    } else {
        null
    }
}

/**
 * Formats epoch milliseconds as hours, minutes and seconds with the shared dateFormat, in the
 * default time zone.
 */
fun Long.formatDate(): String {
    return dateFormat.format(this)
}

fun TextView.setDrawableBottom(drawable: Drawable?, drawablePadding: Int = 0) {
    // Uses relative placement, so the other drawable slots are cleared; a zero padding leaves the
    // current compoundDrawablePadding as it is.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
    if (drawablePadding != 0) this.compoundDrawablePadding = drawablePadding
}

fun buildLengthFilter(owner: LifecycleOwner, view: EditText, maxLength: Int, toastId: Int = R.string.input_max_length, useToastV2: Boolean = true): Array<InputFilter> {
    // Returns an array with a single ByteLengthFilter, ready for EditText.setFilters.
    return arrayOf(ByteLengthFilter(owner, view, useToastV2, toastId, maxLength))
}

fun View.getHeightWithMargins(): Int {
    val heightWithoutMargins = height
    // A view whose layout params carry no margins counts its margins as 0.
    val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    return heightWithoutMargins + topMargin + bottomMargin
}

/**
 * Pre-order walk: each view is added before its children, depth first.
 */
private fun collectViewTree(view: View?, list: MutableList<View>) {
    view ?: return
    list.add(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            collectViewTree(view.getChildAt(i), list)
        }
    }
}

/**
 * Returns the visible share of the view's height in whole percent; for example, 40 visible pixels
 * of a 160-pixel measured height gives 25.
 */
fun View?.visiblePercent(): Int {
    if (this == null) {
        return 0
    }
    val partVisibleRect = Rect()
    // getLocalVisibleRect is in the view's own coordinates, so only the height of the visible part
    // matters here, not where it is on screen.
    if (!getLocalVisibleRect(partVisibleRect) || partVisibleRect.height() == 0) {
        return 0
    }
    if (this.measuredHeight == 0) {
        return 0
    }
    return (partVisibleRect.height() * 100f / this.measuredHeight).toInt()
}

/**
 * The list starts with the receiver and then holds its whole subtree in pre-order.
 */
fun View.getViewTree() = mutableListOf<View>().also { collectViewTree(this, it) }

fun buildLiveLengthFilter(owner: LifecycleOwner, view: View, length: MutableLiveData<Int>, toast: Int = R.string.input_max_length): Array<InputFilter> {
    return arrayOf(LiveByteLengthFilter(owner, view, toast, length))
}

/**
 * Reads and writes FrameLayout gravity; both throw ClassCastException outside a FrameLayout.
 */
var View.layoutGravity: Int
    get() = frameLayoutParams().gravity
    set(value) {
        frameLayoutParams().apply {
            gravity = value
        }.also {
            // Reassigning the same params object through setLayoutParams makes the view request a
            // layout, so the new gravity takes effect.
            layoutParams = it
        }
    }

/**
 * Packs the channels into an opaque ARGB int, masking each to 8 bits; for example, rgb(255, 128,
 * 0) is 0xFFFF8000, and 256 for a channel wraps to 0.
 */
fun rgb(red: Int, green: Int, blue: Int) = (((red and 0xFF) shl 16) or ((green and 0xFF) shl 8) or (blue and 0xFF) or (0xFF shl 24))

fun View.leftOnScreen(): Int = IntArray(2).apply { getLocationOnScreen(this) }[0]

fun TextView.setDrawableEndRes(endDrawableId: Int, drawablePadding: Int = 0) {
    if (endDrawableId > 0) {
        setDrawableEnd(getDrawable(endDrawableId), drawablePadding)
    }
}

fun TextView.setDrawableEnd(drawable: Drawable?, drawablePadding: Int = 0) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    if (drawablePadding != 0) this.compoundDrawablePadding = drawablePadding
}

// runs the action once the RecyclerView is not computing a layout, retrying on the main thread otherwise
fun RecyclerView.whenNotComputingLayout(action: (RecyclerView) -> Unit) {
    // Retries are posted to ThreadUtils.mainHandler, so the action runs in a later main-loop pass
    // once the layout computation has finished.
    if (isComputingLayout) {
        ThreadUtils.mainHandler.post {
            whenNotComputingLayout(action)
        }
    } else {
        try {
            action(this)
        } catch (e: IllegalStateException) {
            ThreadUtils.mainHandler.post {
                whenNotComputingLayout(action)
            }
        }
    }
}

/**
 * Returns a single MaxLengthFilter directly rather than an array, unlike buildLengthFilter.
 */
fun buildMaxLengthFilter(owner: LifecycleOwner, view: EditText, maxLength: Int, toastId: Int = R.string.input_max_length, useToastV2: Boolean = true): InputFilter {
    return MaxLengthFilter(owner, view, useToastV2, toastId, maxLength)
}

fun View.linearLayoutParams() = layoutParams as LinearLayout.LayoutParams

fun View.localVisibleRect(): Rect {
    val rect = Rect()
    if (!getLocalVisibleRect(rect)) {
        rect.setEmpty()
    }
    return rect
}

/**
 * Removes every newline from the inserted text; without newlines the inserted range is returned as
 * it is, which keeps the input.
 */
fun createNewlineFilter(): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
    if (source != null && source.contains(Regex("\n"))) {
        source.replace(Regex("\n"), "")
    } else {
        source?.subSequence(start, end)
    }
}

/**
 * Drops every whitespace character (spaces, tabs, newlines) from typed or pasted text; text
 * without whitespace is accepted as it is.
 */
fun createReplaceBlankFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
    val inserted = source.subSequence(start, end)
    // Returning null keeps the original inserted text, spans included; filterNot returns a plain
    // String without spans.
    if (inserted.any { it.isWhitespace() }) inserted.filterNot { it.isWhitespace() } else null
}

/**
 * Shrinks runs of two or more newlines in typed or pasted text to one and drops a newline that
 * would end up next to another one already in the text; each call is logged under the tag
 * "fenwick".
 */
fun createCollapseNewlinesFilter(): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
    Logger2.e("fenwick") {
        "source:$source start:$start end:$end dest:$dest dstart:$dstart dend:$dend"
    }

    // An empty source is returned as "", so deletions pass through.
    if (source.isNullOrEmpty()) {
        ""
    } else {
        var newSource = source.subSequence(start, end)
        val newlineReg = "\\n{2,}".toRegex()

        // The match is tested on the whole source but the replacement is applied only to the
        // inserted range.
        if (newlineReg.containsMatchIn(source)) {
            newSource = newlineReg.replace(newSource, "\n")
        }

        // Without a destination the only adjustment is dropping one leading newline.
        if (dest == null) {
            newSource.removePrefix("\n")
        } else {
            // For example, with "a\n" before the cursor and "\n\n\n" typed, the run collapses to
            // "\n", and since the character before dstart is already '\n', it is removed and
            // nothing is inserted.
            if (dest.getOrNull(dstart - 1) == '\n') {
                if (newSource.startsWith('\n')) {
                    newSource = newSource.removePrefix("\n")
                }
            }

            // Likewise, a trailing newline is dropped when the character right after the replaced
            // range is a newline.
            if (dest.getOrNull(dend) == '\n') {
                if (newSource.endsWith('\n')) {
                    newSource = newSource.removeSuffix("\n")
                }
            }

            Logger2.e("fenwick") {
                "temp: $newSource"
            }

            newSource
        }
    }
}

fun TextView.setDrawableStart(drawable: Drawable?, drawablePadding: Int = 0) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    if (drawablePadding != 0) this.compoundDrawablePadding = drawablePadding
}

/**
 * True when this view's global visible rect fully covers the other's; Rect.contains returns false
 * when this rect is empty.
 */
fun View.containsBound(other: View): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    val otherRect = Rect()
    other.getGlobalVisibleRect(otherRect)
    return rect.contains(otherRect)
}

/**
 * Returns the sibling just before this view in its parent, or null for the first child or a view
 * without a ViewGroup parent.
 */
fun View.previousView(): View? {
    val parent = parent as? ViewGroup
    parent ?: return null
    val prevPosition = parent.indexOfChild(this) - 1
    val childCount = parent.childCount
    return if (prevPosition >= 0 && childCount > prevPosition) {
        parent[prevPosition]
    } else {
        null
    }
}

fun View.delay(delayInMs: Long, action: Runnable) {
    postDelayed(action, delayInMs)
}

/**
 * Full bounds in screen coordinates, built from getLocationOnScreen and the view's size, whether
 * or not parts are clipped.
 */
fun View.rectOnScreen(): Rect {
    val location = IntArray(2).apply {
        getLocationOnScreen(this)
    }
    return Rect(
        location[0],
        location[1],
        location[0] + this.width,
        location[1] + this.height
    )
}

fun TextView.setDrawableTop(drawable: Drawable?, drawablePadding: Int = 0) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
    if (drawablePadding != 0) this.compoundDrawablePadding = drawablePadding
}

fun View.rightOnScreen(): Int = leftOnScreen() + width

fun View.delayHide(
    visibleAtFirst: Boolean,
    delayInMs: Long = TimeUnit.SECONDS.toMillis(5),
    onAnimEnd: (() -> Unit)? = null
) {
    // The runnable is cached in the view's plain tag, so a repeated call cancels the earlier
    // runnable and schedules a new one. This also means the tag must not hold anything else.
    (tag as Runnable?)?.let { ThreadUtils.mainHandler.removeCallbacks(it) }
    val delayHideRunnable = Runnable {
        // The fade is skipped when the fragment found for this view has no live view, so a pending
        // hide does not animate a destroyed screen.
        if (findFragment().isViewNullOrDestroyed()) {
            return@Runnable
        }
        fadeOut(onAnimEnd = onAnimEnd)
    }.also {
        tag = it
    }
    // Showing makes the view visible, fades it in if it is partly transparent, and schedules the
    // hide after delayInMs; hiding sets GONE at once and leaves nothing scheduled.
    if (visibleAtFirst) {
        visibility = View.VISIBLE
        if (alpha != 1f) {
            fadeIn()
        }
        ThreadUtils.mainHandler.removeCallbacks(delayHideRunnable)
        ThreadUtils.mainHandler.postDelayed(delayHideRunnable, delayInMs)
    } else {
        visibility = View.GONE
        ThreadUtils.mainHandler.removeCallbacks(delayHideRunnable)
    }
}

fun View.relativeLayoutParams() = layoutParams as RelativeLayout.LayoutParams

fun TextView.setDrawableTopRes(topDrawableId: Int, drawablePadding: Int = 0) {
    if (topDrawableId > 0) {
        setDrawableTop(getDrawable(topDrawableId), drawablePadding)
    }
}

/**
 * Multiplies the inner RecyclerView's private touch slop by factor through reflection, so a
 * horizontal drag has to travel further before paging starts; the work is wrapped in runSafely.
 */
fun ViewPager2.desensitize(factor: Float = 3f) {
    runSafely {
        val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        mRecyclerView.isAccessible = true
        val recyclerView = mRecyclerView.get(this) as RecyclerView
        val mTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        mTouchSlop.isAccessible = true
        val slop = mTouchSlop.get(recyclerView) as Int
        // The new slop is computed from the current value, so repeated calls compound: 16 becomes
        // 48, then 144.
        mTouchSlop.set(recyclerView, (slop * factor).toInt())
    }
}

/**
 * Same as findActivity, but null when the activity is destroyed or finishing, so callers don't
 * touch a dead activity.
 */
fun View.securityActivity(): AppCompatActivity? = findActivity()?.takeIf {
    !it.isDestroyed && !it.isFinishing
}

fun View.staggeredGridLayoutParams() = layoutParams as? StaggeredGridLayoutManager.LayoutParams

/**
 * Hands the action to TextLayoutHelper.add for this view and returns the helper that add gives
 * back.
 */
fun View.doOnPreDraw(action: (view: View) -> Boolean): TextLayoutHelper = TextLayoutHelper.add(this) { action(this) }

fun View.setHeight(height: Int, requestLayout: Boolean = true) {
    layoutParams.height = height
    if (requestLayout) requestLayout()
}
@SuppressLint("ObsoleteSdkInt")
fun View.doOnScroll(action: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // One-shot: the listener clears itself on the first scroll before running the action;
        // below API 23 nothing is registered.
        setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            setOnScrollChangeListener(null)
            action()
        }
    }
}

fun View.topOnScreen(): Int = IntArray(2).apply { getLocationOnScreen(this) }[1]

/**
 * Blocks further clicks for 600 ms: the view stops being clickable, runs onClick, and is made
 * clickable again by a delayed post.
 */
fun View.doSingleClick(onClick: () -> Unit) {
    isClickable = false
    onClick.invoke()
    postDelayed({
        isClickable = true
    }, 600)
}

/**
 * The view helpers of this file in call form, `ViewUtils.x(view, ...)`, for callers that pass the
 * view as an argument (Java included). Each member forwards to the top-level function of the same
 * or the named purpose.
 */
object ViewUtils {

    /**
     * Radius used by [loadImage] when isBlur is set without a blurRadius.
     */
    const val DEFAULT_BLUR_RADIUS = 25

    /**
     * The GB2312 charset that the byte-length filters count with.
     */
    @JvmStatic
    val gb2312Charset: Charset
        get() = unnamed.gb2312Charset

    /**
     * [View.VISIBLE] when [visible], else [View.GONE].
     */
    @JvmStatic
    fun visibleOrGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    /**
     * Focuses [editText], puts the caret at the end and shows the soft keyboard.
     */
    @JvmStatic
    fun showSoftInput(editText: EditText) = editText.showSoftInput()

    /**
     * Focuses [editText] with the caret at the end of its text.
     */
    @JvmStatic
    fun focusEnd(editText: EditText) = editText.focusEnd()

    /**
     * The activity that hosts [view], looked up through the contexts of it and its ancestors.
     */
    @JvmStatic
    fun findActivity(view: View): AppCompatActivity? = view.findActivity()

    /**
     * The first view of [type] in the tree of [view], [view] itself included, or null.
     */
    @JvmStatic
    fun <T : View> findViewOfType(view: View?, type: KClass<T>): T? = view.findViewOfType(type)

    /**
     * Whether all of [view] is visible on screen.
     */
    @JvmStatic
    fun isCompletelyVisible(view: View): Boolean = view.isCompletelyVisible()

    /**
     * How much of the height of [view] is visible, in percent from 0 to 100; 0 for null.
     */
    @JvmStatic
    fun visiblePercent(view: View?): Int = view.visiblePercent()

    /**
     * Sets the top padding of [view], keeping the other paddings.
     */
    @JvmStatic
    fun setPaddingTop(view: View, top: Int) = view.setPaddingTop(top)

    /**
     * Sets the bottom padding of [view], keeping the other paddings.
     */
    @JvmStatic
    fun setPaddingBottom(view: View, bottom: Int) = view.setPaddingBottom(bottom)

    /**
     * Moves [view] to [top] pixels below the top of its parent by setting its top margin.
     */
    @JvmStatic
    fun setTopOffset(view: View, top: Int) = view.setMarginTop(top)

    /**
     * [text] cut to at most [maxBytes] GB2312 bytes with "..." added, as [truncateGbk] does; ""
     * for null.
     */
    @JvmStatic
    fun ellipsize(text: String?, maxBytes: Int): String = text?.truncateGbk(maxBytes).orEmpty()

    /**
     * Accepts letters, digits and Chinese characters only.
     */
    @JvmStatic
    fun createAlphanumericFilter(): InputFilter = unnamed.createAlphanumericFilter()

    /**
     * Collapses runs of newlines to one.
     */
    @JvmStatic
    fun createCollapseNewlinesFilter(): InputFilter = unnamed.createCollapseNewlinesFilter()

    /**
     * Drops whitespace from the input.
     */
    @JvmStatic
    fun createReplaceBlankFilter(): InputFilter = unnamed.createReplaceBlankFilter()

    /**
     * The byte-length filters for [view], limiting it to [maxLength] bytes; same as
     * [buildLengthFilter].
     */
    @JvmStatic
    fun createLengthFilters(owner: LifecycleOwner, view: EditText, maxLength: Int): Array<InputFilter> =
        buildLengthFilter(owner, view, maxLength)

    /**
     * A filter limiting [view] to [maxLength]; same as [buildMaxLengthFilter].
     */
    @JvmStatic
    fun createLengthFilter(owner: LifecycleOwner, view: EditText, maxLength: Int): InputFilter =
        buildMaxLengthFilter(owner, view, maxLength)

    /**
     * Loads [imageUri], or else [imageUrl], into [view] with Glide; see ImageView.loadImage, to
     * which every option is passed. [blurRadius] blurs the image ([isBlur] does so with
     * [DEFAULT_BLUR_RADIUS]), [fadeHalfFromBottom] fades out its bottom half, [filterColor]
     * tints it. [successListener] gets the loaded drawable, [failedListener] the load error.
     */
    @JvmStatic
    fun loadImage(
        view: ImageView,
        imageUrl: String?,
        imageUri: Uri? = null,
        thumbnail: String? = null,
        circleCrop: Boolean = false,
        fitCenter: Boolean = false,
        centerCrop: Boolean = false,
        fitStartFilled: Boolean = false,
        fadeHalfFromBottom: Boolean = false,
        filterColor: Int? = null,
        blurRadius: Int? = null,
        isBlur: Boolean = false,
        placeholderDrawable: Drawable? = null,
        placeholderDrawableId: Int = 0,
        errorDrawable: Drawable? = null,
        errorDrawableId: Int = 0,
        radius: Float = 0f,
        skipMemoryCache: Boolean = false,
        targetSize: Pair<Int, Int>? = null,
        failedListener: ((e: Exception?) -> Unit)? = null,
        successListener: ((drawable: Drawable) -> Unit)? = null
    ) {
        // Maps the Java-friendly option names onto the extension. The blur radius resolves as
        // blurRadius if given, otherwise 25 when isBlur is set and 0 when not, so an explicit 0
        // with isBlur stays unblurred. The success callback is wrapped to skip a null drawable.
        view.loadImage(
            url = imageUrl,
            uri = imageUri,
            thumbnailUrl = thumbnail,
            centerCrop = centerCrop,
            fitCenter = fitCenter,
            circleCrop = circleCrop,
            fitStartBitmap = fitStartFilled,
            tintColor = filterColor,
            placeholderDrawable = placeholderDrawable,
            placeholderRes = placeholderDrawableId,
            errorDrawable = errorDrawable,
            errorRes = errorDrawableId,
            roundedRadius = radius,
            skipMemoryCache = skipMemoryCache,
            overrideSize = targetSize,
            blurRadius = blurRadius ?: if (isBlur) DEFAULT_BLUR_RADIUS else 0,
            fadeBottomHalf = fadeHalfFromBottom,
            onError = failedListener,
            onSuccess = successListener?.let { listener -> { drawable -> if (drawable != null) listener(drawable) } }
        )
    }
}
