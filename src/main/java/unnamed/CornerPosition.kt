/*
 * Names the two bottom corners a position can take.
 */
package unnamed

/**
 * 底部角落位置
 */
enum class CornerPosition {
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
