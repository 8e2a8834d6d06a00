package unnamed

/**
 * Four refresh triggers, each paired with a fixed integer alias.
 */
enum class RefreshMode( val alias: Int) {
    AUTO_REFRESH(alias = 0),
    UP_LOAD_MORE(alias = 1),
    DOWN_REFRESH(alias = 2),
    BUTTON_REFRESH(alias = 3);
}
