/*
 * Keeps only the UgcTextTag entries of a tag list, in order.
 */
package unnamed

import androidx.arch.core.util.Function

class ChatItemFilterFunction : Function<List<UgcTag>, List<UgcTextTag>> {
    override fun apply(tags: List<UgcTag>): List<UgcTextTag> {
        return tags.filterIsInstance<UgcTextTag>()
    }
}
