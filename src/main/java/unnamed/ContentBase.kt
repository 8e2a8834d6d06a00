package unnamed

/**
 * State of the content of a page or dialog, as published by view models and observed by the
 * screens: [LoadingState] while something loads, ErrorDialogState when it failed, [TextContent]
 * when content (or a plain text) is shown. Sealed, so a `when` over the state covers every kind.
 */
sealed class ContentBase
