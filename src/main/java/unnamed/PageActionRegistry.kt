package unnamed

import androidx.fragment.app.Fragment

/**
 * A page that hands its actions (the taps on its top bar) to handlers registered with it
 * ([PageActionHost.Listener.registerTopBar]); the handlers open other pages from its context.
 */
abstract class PageActionRegistry : Fragment()
