package unnamed

import androidx.annotation.StringRes

/**
 * Content state while something loads: observers show a loading indicator, with [messageRes]
 * as its text. A new instance is published for each load, so observers see every start.
 */
class LoadingState(
    /**
     * String resource of the text shown with the indicator; 0 means the indicator's own default
     * text.
     */
    @StringRes val messageRes: Int = 0
) : ContentBase()
