package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 设置Activity透明
 * @receiver Window
 * @param theme Resources.Theme
 */
fun Window.setupTransparentMode(theme: Resources.Theme) {
    // Assignment replaces all earlier visibility flags. The light navigation bar flag is added
    // only on API 26 (O) and above. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under
    // the status bar while the insets stay fixed.
    decorView.systemUiVisibility = (
            if (theme.windowLightStatusBar
            ) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            ) or (
            if (theme.windowLightNavigationBar &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0
            ) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // 透明颜色
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Translucent status is cleared and system bar backgrounds are drawn by the window, so the
    // status bar color set next takes effect.
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    setWindowStatusBarColor(true)
}

/**
 * 按Activity当前主题设置透明模式
 *
 * @receiver Activity
 */
fun Activity.setupTransparentMode() = window.setupTransparentMode(theme)

/**
 * 注册生命周期回调，Activity启动时执行action，返回true时取消注册
 *
 * @param action (Activity) -> Boolean
 */
inline fun registerLifecycleCallbacks(
    crossinline action: (activity: Activity) -> Boolean
) {
    // The action runs on every start of any activity until it returns true. Until then the
    // callback stays registered.
    AppHolder.instance.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener {
        override fun onActivityStarted(activity: Activity) {
            if (action(activity)) {
                // Here "this" is the anonymous listener, so only this callback is removed.
                AppHolder.instance.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })
}

/**
 * 关闭共享元素和进出场过渡的叠加层
 */
fun Window.fixWindowOverlay() {
    sharedElementsUseOverlay = false
    allowReturnTransitionOverlap = false
    allowEnterTransitionOverlap = false
}

/**
 * The fragment must exist and be a T. Because T is non-null, a missing fragment makes the cast
 * throw.
 */
inline fun <reified T : Fragment> FragmentActivity.fragmentById(
    @IdRes id: Int
) = supportFragmentManager.findFragmentById(id) as T

inline fun <reified T : Fragment> FragmentActivity.fragmentByTag(
    tag: String
) = supportFragmentManager.findFragmentByTag(tag) as T

/**
 * 获取Activity根布局容器
 *
 * @receiver Activity
 * @return FrameLayout
 */
fun Activity.contentContainer() = findViewById<View>(android.R.id.content) as FrameLayout

/**
 * 获取Activity根布局
 *
 * @receiver Activity
 * @return View
 */
fun Activity.contentView() = contentContainer().run {
    // Returns null when the content container has no children. Otherwise returns the first child.
    if (childCount < 1) null else getChildAt(0)
}

/**
 * 获取应用首页的意图
 *
 * @receiver Activity
 * @return Intent?
 */
fun Activity.getLaunchIntent(): Intent? {
    // Returns null when the package has no launch activity.
    return packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.apply {
        if (!hasCategory(Intent.CATEGORY_LAUNCHER)) {
            addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // The package is cleared and both flags are added, so the intent matches a launcher start
        // and brings an existing task to the front instead of stacking a new copy.
        setPackage(null)
        addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/**
 * 判断 Activity 是否销毁
 * @receiver Activity
 * @return Boolean
 */
fun Activity.isSafe() = !isFinishing && !isDestroyed

/**
 * Activity是否全屏
 *
 * @return Boolean
 */
fun Activity?.isFullScreen(): Boolean = ((this?.window?.decorView?.systemUiVisibility ?: 0) and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0

/**
 * 获取活动是否允许轻巧的状态栏
 *
 * @return Boolean
 */
fun Activity?.isLightStatusBar(): Boolean {
    // A null activity or null window yields false.
    return this?.window?.run {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    } ?: false
}

/**
 * Activity状态栏是否透明
 *
 * @return Boolean
 */
fun Activity.isStatusBarTransparent(): Boolean = this.window?.run {
    // Counts as transparent only when the color is exactly 0 (Color.TRANSPARENT) and the light
    // flag is off.
    val systemUiFlags = decorView.systemUiVisibility
    systemUiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0 && statusBarColor == 0
} ?: false

/**
 * 是否透明Activity
 *
 * @return Boolean
 */
fun Activity.isWindowTranslucent() = theme.run {
    // Defaults to false when the theme lacks the attribute. The array is recycled after the single
    // read.
    val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
    typedArray.getBoolean(0, false).also {
        typedArray.recycle()
    }
}

/**
 * 执行活动并运行一个代码块
 *
 * @param action FragmentActivity.() -> Unit 要运行的代码
 */
infix inline fun FragmentActivity.securityRun(
        crossinline action: FragmentActivity.() -> Unit
) {
    // When the activity is finishing or destroyed, the action is skipped silently.
    val activity: FragmentActivity? = securityActivity()
    if (activity != null) {
        activity.action()
    }

}

/**
 * 安全上下文的活动
 *
 * @return FragmentActivity? 如果活动已销毁，则为null
 */
fun FragmentActivity.securityActivity() = if (this.isFinishing || this.isDestroyed) null else this

/**
 * 设置活动全屏
 *
 * @param fullScreen Boolean 是否全屏
 */
fun Activity.setFullScreen(fullScreen: Boolean) {
    val decorView = window.decorView
    // Only the FULLSCREEN bit is toggled; all other visibility flags are kept.
    decorView.systemUiVisibility = if (fullScreen) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
    }
}

/**
 * 设置暗状态栏
 */
fun Activity.setDarkStatusBar() = window.setDarkStatusBar()

/**
 * Does nothing when the dialog has no window.
 */
fun Dialog.setStatusBarColor(transparent: Boolean, opaqueColor: Int = Color.WHITE) {
    this.window?.setWindowStatusBarColor(transparent, opaqueColor)
}

fun Window.setDarkStatusBar() {
    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

/**
 * 设置活动状态的颜色栏
 *
 * @param transparent Boolean 是否透明的状态栏
 * @param opaqueColor Int 如果状态条不透明则使用该窗口的颜色
 */
fun Activity.setStatusBarColor(transparent: Boolean, opaqueColor: Int = Color.WHITE) {
    this.window?.setWindowStatusBarColor(transparent, opaqueColor)
}

/**
 * 设置浅色状态栏
 *
 * @receiver Activity
 */
fun Activity.setLightStatusBar() = window.setLightStatusBar()

fun Window.setLightStatusBar() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/**
 * 设置地位颜色
 *
 * @param transparent Boolean
 * @param opaqueColor Int 如果状态条不透明则使用该窗口的颜色
 */
private fun Window.setWindowStatusBarColor(transparent: Boolean, opaqueColor: Int = Color.WHITE) {
    // When transparent is true, opaqueColor is ignored.
    statusBarColor = if (transparent) Color.TRANSPARENT else opaqueColor
}

/**
 * The window helpers above in call form, `ActivityWindowUtils.x(target)`. Each member forwards to
 * the top-level function of the same name.
 */
object ActivityWindowUtils {

    /**
     * Runs [action] on every activity start until it returns true; see the top-level
     * registerLifecycleCallbacks.
     */
    @JvmStatic
    fun registerLifecycleCallbacks(action: (activity: Activity) -> Boolean) {
        unnamed.registerLifecycleCallbacks { activity -> action(activity) }
    }

    /**
     * Makes the status bar of [activity] transparent, following its theme's light bar flags.
     */
    @JvmStatic
    fun setupTransparentMode(activity: Activity) = activity.setupTransparentMode()

    /**
     * Clears the light status bar flag of [activity], so status bar icons are light.
     */
    @JvmStatic
    fun setDarkStatusBar(activity: Activity) = activity.setDarkStatusBar()

    /**
     * Clears the light status bar flag of [window], so status bar icons are light.
     */
    @JvmStatic
    fun setDarkStatusBar(window: Window) = window.setDarkStatusBar()

    /**
     * Sets the light status bar flag of [activity], so status bar icons are dark.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) = activity.setLightStatusBar()

    /**
     * Sets the light status bar flag of [window], so status bar icons are dark.
     */
    @JvmStatic
    fun setLightStatusBar(window: Window) = window.setLightStatusBar()

    /**
     * The android.R.id.content container of [activity].
     */
    @JvmStatic
    fun contentContainer(activity: Activity): FrameLayout = activity.contentContainer()

    /**
     * The first child of the content container of [activity], or null when it has none.
     */
    @JvmStatic
    fun contentView(activity: Activity): View? = activity.contentView()
}
