package unnamed

/**
 * A page that owns window/keyboard delegates and is told about soft keyboard changes
 * ([KeyboardListener] callbacks, no-ops by default).
 */
interface FragmentDelegateOwner : KeyboardListener
