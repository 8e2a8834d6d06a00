/*
 * Shows a dialog laid out at the bottom of the screen with an old and a new avatar, and runs a
 * caller-supplied callback when the user confirms. The companion's show puts both URLs in the
 * fragment arguments, where they are read lazily on first access, while the callback is set as a
 * plain field and is not stored in the bundle. The layout's data binding uses the fragment itself
 * as its view model, so binding expressions can call confirm, showOldAvatar and showNewAvatar.
 */
package unnamed

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.safeDismiss

class NpcUpgradeLookDialogFragment : BaseDialogFragment() {
    companion object {
        const val ARG_OLD_AVATAR_URL = "OLD_AVATAR_URL"
        const val ARG_NEW_AVATAR_URL = "NEW_AVATAR_URL"

        fun show(
            fm: FragmentManager,
            oldAvatarUrl: String,
            newAvatarUrl: String,
            onConfirm: () -> Unit
        ) {
            NpcUpgradeLookDialogFragment().apply {
                arguments = bundleOf(
                    ARG_OLD_AVATAR_URL to oldAvatarUrl,
                    ARG_NEW_AVATAR_URL to newAvatarUrl
                )
                // The callback exists only on this instance, so a fragment the FragmentManager
                // recreates starts with onConfirm null, and confirm then only dismisses.
                this.onConfirm = onConfirm
            }.show(fm, TAG)
        }

        const val TAG = "NpcDetailUpgradeLookDialogFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.npc_detail_upgrade_look_dialog
    }

    override val viewBinding: NpcDetailUpgradeLookDialogBinding
        get() = super.viewBinding as NpcDetailUpgradeLookDialogBinding

    var onConfirm : (() -> Unit)? = null

    /**
     * The argument is read once, on first access; with no arguments or a missing key the value
     * stays null, and the matching show method loads nothing.
     */
    private val oldAvatarUrlLazy = lazy { arguments?.getString(ARG_OLD_AVATAR_URL) }

    private val newAvatarUrlLazy = lazy { arguments?.getString(ARG_NEW_AVATAR_URL) }

    override fun getTheme(): Int {
        return R.style.CommonDialog_Bottom
    }

    override fun bindView(view: View): ViewBinding {
        return NpcDetailUpgradeLookDialogBinding.bind(view).apply {
            viewModel = this@NpcUpgradeLookDialogFragment
            lifecycleOwner = this@NpcUpgradeLookDialogFragment
            executePendingBindings()
        }.also {
            dialog?.layoutBottom()
        }
    }

    fun confirm() {
        onConfirm?.invoke()
        safeDismiss()
    }

    fun showNewAvatar() {
        if (!isSafeForUI()) {
            return
        }
        newAvatarUrl?.let { avatar ->
            viewBinding.upgradeLookNewIv.loadImage(avatar)
        }
    }

    fun showOldAvatar() {
        if (!isSafeForUI()) {
            return
        }
        oldAvatarUrl?.let { avatar ->
            viewBinding.upgradeLookOldIv.loadImage(avatar)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    val newAvatarUrl: String? by newAvatarUrlLazy

    val oldAvatarUrl: String? by oldAvatarUrlLazy

}
