package unnamed

import android.content.Context
import androidx.annotation.StringRes

/**
 * Resource, toast and guard helpers; each forwards to [ContextUtils].
 */
object ResHelper {

    /**
     * The string resource [id], formatted with [formatArgs]; same as [ContextUtils.getString].
     */
    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = ContextUtils.getString(id, *formatArgs)

    /**
     * Shows the string [strId] over the resumed activity; same as [ContextUtils.toastOnActivity].
     */
    @JvmStatic
    fun toastOnActivity(@StringRes strId: Int) = ContextUtils.toastOnActivity(strId)

    /**
     * The status bar height in pixels; same as [ContextUtils.getStatusBarHeight].
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ContextUtils.getStatusBarHeight(context)

    /**
     * Runs [block] and returns its result, or null if it throws; same as [ContextUtils.runSafely].
     */
    @JvmStatic
    fun <T> safeOp(block: () -> T): T? = ContextUtils.runSafely(block)
}
