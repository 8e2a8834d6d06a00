/*
 * Gathers static helpers that look up resources, measure the screen and system bars, read network
 * and package state, and show short text toasts. Calls without a Context fall back to the resumed
 * activity from AppFrontBackHelper, or else to the application held by AppHolder. Toasts take one
 * of two paths. showFragmentToast hands the text to ToastDialog on an activity. showPopupToast
 * builds a PopupWindow over an anchor view and keeps it in the toastPopup field, so a new popup
 * toast first dismisses the previous one. Both paths are entered through
 * ThreadUtils.runOnMainThread, and nightMode, set with setNightMode, picks the popup's colors.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.transition.Fade
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.AnimRes
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FractionRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.findFragment
import com.tencent.mmkv.MMKV

import java.util.Locale

/**
 * Context, resource, screen and toast helpers that need no Context of their own: without one they
 * use the resumed activity, else the application from [AppHolder].
 */
object ContextUtils {

    /**
     * getNetworkType returns one of these labels, or "" when there is no connection, the type is
     * not listed, or the lookup fails.
     */
    const val NETWORK_WIFI = "WiFi"

    const val NETWORK_5G = "5G"

    const val NETWORK_4G = "4G"

    const val NETWORK_3G = "3G"

    const val NETWORK_2G = "2G"

    /**
     * Process-wide flag kept only in memory; showPopupToast reads it each time it builds a popup,
     * to pick the night or day background and text color.
     */
    private var nightMode = false

    /**
     * 是否是夜间模式
     */
    fun isNightMode() = nightMode

    fun setNightMode(enabled: Boolean) {
        nightMode = enabled
    }

    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isSupported(): Boolean {
        return runSafely {
            Build.SUPPORTED_ABIS.size > 10
        } ?: true
    }


    fun init(context: Context) {
    }

    /**
     * @return activity 或者无效的时候返回null
     */
    fun getActiveActivity(context: Context): FragmentActivity? {
        // Unwraps ContextWrapper layers until a FragmentActivity appears; an application or
        // service context yields null here.
        val activity = getFragmentActivity(context) ?: return null
        // A finishing or destroyed activity can no longer host dialogs or fragments, so callers
        // get null instead of that activity.
        if (activity.isFinishing || activity.isDestroyed) return null
        return activity
    }

