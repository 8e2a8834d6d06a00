package glow.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import glow.server.GlowServer
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/**
 * The README's start command: runs the backend replacement (stubs/server) on a loopback port,
 * points the app's base-URL setting at it, and starts the app under Robolectric from its manifest
 * (the Application, then the launcher activity). Then it takes the user steps given in the system
 * property `start.steps`, separated by `;`:
 *
 * - `tap:<text or view id>` clicks the view showing that text (or with that id name), or the link
 *   of that text inside a text; a row of a list (an AdapterView) is picked through the list's item click,
 * - `hold:<text or view id>` long-clicks the view showing that text (or with that id name); a tap or a
 *   long click on a disabled view does nothing,
 * - `swipe:left` and `swipe:up` drag a finger from right to left or from bottom to top across the topmost
 *   window (the dialog's when one shows, else the top page's), as touch events to it,
 * - `type:<view id or hint>=<text>` types into a text field, the last one on screen of that name (`{sms}`
 *   in the text stands for the code of the last SMS the backend sent),
 * - `back` presses back, `wait:<ms>` lets that much time pass.
 *
 * An activity that another opens pauses and stops, and comes back (with the result it was waiting
 * for) when the one on top finishes: the finished one gives way right after the step or the
 * main-thread message in which it finished, before the next message runs. An intent with CLEAR_TOP
 * and SINGLE_TOP goes to an open activity of its class, and those above it finish. An activity the app recreates (Activity.recreate,
 * a new night mode) is built anew in its place, with the configuration then in force.
 *
 * After the start and after each step it prints the texts of what is on screen (the top activity,
 * its dialog and popups over it; those of the activities underneath stay hidden) and writes a PNG of it under `target/start/`.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = GlowServer().start()
        System.setProperty("glow.base_url", server.baseUrl)
        println("[start] backend on ${server.baseUrl}")
        // The user reads the SMS: a `type:` step may write {sms} for the last code the backend sent.
        thread(isDaemon = true) {
            while (true) {
                server.accounts.smsOutbox.lastOrNull()?.let { System.setProperty("start.sms", it.code) }
                Thread.sleep(50)
            }
        }
        val result = JUnitCore.runClasses(StartSession::class.java)
        result.failures.forEach { println("[start] failed: ${it.message}\n${it.trace}") }
        server.stop()
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The app's run; a JUnit class only because Robolectric runs code through its test runner. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartSession {
    private val activities = ArrayList<ActivityController<out Activity>>()
    /**
     * Each opened activity's opener and the intent it was opened with, to hand its result back; kept
     * by controller, as [stopped] is, since an activity the app recreates is a new one in the same controller.
     */
    private val openers = HashMap<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Intent>>()
    /** The activities under another, paused and stopped. */
    private val stopped = HashSet<ActivityController<out Activity>>()
    private val shots = File("target/start").apply { mkdirs() }
    private var stepNumber = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's own night setting follows the app's choice (AppCompat's night mode), as the
        // app's recreated pages expect; Robolectric's configuration otherwise stays in the day.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            /** Sets the phone's night setting to the app's night mode, where they differ. */
            fun followNightMode() {
                val night = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                val isNight = app.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                if (night != isNight) RuntimeEnvironment.setQualifiers(if (night) "+night" else "+notnight")
            }
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) = followNightMode()
            // An activity the app recreates (a new night mode) is built anew right after the old one
            // goes: the setting changes before that, so the new one is built with it.
            override fun onActivityPostDestroyed(activity: Activity) { if (activity.isChangingConfigurations) followNightMode() }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        open(launch)
        show("start")
        val steps = System.getProperty("start.steps").orEmpty()
        steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            perform(step)
            show(step)
        }
    }

    private fun perform(step: String) {
        val verb = step.substringBefore(':')
        val argument = step.substringAfter(':', "")
        when (verb) {
            // As a finger does: the tap reaches the innermost view around that text that handles clicks.
            "tap" -> find(argument)?.let { tap(it) } ?: link(argument)?.let { (view, span) -> span.onClick(view) } ?: error("nothing on screen shows \"$argument\"")
            // The long click reaches the innermost view around that text that handles long clicks.
            // A disabled view takes the finger and does nothing.
            "hold" -> (find(argument) ?: error("nothing on screen shows \"$argument\"")).let { view ->
                (generateSequence(view) { it.parent as? View }.firstOrNull { it.isLongClickable } ?: view).takeIf { it.isEnabled }?.performLongClick()
            }
            "swipe" -> swipe(argument)
            "type" -> {
                val field = find(argument.substringBefore('='), last = true) as? EditText
                    ?: error("no text field \"${argument.substringBefore('=')}\"")
                field.setText(argument.substringAfter('=').replace("{sms}", System.getProperty("start.sms").orEmpty()))
            }
            "back" -> dialog()?.onBackPressed() ?: top()?.onBackPressed()
            "wait" -> settle(argument.toLongOrNull() ?: 1000L)
            else -> error("unknown step \"$step\"")
        }
        settle(300)
    }

    /**
     * Taps [view] as a finger does: the innermost view around it that handles clicks takes the tap
     * (and does nothing when it is disabled), and a row of a list that doesn't handle it itself
     * goes to the list's item click.
     */
    private fun tap(view: View) {
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() || it.parent is AdapterView<*> } ?: view
        val list = target.parent as? AdapterView<*>
        if (!target.isEnabled) return
        if (list == null || target.hasOnClickListeners()) target.performClick()
        else list.getPositionForView(target).let { list.performItemClick(target, it, list.getItemIdAtPosition(it)) }
    }

    /**
     * Drags a finger across the middle of the topmost window (the dialog's when one shows, else the
     * top page's), from right to left or from bottom to top: down, moves and up go to the window as
     * touch events, with a frame drawn and time passing between them, so the app's own gesture code
     * (a drawer, a list that scrolls) decides what the swipe does.
     */
    private fun swipe(direction: String) {
        val root = dialog()?.window?.decorView ?: top()?.window?.decorView ?: error("no page to swipe")
        val down = SystemClock.uptimeMillis()
        val steps = listOf(0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f)
        steps.forEachIndexed { i, step ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; steps.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val (x, y) = when (direction) {
                "left" -> Pair(root.width * step, root.height / 2f)
                // From 80% of the height up to 20%, so the finger starts above a button at the bottom.
                "up" -> Pair(root.width / 2f, root.height * (0.125f + step * 0.75f))
                else -> error("unknown swipe \"$direction\"")
            }
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).let { root.dispatchTouchEvent(it); it.recycle() }
            settle(16)
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /**
     * Lets [millis] pass: real time for the app's worker threads, looper time for the main thread.
     * The main thread's messages run one at a time, and after the step and after each message an
     * activity that finished gives way (pauses and goes, the one under it resumes) and one the app
     * asked for starts, before the next message runs, as on a phone.
     */
    private fun settle(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        do {
            startRequestedActivities()
            val slice = minOf(left, 100L)
            Thread.sleep(slice)
            val end = SystemClock.uptimeMillis() + slice
            while (true) {
                // A frame moves the clock on by itself, so a running animation stops at the slice's end.
                if (!looper.isIdle && SystemClock.uptimeMillis() < end) {
                    looper.runOneTask()
                    startRequestedActivities()
                    continue
                }
                val next = looper.nextScheduledTaskTime.toMillis().takeIf { it in 1..end } ?: end
                if (next <= SystemClock.uptimeMillis()) break
                ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()))
            }
            left -= slice
        } while (left > 0)
    }

    private fun open(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an open activity of that class back: those above it
        // finish, and it gets the intent (onNewIntent).
        val clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activities.lastOrNull { intent.flags and clearTop == clearTop && it.get().javaClass == type && !it.get().isFinishing }?.let { existing ->
            activities.dropWhile { it !== existing }.drop(1).filter { !it.get().isFinishing }.forEach { it.get().finish() }
            existing.newIntent(intent)
            return
        }
        val opener = activities.lastOrNull()
        opener?.let { shadowOf(Looper.getMainLooper()).idle() }
        val opened = Robolectric.buildActivity(type, intent).setup()
        opener?.takeIf { !it.get().isFinishing }?.let {
            it.pause().stop()
            stopped += it
            openers[opened] = it to intent
        }
        activities += opened
    }

    /** Starts what the app asked to start (Robolectric records startActivity calls). */
    private fun startRequestedActivities() {
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = shadowApp.nextStartedActivity ?: break
            if (next.component != null) open(next)
        }
        activities.forEach { controller ->
            val activity = controller.get()
            if (activity.isFinishing && !activity.isDestroyed) {
                if (!stopped.remove(controller)) controller.pause().stop()
                controller.destroy()
                // The result goes to an opener that asked for one (Robolectric knows its request code).
                openers.remove(controller)?.let { (opener, intent) ->
                    if (!opener.get().isDestroyed) runCatching { shadowOf(opener.get()).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
                }
            }
        }
        activities.removeAll { it.get().isDestroyed }
        activities.lastOrNull()?.takeIf { stopped.remove(it) }?.restart()?.resume()
    }

    private fun top(): Activity? = activities.lastOrNull()?.get()

    /** The dialog showing over the top activity, the latest first. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it.ownerActivity ?: activityOf(it.context) ?: top()) === top() }

    /** Popup windows (menus, toasts) showing over the top activity, the latest first. */
    private fun popups(): List<View> {
        val windows = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        @Suppress("UNCHECKED_CAST")
        val views = windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>
        return views.filter { popup ->
            popup.isShown && popup.javaClass.name.startsWith("android.widget.PopupWindow") && (activityOf(popup.context) ?: top()) === top() &&
                // A popup goes with the window it was shown from (a finished page's toast goes with the page).
                views.any { it !== popup && it.windowToken != null && it.windowToken === (popup.layoutParams as? WindowManager.LayoutParams)?.token }
        }.asReversed()
    }

    /** The activity a window's context belongs to (the top one's dialogs and popups are those shown). */
    private fun activityOf(context: Context): Activity? =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    private fun roots(): List<View> = popups() + listOfNotNull(dialog()?.window?.decorView, top()?.window?.decorView)

    private fun find(label: String, last: Boolean = false): View? = roots().firstNotNullOfOrNull { root ->
        views(root).filter { view ->
            view.isShown && ((view as? TextView)?.let { it.text.toString() == label || it.hint?.toString() == label } == true ||
                (view.id != View.NO_ID && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() == label))
        }.let { if (last) it.lastOrNull() else it.firstOrNull() }
    }

    /** A link (clickable span) covering exactly [label] in a text on screen, with its view. */
    private fun link(label: String): Pair<TextView, ClickableSpan>? = roots().asSequence().flatMap { views(it) }
        .filterIsInstance<TextView>().filter { it.isShown }.firstNotNullOfOrNull { view ->
            (view.text as? Spanned)?.let { text ->
                text.getSpans(0, text.length, ClickableSpan::class.java)
                    .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }?.let { view to it }
            }
        }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun show(step: String) {
        stepNumber++
        // The screen is drawn first: a frame moves the app's animations on (a drawer that closes
        // hides its views when its slide ends), so the texts printed are those of the drawn screen.
        val bitmap = listOfNotNull(dialog()?.window?.decorView, top()?.window?.decorView).firstOrNull()
            ?.takeIf { it.width > 0 && it.height > 0 }
            ?.let { root -> Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) } }
        val screen = top()?.javaClass?.simpleName ?: "no activity"
        println("[screen $stepNumber after \"$step\"] $screen${if (dialog() != null) " + dialog" else ""}${if (popups().isNotEmpty()) " + popup" else ""}")
        roots().forEach { root ->
            views(root).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }
                .forEach { println("  $it") }
        }
        bitmap?.let { picture ->
            val file = File(shots, "screen-$stepNumber.png")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (screenshot ${file.path})")
        }
    }
}
