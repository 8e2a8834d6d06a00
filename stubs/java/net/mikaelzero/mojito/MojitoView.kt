// Stand-in for the Mojito image viewer's photo view (net.mikaelzero.mojito.MojitoView), which is
// not served. The app only names the type, in the callbacks of its photo-viewer listeners, so this
// is the container a viewer page shows its image in: a FrameLayout under the library's name.
package net.mikaelzero.mojito

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class MojitoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
