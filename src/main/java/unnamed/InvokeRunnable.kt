package unnamed

/**
 * 将指定行动包装为 Runnable
 *
 * @param action Function0<Unit>
 */
inline fun InvokeRunnable(noinline action: ()->Unit): Runnable = Runnable(action)
