package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the app's main (home) activity. The activity class is named by [HomeActivityNameService],
 * so callers need not depend on the home module. The intent reuses a running home activity
 * (clear top + single top), which then receives it in onNewIntent; the "JUMP_TO_MAIN_FROM" extra
 * tells it why it was opened.
 */
object GlowRouter {

    /** Intent extra naming where the jump to the main page comes from, e.g. "JUMP_TO_MAIN_FROM_LOGIN". */
    const val EXTRA_JUMP_FROM = "JUMP_TO_MAIN_FROM"

    /** Intent extra holding the HomeAction (a Parcelable) for "JUMP_TO_MAIN_FROM_HOME_ACTION". */
    const val EXTRA_HOME_ACTION = "HOME_ACTION"

    /**
     * Builds the intent that opens the home activity, with [block] applied to it. A context that
     * is not an activity gets FLAG_ACTIVITY_NEW_TASK so the start is allowed.
     */
    @JvmStatic
    fun mainIntent(context: Context, block: Intent.() -> Unit = {}): Intent {
        val className = ServiceLocator.getFirst(HomeActivityNameService::class.java).getTargetClassName()
        return Intent().apply {
            setClassName(context.packageName, className)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            block()
        }
    }

    /** Starts the home activity from [context] with the intent built by [mainIntent]. */
    @JvmStatic
    fun startMainActivity(context: Context, block: Intent.() -> Unit = {}) {
        context.startActivity(mainIntent(context, block))
    }

    /** Starts the home activity with [EXTRA_JUMP_FROM] set to [from]. */
    @JvmStatic
    fun startMainFrom(context: Context, from: String) {
        startMainActivity(context) { putExtra(EXTRA_JUMP_FROM, from) }
    }
}

/** Starts the home activity from this context; see [GlowRouter.startMainActivity]. */
fun Context.startMainActivity(block: Intent.() -> Unit = {}) = GlowRouter.startMainActivity(this, block)

/** Starts the home activity from [context]; see [GlowRouter.startMainActivity]. */
@JvmName("startMainActivityWith")
fun startMainActivity(context: Context, block: Intent.() -> Unit = {}) = GlowRouter.startMainActivity(context, block)

/** Starts the home activity from this context, telling it it was opened from [from]. */
fun Context.startMainFrom(from: String) = GlowRouter.startMainFrom(this, from)

/** Starts the home activity from [context], telling it it was opened from [from]. */
@JvmName("startMainFromWith")
fun startMainFrom(context: Context, from: String) = GlowRouter.startMainFrom(context, from)
