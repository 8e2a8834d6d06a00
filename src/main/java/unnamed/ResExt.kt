package unnamed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * The string resource [id], formatted with [formatArgs]; same as [ContextUtils.getString].
 */
fun resString(@StringRes id: Int, vararg formatArgs: Any?): String = ContextUtils.getString(id, *formatArgs)

/**
 * The colour resource [id] for the application; same as [ContextUtils.getColor].
 */
fun resColor(@ColorRes id: Int): Int = ContextUtils.getColor(id)

/**
 * The colour resource [id] for [context] (its theme applies); same as [ContextUtils.getColor].
 */
fun resColor(context: Context, @ColorRes id: Int): Int = ContextUtils.getColor(context, id)
