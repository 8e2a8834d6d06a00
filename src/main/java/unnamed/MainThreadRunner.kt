package unnamed

/**
 * The main-thread runner that callers name: the same object as [ContextUtils] (toasts, strings,
 * colours, screen metrics).
 */
typealias MainThreadRunner = ContextUtils
