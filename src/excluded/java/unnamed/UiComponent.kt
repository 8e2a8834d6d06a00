/*
 * Declares a host contract that exposes a MultiTypeAdapter and a view-creation callback on
 * ComponentView.
 */
package unnamed

import com.drakeet.multitype.MultiTypeAdapter

interface UiComponent {
    interface Host {
        val viewBinding: MultiTypeAdapter

        fun ComponentView.onViewCreated()
    }
}
