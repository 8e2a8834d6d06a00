/*
 * Screen events, each paired with an integer value.
 */
package unnamed

enum class ScreenEvent(val value: Int) {

    //打开页面 1
    OPEN_SCREEN(1),
}
