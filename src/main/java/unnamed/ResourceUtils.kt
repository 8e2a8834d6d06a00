package unnamed

import androidx.annotation.StringRes

/**
 * String lookup for code without a Context; forwards to [ContextUtils].
 */
object ResourceUtils {

    /**
     * The string resource [id], formatted with [formatArgs]; same as [ContextUtils.getString].
     */
    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = ContextUtils.getString(id, *formatArgs)
}
