package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models. Besides the ViewModel lifecycle it carries [loadingState], which
 * the hosting screen observes to show and hide its loading and error dialogs (see
 * DialogController). It has a public no-argument constructor, so the default factory can create
 * it for screens that don't name a view model of their own.
 */
open class BaseViewModel : ViewModel() {

    /**
     * The dialog state of the hosting screen: [LoadingState] shows the loading dialog (after a
     * short delay), ErrorDialogState shows the error dialog, TextContent dismisses both. It holds
     * no value until the first state is published. Set it from the main thread with value, or from
     * any thread with postValue.
     */
    val loadingState: MutableLiveData<ContentBase> = MutableLiveData()

    /**
     * How many hosts (fragments or activities) have attached to this view model so far; an
     * activity-scoped view model is shared, so several screens may count here.
     */
    var attachedHostCount: Int = 0
        private set

    /**
     * Called by a hosting screen when it attaches (after its own onAttach), once per attach.
     * Subclasses that override it must call super.
     */
    open fun onHostAttached() {
        attachedHostCount++
    }
}
