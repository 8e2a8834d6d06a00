package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.user.impl.R

/**
 * Lets the user pick a gender (1 = male, 2 = female) and whether it also applies to all their
 * chat roles. Choosing a gender closes the dialog and hands both values to the callback; closing
 * it otherwise calls nothing. Restored by the system (after a rotation, say), it has no callback
 * and closes at once.
 */
class GenderEditDialog : DialogFragment() {

    private var onChosen: ((gender: Int, syncToAll: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onChosen == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val syncBox = CheckBox(context).apply {
            text = getString(R.string.homeuser_gender_sync_all)
            val padding = 20.intDpToPx()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        val names = arrayOf(getString(R.string.homeuser_gender_male), getString(R.string.homeuser_gender_female))
        return AlertDialog.Builder(context)
            .setTitle(R.string.homeuser_edit_gender)
            .setItems(names) { _, which ->
                onChosen?.invoke(which + 1, syncBox.isChecked)
            }
            .setView(syncBox)
            .create()
    }

    companion object {
        private const val TAG = "GenderEditDialog"

        /** Shows the picker in [fragmentManager]; [onChosen] gets the gender and the sync choice. */
        fun show(fragmentManager: FragmentManager, onChosen: (gender: Int, syncToAll: Boolean) -> Unit) {
            GenderEditDialog().apply { this.onChosen = onChosen }.show(fragmentManager, TAG)
        }
    }
}
