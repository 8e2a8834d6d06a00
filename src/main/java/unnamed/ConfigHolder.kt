/*
 * Tracks whether the soft keyboard is open by listening to global layout passes on a window's root
 * view and comparing the visible display frame with a screen height that is measured once.
 * initWindowState must run before the other methods, because it fills the lateinit input method
 * manager, root view and listener that the show, hide and removal methods use. Each change in the
 * measured height updates keyboardHeight, sets the optional loading-state flag, notifies the
 * FragmentDelegateOwner and runs the registered show or hide callbacks. The keyboard counts as
 * visible only when the height exceeds twice the navigation bar height. Nonzero heights are also
 * saved to MMKV through the companion property.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.garsaren.glow.common.util.runOnceOnDestroy
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

internal open class ConfigHolder : WindowHost {

    companion object {
        /**
         * Last nonzero keyboard height, stored in the default MMKV instance under keyboard_height,
         * so it is shared by all instances and persists beyond this object.
         */
        var keyboardHeight: Int by PrimitiveMmkvDelegate(Int::class, MMKV.defaultMMKV(), "keyboard_height", null)
    }

    private lateinit var rootView: View
    private lateinit var inputMethodManager: InputMethodManager
    private var keyboardState: LoadingStateProvider? = null
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Base of the visibility cutoff: with a 48px navigation bar, the height difference must exceed
     * 96 to count as an open keyboard.
     */
    private val threshold = MainThreadRunner.getNavigationBarHeight(AppHolder.instance.context) // 屏幕底部导航栏高度
    var keyboardHeight: Int = 0
        set(value) {
            field = value
            // Only nonzero heights are copied to the persisted companion value (the qualified name
            // targets it), so a closed keyboard leaves the last known height in place.
            if (value != 0) {
                ConfigHolder.keyboardHeight = value
            }
        }
    /**
     * Baseline for the keyboard height; it is computed on the first layout pass while still 0 and
     * then reused, and hosts expose it through getWindowFlags.
     */
    var screenHeight = 0

    /**
     * Run on every change to a visible height, including a move from one visible height to
     * another.
     */
    private val showCallbacks = ArrayList<() -> Unit>()

    /**
     * Run on every change to a height at or below the visibility cutoff.
     */
    private val hideCallbacks = ArrayList<() -> Unit>()

    /**
     * Walks up the parent chain and returns the first ancestor that is a WindowHost but not a
     * dialog, or null at the top, so a dialog can reuse its host's screen height.
     */
    private fun DialogFragment.resolveHost(): WindowHost? {
        var parentFragment = this.parentFragment
        while (parentFragment != null) {
            if (parentFragment is WindowHost && parentFragment !is DialogFragment) {
                return parentFragment
            }
            parentFragment = parentFragment.parentFragment
        }
        return null
    }

    /**
     * The test is strictly greater: with a threshold of 126, a difference of 300 counts as
     * visible, while 126 and 252 count as hidden.
     */
    private fun isKeyboardVisible(heightDiff: Int): Boolean {
        return heightDiff > threshold * 2
    }

    override fun isWindowReady(): Boolean {
        return isKeyboardVisible(keyboardHeight)
    }

    /**
     * Runs the callback at once if the keyboard is open now, and also keeps it for later openings.
     */
    override fun addResumeCallback(callback: () -> Unit) {
        if (isKeyboardVisible(keyboardHeight)) {
            callback.invoke()
        }
        showCallbacks.add(callback)
    }

    /**
     * Mirror of addResumeCallback: runs the callback at once when the keyboard is closed and keeps
     * it for later closings.
     */
    override fun addWindowCallback(callback: () -> Unit) {
        if (!isKeyboardVisible(keyboardHeight)) {
            callback.invoke()
        }
        hideCallbacks.add(callback)
    }

    override fun setViewFlags(view: View?, flags: Int) {
        if (view == null) return
        // Focus is cleared even when the keyboard is closed; the hide request is sent only when it
        // is open.
        view.clearFocus()
        if (isKeyboardVisible(keyboardHeight)) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, flags)
        }
    }

    override fun setWindowFlags(window: Window?, flags: Int) {
        if (window == null) return
        if (isKeyboardVisible(keyboardHeight)) {
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, flags)
        }
    }

    /**
     * Unlike setWindowFlags, this sends the hide request without checking the tracked height.
     */
    override fun setupWindowFlags(window: Window) {
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    override fun resetWindowState() {
        // listener is assigned after rootView, so an initialized listener implies rootView is set;
        // the isAlive check avoids calling removal on a dead observer, which throws.
        if (this::listener.isInitialized) {
            rootView.viewTreeObserver
                .takeIf { treeObserver -> treeObserver?.isAlive == true }
                ?.removeOnGlobalLayoutListener(listener)
        }
    }

    override fun setupKeyboardListener(view: View?) {
        // Shows the keyboard only when it is tracked as closed and the view actually took focus.
        if (view != null && !isKeyboardVisible(keyboardHeight) && view.requestFocus()) {
            inputMethodManager.showSoftInput(view, 0)
        }
    }

    // -1: no view, -2: keyboard already shown, otherwise 1 on success and 0 on failure
    override fun getInputType(editText: EditText?): Int {
        return when {
            editText == null -> -1
            !isKeyboardVisible(keyboardHeight) -> {
                editText.requestFocus()
                if (inputMethodManager.showSoftInput(editText, 0)) {
                    1
                } else {
                    0
                }
            }
            else -> -2
        }
    }

    override fun getSoftInputMode(): Int = keyboardHeight

    /**
     * Exposes screenHeight; a dialog's listener reads it from its host through resolveHost.
     */
    override fun getWindowFlags(): Int = screenHeight

    /**
     * Hides the keyboard from the focused view of the activity, or its window without one. Works
     * before tracking starts, as it asks the input method itself.
     */
    override fun Activity.hideKeyboard() {
        val token = (currentFocus ?: window?.decorView)?.windowToken ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    /**
     * Hides the keyboard from the fragment's focused view (or its view), falling back to the
     * activity.
     */
    override fun Fragment.hideKeyboard() {
        val root = view
        val token = (root?.findFocus() ?: root)?.windowToken
        if (root == null || token == null) {
            activity?.hideKeyboard()
            return
        }
        (root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    /**
     * If the decor view has no root view, this returns with the manager set and listener unset, so
     * resetWindowState then does nothing.
     */
    override fun initWindowState(
        activity: Activity,
        callback: FragmentDelegateOwner,
        loadingState: LoadingStateProvider?,
        lifecycleOwner: LifecycleOwner,
        window: Window
    ) {
        keyboardState = loadingState
        inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        rootView = window.decorView.rootView ?: return
        // The listener reaches the owner and the root view through weak references, and it skips
        // the pass once the root view is gone.
        val windowRef = WeakReference(callback)
        val rootViewWrf = WeakReference(rootView)
        this.listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootView = rootViewWrf.get()
                if (rootView == null) {
                    return
                }
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                // Measured once. A dialog takes its host's screen height when that is positive,
                // and otherwise uses the frame bottom. A value below the display height is raised
                // to it, with the status bar added when the layout is fullscreen. Example: a frame
                // bottom of 2200 with a display of 2340 gives 2340.
                if (screenHeight == 0) {
                    val bottom: Int = when {
                        callback is DialogFragment -> {
                            val host = callback.resolveHost()
                            (host?.getWindowFlags() ?: 0)
                                .takeIf { it > 0 }
                                ?: rect.bottom
                        }
                        else -> rect.bottom
                    }
                    screenHeight = bottom
                    if (screenHeight < rootView.resources.displayMetrics.heightPixels) {
                        screenHeight = rootView.resources.displayMetrics.heightPixels
                        // 加上statusBar的高度
                        if (rootView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
                            screenHeight += MainThreadRunner.getStatusBarHeight(rootView.context)
                        }
                    }
                }
                // Example: a screenHeight of 2340 with a frame bottom of 1500 gives 840, which is
                // open; a bottom of 2214 gives 126, which is closed with a threshold of 126.
                val h = screenHeight - rect.bottom
                // Acting only on a change keeps repeated layout passes with the same height from
                // notifying again.
                if (keyboardHeight != h) {
                    keyboardHeight = h
                    val isHeightVisible = isKeyboardVisible(h)
                    if (isHeightVisible) {
                        loadingState?.loadingState?.value = true
                        windowRef.get()?.onKeyboardHeightChanged(h)
                        showCallbacks.forEach { it.invoke() }
                    } else {
                        loadingState?.loadingState?.value = false
                        windowRef.get()?.onKeyboardHidden()
                        hideCallbacks.forEach { it.invoke() }
                    }
                }
            }
        }
        rootView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        // Removal of the listener is tied to the lifecycle owner's destruction.
        lifecycleOwner.runOnceOnDestroy {
            resetWindowState()
        }
    }
}
