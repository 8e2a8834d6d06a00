package unnamed

/**
 * The conversation feed's name for the chat page's shared view model: the feed and its delegates
 * reach it as `parentViewModel`; it is the same class (and, scoped to the container fragment, the
 * same instance) as [ContainerViewModel].
 */
typealias ParentViewModel = ContainerViewModel
