/*
 * Callbacks for keyboard hiding and height changes; both default to doing nothing.
 */
package unnamed

interface KeyboardListener {
    fun onKeyboardHidden() {}

    fun onKeyboardHeightChanged(keyboardHeight: Int) {}
}