    /**
     * Cached value first, then the system dimension, then the visible display frame, else 24dp.
     */
    fun getStatusBarHeight(context: Context): Int {
        // Reads the value stored under status_bar_height in the default MMKV store; 0 is both the
        // default and the "not stored" value, so a stored 0 is treated as missing.
        var height = MMKV.defaultMMKV().decodeInt("status_bar_height", 0)
        if (height != 0) {
            return height
        }
        // getIdentifier returns 0 when the platform has no such dimension, so the lookup is
        // skipped and height stays 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId != 0) {
            height = context.resources.getDimensionPixelSize(resourceId)
        }
        if (height != 0) {
            return height
        }
        // Only an Activity context with a window can fill this frame; for other contexts rect
        // stays empty and top is 0.
        val rect = Rect()
        (context as? Activity)?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        if (rect.top != 0) {
            return rect.top
        }
        // Fixed default, used when every earlier source gave 0.
        return 24.intDpToPx()
    }

    /**
     * Builds an intent that starts the app's launch activity, or returns null when the package has
     * none.
     */
    fun Context.getLaunchIntent(): Intent? {
        var intent: Intent? = packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        )
        intent?.run {
            if (!hasCategory(Intent.CATEGORY_LAUNCHER)) {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            // setPackage(null) drops the package restriction while the component stays set;
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED brings an existing task forward instead.
            setPackage(null)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun getActivityIntent(context: Context): Intent? {
        // Null when the context does not unwrap to a FragmentActivity.
        return getFragmentActivity(context)?.intent
    }

    fun Context.getDrawable(@DrawableRes id: Int): Drawable? {
        // Id 0 is never a valid resource, so it returns null without a lookup; any loading error
        // is printed and also turns into null.
        return if (id == 0) null else {
            try {
                AppCompatResources.getDrawable(this, id)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        if (id == 0) {
            return null
        }
        return try {
            // Resolved against the application context, so theme attributes from an activity theme
            // do not apply here.
            AppCompatResources.getDrawable(AppHolder.instance.application, id)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getColor(context: Context, @ColorRes id: Int): Int {
        // ContextCompat.getColor throws Resources.NotFoundException for an unknown id; nothing
        // here catches it.
        return ContextCompat.getColor(context, id)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(AppHolder.instance.application, id)
    }

    fun getColorStateList(@ColorRes id: Int): ColorStateList? {
        // Nullable because AppCompatResources may return no list for the id.
        return AppCompatResources.getColorStateList(AppHolder.instance.application, id)
    }

    fun copyToClipboard(context: Context, text: CharSequence) {
        try {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has no label. Any failure to reach the clipboard service is printed and
            // swallowed, so callers get no signal.
            val clip = ClipData.newPlainText(null, text)
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadAnimation(context: Context, @AnimRes id: Int): Animation {
        return AnimationUtils.loadAnimation(context, id)
    }

    /**
     * single instance
     */
    private var toastPopup: PopupWindow? = null

    /**
     * Dismisses the current popup toast on the main thread but leaves toastPopup pointing at it.
     * The next showPopupToast dismisses it again inside runSafely, and its delayed task still
     * clears the field.
     */
    fun initToastTask() {
        ThreadUtils.runOnMainThread {
            toastPopup?.dismiss()
        }
    }

    /**
     * Runs [block] and returns its result, or null if it throws.
     */
    fun <T> runSafely(block: () -> T): T? {
        // Catches Throwable, Errors included. A null result means either that the block threw or
        // that it returned null, and callers cannot tell which.
        return try {
            block()
        } catch (e: Throwable) {
            null
        }
    }

    fun toast(context: Context, @StringRes strId: Int) {
        // The string is looked up inside the posted block, so it uses whichever activity is
        // resumed when the block runs.
        ThreadUtils.runOnMainThread {
            showFragmentToast(context, getString(strId))
        }
    }

    fun toastOnView(@StringRes strId: Int, anchor: View?) {
        ThreadUtils.runOnMainThread {
            // The application context builds the popup views, and anchor supplies the window to
            // show over; a null anchor shows nothing.
            showPopupToast(
                AppHolder.instance.application,
                getString(strId),
                anchor
            )
        }
    }

    /**
     * Shows the text as a popup over the content view of the current activity.
     */
    fun toastOnActivity(@StringRes strId: Int) {
        ThreadUtils.runOnMainThread {
            showPopupToast(
                AppHolder.instance.application,
                getString(strId),
                AppFrontBackHelper.getResumedActivity()?.contentView()
            )
        }
    }

    fun toastOnActivity(text: String) {
        ThreadUtils.runOnMainThread {
            showPopupToast(
                AppHolder.instance.application,
                text,
                AppFrontBackHelper.getResumedActivity()?.contentView()
            )
        }
    }

    fun toastResource(@StringRes strId: Int) {
        ThreadUtils.runOnMainThread {
            // Always passes the application context, so showFragmentToast goes straight to its
            // resumed-activity branches.
            showFragmentToast(AppHolder.instance.application, getString(strId))
        }
    }

    /**
     * Same as [toastResource]: shows the string over the resumed activity.
     */
    fun toast(@StringRes strId: Int) = toastResource(strId)

    fun toast(context: Context, text: String) {
        ThreadUtils.runOnMainThread {
            // When context is a FragmentActivity the dialog attaches to it, even if another
            // activity is resumed.
            showFragmentToast(context, text)
        }
    }

    fun toast(text: String) {
        ThreadUtils.runOnMainThread {
            showFragmentToast(AppHolder.instance.application, text)
        }
    }

    private fun showFragmentToast(context: Context, text: String) {
        runSafely {
            // Prefers the caller's own activity, then the resumed activity's fragment manager.
            // Otherwise it falls back to the resumed activity. With no resumed activity nothing is shown, and
            // any exception is swallowed.
            if (context is FragmentActivity) {
                ToastDialog.show(context, text)
            } else if (AppFrontBackHelper.getResumedActivity() is FragmentActivity) {
                ToastDialog.show(AppFrontBackHelper.getResumedActivity() as FragmentActivity, text)
            } else {
                AppFrontBackHelper.getResumedActivity()?.let {
                    ToastDialog.show(it, text)
                }
            }
        }
    }

    private fun showPopupToast(context: Context, text: String, anchor: View?) {
        // showAtLocation needs a parent view for its window, so without an anchor nothing is
        // shown.
        if (anchor == null) {
            return
        }
        // When the anchor sits inside a DialogFragment, the vertical offset can be measured
        // against that dialog's view instead of the whole display.
        val fragment = anchor.findFragment() as? DialogFragment
        // Default y offset is half the display height in pixels, e.g. 1200 for a display 2400
        // pixels tall.
        var offsetY = (context.resources.displayMetrics.heightPixels * 0.5).toInt()
        fragment?.view?.let {
            // Only dialogs shorter than 700dp move the toast. If 700.intDpToPx() is 1400 and the
            // dialog is 1200 pixels tall, offsetY becomes 600 minus 36.intDpToPx().
            if (fragment.requireView().height < 700.intDpToPx()) {
                offsetY = fragment.requireView().height / 2 - 36.intDpToPx()
            }
        }
        // The previous popup toast is dismissed before a new one is built; any error from
        // dismissing it is ignored.
        runSafely {
            toastPopup?.dismiss()
        }
        try {
            // The popup@ label lets the delayed task below compare toastPopup with this exact
            // PopupWindow.
            PopupWindow(context).run popup@{
                enterTransition = Fade()
                exitTransition = Fade()
                // The window background is transparent; the visible shape comes from the
                // FrameLayout background chosen by nightMode.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                FrameLayout(context).apply root@{
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(
                        context.dp2px(16f),
                        context.dp2px(12f),
                        context.dp2px(16f),
                        context.dp2px(12f)
                    )
                    setBackgroundResource(
                        if (nightMode) {
                            R.drawable.common_toast_bg_night
                        } else {
                            R.drawable.common_toast_bg
                        }
                    )
                    TextView(context).apply tx@{
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        includeFontPadding = false
                        setText(text)
                        setTextColor(
                            if (nightMode) {
                                getColor(context, R.color.white_70)
                            } else {
                                Color.WHITE
                            }
                        )
                        textSize = 14f
                        // Long messages stop at five lines and end with an ellipsis.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        gravity = Gravity.CENTER
                    }.also {
                        addView(it)
                    }
                }.also {
                    contentView = it
                }
                // Width is capped at the screen's shorter side minus 48dp (AT_MOST). A height spec
                // of 0 is UNSPECIFIED, so the text keeps its natural height.
                contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        getScreenWidth(context) - 48.intDpToPx(),
                        View.MeasureSpec.AT_MOST
                    ),
                    0
                )
                // Sets the measured width as a minimum, so the popup window lays out its content
                // at the width used for centering below.
                contentView.minimumWidth = contentView.measuredWidth
                // NO_GRAVITY places the popup at absolute window coordinates. x centers it, e.g.
                // (1080 - 600) / 2 = 240 for a 600-pixel toast on a display 1080 pixels wide.
                showAtLocation(
                    anchor,
                    Gravity.NO_GRAVITY,
                    (context.resources.displayMetrics.widthPixels - contentView.measuredWidth) / 2,
                    offsetY
                )
                // Stored only after showAtLocation returns. The next call or initToastTask reaches
                // this popup through the field.
                toastPopup = this@popup

                contentView.postDelayed(
                    {
                        runSafely {
                            // A newer toast may already have replaced the field, so it is cleared
                            // only while it still points to this popup. This popup is dismissed
                            // after 2000 ms either way.
                            if (toastPopup == this@popup) {
                                toastPopup = null
                            }
                            dismiss()
                        }
                    },
                    2000
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun Context.getPixelSize(@DimenRes dimenId: Int): Int {
        return this.resources.getDimensionPixelSize(dimenId)
    }

    fun getDimensionPixelSize(@DimenRes dimenId: Int): Int {
        return AppHolder.instance.application.resources.getDimensionPixelSize(dimenId)
    }

    fun getFraction(@FractionRes dimenId: Int): Float {
        // Base and parent base are both 1, so a "50%" or "50%p" resource returns 0.5.
        return AppHolder.instance.application.resources.getFraction(dimenId, 1, 1)
    }

    fun getInteger(@IntegerRes intId: Int): Int {
        return AppHolder.instance.application.resources.getInteger(intId)
    }

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String {
        // Uses the resumed activity's resources first, so their configuration (such as a locale
        // set with updateLocale) applies; otherwise it uses the application's. Format arguments
        // are applied as in String.format.
        AppFrontBackHelper.getResumedActivity()?.let {
            return it.getString(id, *formatArgs)
        }
        return AppHolder.instance.application.getString(id, *formatArgs)
    }

    fun getResourceEntryName(@StringRes id: Int): String {
        AppFrontBackHelper.getResumedActivity()?.let {
            // Returns only the entry part of the resource name, without package or type; an
            // unknown id throws Resources.NotFoundException.
            return it.resources.getResourceEntryName(id)
        }
        return AppHolder.instance.application.resources.getResourceEntryName(id)
    }

    fun getStringArray(@ArrayRes id: Int): Array<String> {
        AppFrontBackHelper.getResumedActivity()?.let {
            return it.resources.getStringArray(id)
        }
        return AppHolder.instance.application.resources.getStringArray(id)
    }

    fun getQuantityText(
        @PluralsRes id: Int,
        quantity: Int,
        vararg formatArgs: Any
    ): String {
        AppFrontBackHelper.getResumedActivity()?.let {
            // quantity picks the plural form under the current locale's rules. It is inserted into
            // the text only if it is also passed in formatArgs.
            return it.resources.getQuantityString(id, quantity, *formatArgs)
        }
        return AppHolder.instance.application.resources.getQuantityString(id, quantity, *formatArgs)
    }

    fun updateLocale(context: Context, locale: Locale) {
        // Compares the language only, ignoring case, so switching from en-US to en-GB updates
        // nothing.
        if (!getLocale(context).language.equals(locale.language, true)) {
            // Changes the resources' own configuration object in place, then applies it again with
            // updateConfiguration.
            context.resources.configuration.setLocale(locale)
            context.resources.updateConfiguration(
                context.resources.configuration,
                context.resources.displayMetrics
            )
        }
    }

    fun getLocale(context: Context): Locale {
        val configuration = context.resources.configuration
        // First entry of the configured locale list, or the JVM default when the list is empty.
        return ConfigurationCompat.getLocales(configuration)[0] ?: Locale.getDefault()
    }

    fun getDeviceNavigationBarHeight(context: Context): Int {
        // The bar is found by scanning an Activity's window views, so other contexts always get 0
        // here.
        if (hasNavigationBar(context)) {
            return getNavigationBarHeight(context)
        }
        return 0
    }

    fun getNetworkType(context: Context): String {
        var netType = ""
        try {
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, which leaves netType empty.
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo?.run {
                if (isConnected && isAvailable && isConnected) {
                    val networkType = type
                    // Only WiFi and mobile types get a label. Mobile networks are graded by
                    // subtype below, and any other type or unlisted subtype yields "".
                    netType = when (networkType) {
                        ConnectivityManager.TYPE_WIFI -> {
                            NETWORK_WIFI
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            when (networkInfo.subtype) {
                                // Numeric cases are raw subtype codes, grouped by generation as
                                // written; NR maps to 5G.
                                TelephonyManager.NETWORK_TYPE_LTE,
                                TelephonyManager.NETWORK_TYPE_IWLAN,
                                19-> NETWORK_4G
                                3,
                                5,
                                6,
                                8,
                                9,
                                10,
                                12,
                                14,
                                15,
                                17-> NETWORK_3G
                                1,
                                2,
                                4,
                                7,
                                11,
                                16-> NETWORK_2G
                                TelephonyManager.NETWORK_TYPE_NR -> NETWORK_5G
                                else -> ""
                            }
                        }
                        else -> ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return netType
    }

    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        // A null package name is never looked up.
        return if (packageName == null) {
            false
        } else {
            runSafely {
                // getPackageInfo throws NameNotFoundException for a package that is not installed;
                // runSafely turns that into null, so the result is false.
                context.packageManager.getPackageInfo(packageName, 0)
            } != null
        }
    }

    private fun getRealScreenHeight(context: Context): Int {
        val point = arrayOfNulls<Point>(2)
        val configuration = context.resources?.configuration
        val index = if (configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 1
        if (point[index] == null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                ?: return 0
            point[index] = Point().also {
                // getRealSize gives the full display size including system decorations, so this
                // can exceed getScreenHeight.
                windowManager.defaultDisplay.getRealSize(it)
            }
        }

        return point[index]?.y ?: 0
    }

    fun getScreenHeight(context: Context): Int {
        var screenWidth: Int
        var screenHeight: Int
        val realMetrics = context.applicationContext.resources.displayMetrics
        screenWidth = realMetrics.widthPixels
        screenHeight = realMetrics.heightPixels
        // Swapping keeps the longer side in screenHeight, so this returns it in any orientation: a
        // 2400x1080 landscape reading gives 2400.
        if (screenWidth > screenHeight) {
            val temp = screenWidth
            screenWidth = screenHeight
            screenHeight = temp
        }
        return screenHeight
    }

    fun getScreenWidth(context: Context): Int {
        var screenWidth: Int
        var screenHeight: Int
        val realMetrics = context.applicationContext.resources.displayMetrics
        screenWidth = realMetrics.widthPixels
        screenHeight = realMetrics.heightPixels
        // Same swap as getScreenHeight, so this is the shorter side in any orientation, e.g. 1080
        // for both 1080x2400 and 2400x1080.
        if (screenWidth > screenHeight) {
            val temp = screenWidth
            screenWidth = screenHeight
            screenHeight = temp
        }
        return screenWidth
    }

    fun getScreenRealHeight(context: Context): Int {
        return getRealScreenHeight(context)
    }

    fun getNavigationBarHeight(context: Context): Int {
        try {
            // Reads the system dimension whether or not the bar is shown;
            // getDeviceNavigationBarHeight adds that check.
            val resourceId = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            if (resourceId != 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        }
        return 0
    }

    fun getFragmentActivity(context: Context): FragmentActivity? {
        // Unwraps recursively. A ContextThemeWrapper around an activity returns the activity; the
        // application context ends on a non-wrapper base and gives null.
        return when (context) {
            is FragmentActivity -> {
                context
            }
            is ContextWrapper -> {
                getFragmentActivity(context.baseContext)
            }
            else -> {
                null
            }
        }
    }

    fun getFragmentManager(context: Context): FragmentManager? {
        // An AppCompatActivity is answered directly; any other ContextWrapper, including a plain
        // FragmentActivity, goes through getFragmentActivity.
        return if (context is AppCompatActivity) {
            context.supportFragmentManager
        } else if (context is ContextWrapper) {
            getFragmentActivity(context)?.supportFragmentManager
        } else {
            null
        }
    }

    fun getActionBarSize(context: Context): Int {
        return context.theme.actionBarSize
    }

    fun getDensity(context: Context): Float {
        // Pixels per dp, e.g. 3.0 means 1dp is 3 pixels.
        return context.resources.displayMetrics.density
    }

    fun hasNavigationBar(context: Context): Boolean {
        var result = false

        try {
            // Only an Activity has a decor view to scan; other contexts keep result false.
            if (context is Activity) {
                val content = context.window.decorView as? ViewGroup
                content?.run {
                    // Checks only the direct children of the decor view, for one whose id entry
                    // name is navigationBarBackground. The first match ends the scan, and any
                    // exception leaves result false.
                    for (i in 0 until childCount) {
                        val childView = getChildAt(i)
                        if (childView != null && childView.id != View.NO_ID && TextUtils.equals(context.resources.getResourceEntryName(getChildAt(i).id), "navigationBarBackground")) {
                            result = true
                            return result
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }

        return result
    }
}

// Top-level forms that files call without the ContextUtils qualifier. Each one only forwards to
// the ContextUtils member of the same name.

/** Same as [ContextUtils.getString]. */
fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = ContextUtils.getString(id, *formatArgs)

/** Same as [ContextUtils.getColor]. */
fun getColor(@ColorRes id: Int): Int = ContextUtils.getColor(id)

/** Same as [ContextUtils.getColor]. */
fun getColor(context: Context, @ColorRes id: Int): Int = ContextUtils.getColor(context, id)

/** Same as [ContextUtils.getColorStateList]. */
fun getColorStateList(@ColorRes id: Int): ColorStateList? = ContextUtils.getColorStateList(id)

/** Same as [ContextUtils.getDrawable]: null for id 0 or when loading fails. */
fun getDrawable(@DrawableRes id: Int): Drawable? = ContextUtils.getDrawable(id)

/** Same as [ContextUtils.copyToClipboard]. */
fun copyToClipboard(context: Context, text: CharSequence) = ContextUtils.copyToClipboard(context, text)

/** Same as [ContextUtils.runSafely]: the block's result, or null if it throws. */
fun <T> runSafely(block: () -> T): T? = ContextUtils.runSafely(block)

/** Same as [ContextUtils.toast]. */
fun toast(text: String) = ContextUtils.toast(text)

/** Same as [ContextUtils.toast]. */
fun toast(@StringRes strId: Int) = ContextUtils.toast(strId)

/** Shows this text as a toast, from any thread; same as [ContextUtils.toast]. */
@JvmName("toastThis")
fun String.toast() = ContextUtils.toast(this)

/** Same as [ContextUtils.toastOnActivity]. */
fun toastOnActivity(@StringRes strId: Int) = ContextUtils.toastOnActivity(strId)

/** Same as [ContextUtils.toastOnActivity]. */
fun toastOnActivity(text: String) = ContextUtils.toastOnActivity(text)

/** Same as [ContextUtils.toastResource]. */
fun toastResource(@StringRes strId: Int) = ContextUtils.toastResource(strId)

/** Same as [ContextUtils.initToastTask]: dismisses the current popup toast. */
fun initToastTask() = ContextUtils.initToastTask()

/** Same as [ContextUtils.getScreenHeight]. */
fun getScreenHeight(context: Context): Int = ContextUtils.getScreenHeight(context)

/** Same as [ContextUtils.getScreenWidth]. */
fun getScreenWidth(context: Context): Int = ContextUtils.getScreenWidth(context)

/** Same as [ContextUtils.getScreenRealHeight], for this context. */
fun Context.getScreenRealHeight(): Int = ContextUtils.getScreenRealHeight(this)

/** Same as [ContextUtils.getStatusBarHeight], for this context. */
fun Context.getStatusBarHeight(): Int = ContextUtils.getStatusBarHeight(this)

/** Same as [ContextUtils.getFragmentActivity], for this context. */
fun Context.getFragmentActivity(): FragmentActivity? = ContextUtils.getFragmentActivity(this)

/** Same as [ContextUtils.getFragmentManager]. */
fun getFragmentManager(context: Context): FragmentManager? = ContextUtils.getFragmentManager(context)
