/*
 * Callback whose show hook runs with a UgcNpcAvatarSelectDialogFragment receiver and a
 * FragmentManager.
 */
package unnamed

import androidx.fragment.app.FragmentManager

interface DialogShowCallback {
    fun UgcNpcAvatarSelectDialogFragment.onShow(fm: FragmentManager)
}
