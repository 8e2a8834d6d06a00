package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the dialogs that slide up from the bottom. A subclass names its layout in [layoutId]
 * and binds the inflated view in [bindView]; the binding is then available as [binding] until the
 * view is destroyed. The dialog is a material BottomSheetDialog (unless [isBottomSheet] says
 * otherwise), set up from [isSkipCollapsed] and [isFullHeight].
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Layout inflated as the sheet's content.
     */
    abstract val layoutId: Int

    /**
     * Creates the binding of the freshly inflated content view; called once per view.
     */
    abstract fun bindView(view: View): ViewBinding

    /**
     * The view model of this dialog; subclasses override it with their own. By default a plain
     * BaseViewModel scoped to this fragment.
     */
    open val viewModel: BaseViewModel by viewModels()

    private var viewBinding: ViewBinding? = null

    /**
     * The binding made by [bindView]. Reading it before onCreateView or after onDestroyView
     * throws IllegalStateException; check [isBindingInitialized] first where that can happen.
     */
    open val binding: ViewBinding
        get() = viewBinding ?: throw IllegalStateException("${javaClass.simpleName}: binding read outside the view's lifetime")

    /**
     * True while the content view and its binding exist.
     */
    fun isBindingInitialized(): Boolean = viewBinding != null

    /**
     * True while the dialog is on screen.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * Whether the dialog is a bottom sheet (the default); false shows a plain centered dialog
     * with the same content.
     */
    open fun isBottomSheet(): Boolean = true

    /**
     * When true, the sheet skips the collapsed state: dragging it down hides it at once.
     */
    open fun isSkipCollapsed(): Boolean = false

    /**
     * When true, the sheet fills the screen's height and opens expanded.
     */
    open fun isFullHeight(): Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (!isBottomSheet()) {
            return AppCompatDialog(requireContext(), theme)
        }
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            behavior.skipCollapsed = isSkipCollapsed()
            if (isFullHeight()) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        viewBinding = bindView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }

    /**
     * Called from onViewCreated once the binding exists. By default it lets the binding's live
     * data follow the view's lifecycle when the binding is a data binding; subclasses that
     * override it should call super.
     */
    open fun initViews(view: View, savedInstanceState: Bundle?) {
        (viewBinding as? androidx.databinding.ViewDataBinding)?.let {
            if (it.lifecycleOwner == null) it.lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onStart() {
        super.onStart()
        if (isFullHeight()) {
            // The sheet's container exists only once the dialog is shown.
            val sheet = (dialog as? BottomSheetDialog)
                ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                sheet.layoutParams = it
            }
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
