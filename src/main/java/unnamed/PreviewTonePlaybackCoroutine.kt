/*
 * Shows a toast of the string currently held by the reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun previewTonePlaybackCoroutine(name: Ref.ObjectRef<String>) {
    ToastHelper.show(name.element)
}
