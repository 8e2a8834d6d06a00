package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garsaren.glow.common.util.AppFrontBackHelper

/**
 * Resource, screen, keyboard and main-thread helpers for code without a Context. The resource and
 * screen members forward to [ContextUtils].
 */
object ResUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The string resource [id]; same as [ContextUtils.getString].
     */
    @JvmStatic
    fun getString(@StringRes id: Int): String = ContextUtils.getString(id)

    /**
     * The string resource [id] formatted with [formatArgs]; same as [ContextUtils.getString].
     */
    @JvmStatic
    fun formatString(@StringRes id: Int, vararg formatArgs: Any?): String = ContextUtils.getString(id, *formatArgs)

    /**
     * The colour resource [id]; same as [ContextUtils.getColor].
     */
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextUtils.getColor(id)

    /**
     * The drawable resource [id], or null for id 0 or a failed load; same as
     * [ContextUtils.getDrawable].
     */
    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextUtils.getDrawable(id)

    /**
     * The longer side of the screen in pixels; same as [ContextUtils.getScreenHeight].
     */
    @JvmStatic
    fun screenHeight(context: Context): Int = ContextUtils.getScreenHeight(context)

    /**
     * Runs [action] on the main thread later, after what is already queued there; its result is
     * dropped.
     */
    @JvmStatic
    fun post(action: () -> Any?) {
        mainHandler.post { action() }
    }

    /**
     * Hides the soft keyboard of the resumed activity, whichever view holds it. Does nothing when
     * no activity is resumed.
     */
    @JvmStatic
    fun dismissKeyboard() {
        val activity: Activity = AppFrontBackHelper.getResumedActivity() ?: return
        val token = (activity.currentFocus ?: activity.window?.decorView)?.windowToken ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(token, 0)
    }
}
