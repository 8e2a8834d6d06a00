/*
 * Base dialog fragment that gets much of its behaviour by delegation to helper objects: fragment
 * results, view binding, window state, stay duration, dialog handling and permission requests.
 * Subclasses supply a layout id and a binding factory. onCreateView inflates the layout, binds it
 * and stores the binding against the view lifecycle owner. Open flags turn on event-bus
 * registration between attach and detach, window setup after the view is created, and
 * self-dismissal when state is restored. show only starts a transaction when the FragmentManager
 * can still accept it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R

abstract class BaseDialogFragment : DialogFragment(),
    FragmentResultHost by FragmentResultDelegate(),
    ViewBindingHost by ViewBindingHolder(),
    BindingFragment,
    WindowHost by ConfigHolder(),
    FragmentLifecycleHost by StayDurationTracker(),
    DialogHandler by DialogController(),
    KeyboardListener,
    FragmentDelegateOwner,
    PermissionRequester,
    PermissionRequestHost by PermissionDelegate() {

    /**
     * When true, onAttach registers this fragment with EventBusRegistry; onDetach unregisters it
     * whenever it is registered, whatever this flag says.
     */
    open val isEventBusEnabled: Boolean = false

    /**
     * When true, onViewCreated2 calls initWindowState with the activity window, scoped to the view
     * lifecycle owner.
     */
    open val isWindowEffectEnabled: Boolean = false

    /**
     * When true, a dialog recreated from saved state dismisses itself in onViewStateRestored
     * instead of appearing again.
     */
    open val isDismissOnRestoreEnabled: Boolean = true

    /**
     * Returning false makes onCreateView mark the dialog non-cancelable, including for touches
     * outside it.
     */
    open fun isCancelableDialog(): Boolean = true

    abstract fun getLayoutId(): Int

    abstract override fun bindView(view: View): ViewBinding

    /**
     * viewModels() scopes this model to the fragment, so it survives configuration changes.
     */
    open val viewModel: BaseViewModel by viewModels()

    override fun getTheme(): Int = R.style.CommonDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check keeps a repeated attach from registering the same instance twice.
        if (isEventBusEnabled && !EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<DialogFragment>.onCreate(savedInstanceState)
        // The state, fragment-result and stay-duration delegates are registered once per creation,
        // after the platform onCreate has run.
        registerStateContext()
        registerFragmentResultListener()
        registerStayDurationContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment has already built its dialog before onCreateView; if dialog is null, this
        // step is skipped.
        if (!isCancelableDialog()) {
            dialog?.let {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }
        // attachToRoot is false because the dialog attaches the view itself. The binding is tied
        // to viewLifecycleOwner rather than to the fragment, whose life outlasts its view.
        val inflate = inflater.inflate(getLayoutId(), container, false)
        val viewBinding = bindView(inflate)
        setBinding(viewBinding, viewLifecycleOwner)
        return inflate
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onHiddenChangedByStayDuration(hidden)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // super is not called. The result goes to the permission delegate together with the host
        // activity, and requireActivity throws if the fragment is detached.
        onPermissionsResult(requestCode, permissions, grantResults, requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated2 runs before observeData, so window setup is finished before the observers
        // start.
        onViewCreated2(view, savedInstanceState)
        observeData()
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super<BindingFragment>.onViewCreated2(view, savedInstanceState)
        if (isWindowEffectEnabled) {
            initWindowState(
                requireActivity(),
                this,
                lifecycleOwner = viewLifecycleOwner,
                window = requireActivity().window
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // savedInstanceState is non-null only on recreation, so a restored dialog closes itself.
        // dismissAllowingStateLoss avoids an exception when the state has already been saved.
        if (savedInstanceState != null && isDismissOnRestoreEnabled) {
            dismissAllowingStateLoss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When canShow is false, the call is skipped silently, instead of DialogFragment.show
        // throwing on a saved or destroyed manager or adding a duplicate.
        if (canShow(manager, tag)) super.show(manager, tag)
    }

    /**
     * True when [manager] can still take a transaction (neither destroyed nor past saving its
     * state), this dialog is not added yet, and no fragment with the same non-null [tag] is there.
     */
    private fun canShow(manager: FragmentManager, tag: String?): Boolean =
        !manager.isDestroyed && !manager.isStateSaved && !isAdded &&
            (tag == null || manager.findFragmentByTag(tag) == null)

    /**
     * Returns null while the fragment is not attached.
     */
    override fun getContext2(): Context? = context
}
