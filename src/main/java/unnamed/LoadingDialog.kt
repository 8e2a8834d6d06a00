package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The shared loading / error dialog of the pages. For a [LoadingState] it shows a spinner with the
 * state's text; for an [ErrorDialogState] its icon, message and, when the state has something to
 * retry, a refresh button that closes the dialog and runs onRefresh. Views are built in code.
 */
class LoadingDialog : DialogFragment() {

    /** The state shown; kept by the instance only, so a restored dialog closes itself. */
    var state: ContentBase? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (state == null) dismissAllowingStateLoss()
        isCancelable = state is ErrorDialogState
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = Dialog(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        when (val current = state) {
            is ErrorDialogState -> {
                current.icon?.let { icon -> root.addView(ImageView(context).apply { setImageDrawable(icon) }) }
                if (!current.message.isNullOrEmpty()) {
                    root.addView(TextView(context).apply { text = current.message; gravity = Gravity.CENTER })
                }
                if (current.showRefreshButton()) {
                    root.addView(Button(context).apply {
                        current.actionText?.let { text = it } ?: setText(android.R.string.ok)
                        setOnClickListener {
                            dismissAllowingStateLoss()
                            current.onRefresh?.invoke()
                        }
                    })
                }
            }
            is LoadingState -> {
                root.addView(ProgressBar(context))
                if (current.messageRes != 0) {
                    root.addView(TextView(context).apply { setText(current.messageRes); gravity = Gravity.CENTER })
                }
                dialog.setCanceledOnTouchOutside(false)
            }
            else -> Unit
        }
        dialog.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        return dialog
    }

    companion object {
        private const val TAG = "LoadingDialog"

        /**
         * Shows a new dialog for [state] in [fragmentManager] (allowing state loss) and returns it.
         * Nothing is shown when the manager has been destroyed.
         */
        fun show(state: ContentBase, fragmentManager: FragmentManager): LoadingDialog {
            val dialog = LoadingDialog()
            dialog.state = state
            if (!fragmentManager.isDestroyed) {
                fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
            }
            return dialog
        }
    }
}
