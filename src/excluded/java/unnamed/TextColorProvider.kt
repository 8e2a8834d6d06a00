/*
 * Returns the label text color: white_65 in dark mode, otherwise c1_65.
 */
package unnamed

import com.garsaren.glow.common.util.R

object TextColorProvider : () -> Int {

    override fun invoke(): Int {
        return getColor(if (MarkdownRenderer.config.isDarkMode) R.color.white_65 else R.color.c1_65)
    }
}
