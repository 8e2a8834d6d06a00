/*
 * A top-level lambda that returns a fixed text for the highlight animation.
 */
package unnamed

val HighlightAnimationTextProvider = { "该做高亮动画啦" }
