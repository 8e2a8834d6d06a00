package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.util.R
import java.lang.ref.WeakReference

/**
 * Keeps the night-mode state of one view, for views that implement [NightModeAware] by
 * delegating to it. The state starts as day; [setIsNightMode] changes it, publishes it through
 * [nightModeLiveData], applies the night values read from the view's `DayNight` attributes and
 * redraws the view.
 *
 * The base helper handles `nightBackground`: while night, the view shows that background instead
 * of its own, and gets its own back when switched to day. Subclasses for particular view types
 * read more attributes in [readAttributes] and apply them in [onNightModeChanged].
 *
 * The companion answers app-wide questions: whether the system or the app is in night mode.
 */
open class NightModeHelper<T : View> : NightModeAware<T> {

    /**
     * Weak, so the helper never keeps a detached view alive.
     */
    private var target: WeakReference<T>? = null

    @Volatile
    private var nightMode = false

    private val liveData = MutableLiveData(false)

    /**
     * The background shown while night, from `nightBackground`; null leaves the background alone.
     */
    protected var nightBackground: Drawable? = null

    /**
     * The view's own background, captured when night values are applied, restored for day.
     */
    private var dayBackground: Drawable? = null

    /**
     * The view given to [init], or null before init or once it has been collected.
     */
    protected fun getTarget(): T? = target?.get()

    override val isNightMode: Boolean
        get() = nightMode

    /**
     * Emits the new state after each change. Changes made off the main thread arrive later,
     * posted to it.
     */
    override val nightModeLiveData: LiveData<Boolean>
        get() = liveData

    /**
     * Binds the helper to [view] and reads the night values from [attrs] (the view's own
     * attributes; null when the view is made in code, then no night values are set).
     */
    override fun init(view: T, context: Context, attrs: AttributeSet?) {
        target = WeakReference(view)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.DayNight)
            try {
                readAttributes(attributes)
            } finally {
                attributes.recycle()
            }
        }
    }

    /**
     * Reads the night values this helper applies from the view's `DayNight` attributes.
     * Subclasses that read more call super first.
     */
    protected open fun readAttributes(attributes: TypedArray) {
        nightBackground = attributes.getDrawable(R.styleable.DayNight_nightBackground)
    }

    /**
     * Sets the state. Setting the current state again does nothing; a change is published, the
     * night values are applied to (or removed from) the view, and the view is redrawn.
     */
    override fun setIsNightMode(isNightMode: Boolean) {
        if (nightMode == isNightMode) return
        nightMode = isNightMode
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = isNightMode
        } else {
            liveData.postValue(isNightMode)
        }
        val view = getTarget() ?: return
        onNightModeChanged(view, isNightMode)
        view.postInvalidate()
    }

    /**
     * Applies the night values to [view] when [isNightMode], or restores the day values. Runs once
     * per change of state. Subclasses call super to keep the background handling.
     */
    protected open fun onNightModeChanged(view: T, isNightMode: Boolean) {
        val darkBackground = nightBackground ?: return
        if (isNightMode) {
            dayBackground = view.background
            view.background = darkBackground
        } else {
            view.background = dayBackground
            dayBackground = null
        }
    }

    companion object {

        /**
         * Whether the system (not this app) is in night mode, from the system configuration.
         */
        @JvmStatic
        fun isSystemNightMode(): Boolean =
            (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

        /**
         * Whether the app shows its night theme: always for MODE_NIGHT_YES, never for
         * MODE_NIGHT_NO, and as the system does for any other default night mode.
         */
        @JvmStatic
        fun isAppNightMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> isSystemNightMode()
        }
    }
}
