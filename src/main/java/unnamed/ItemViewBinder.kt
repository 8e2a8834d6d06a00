/*
 * Declares a preview hook that implementors call on an AvatarBatchFragment receiver.
 */
package unnamed

import android.view.View

interface ItemViewBinder {
    fun AvatarBatchFragment.onPreview(
        item: AvatarBatchFragment.AvatarAdapter.AvatarItem,
        itemView: View
    )
}
