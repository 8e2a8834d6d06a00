/*
 * Mirrors a has-more flag onto the layout, switching load-more on or off and ending any running
 * load.
 */
package com.garsaren.glow.common.ui.list.component

import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HasMoreObserver(
        private val layout: SmartRefreshLayout
) : Observer<Boolean> {

    private fun onHasMore(it: Boolean?) {
        // onChanged always passes a non-null Boolean, so this assertion cannot throw on that path.
        layout.setEnableLoadMore(it!!)
        layout.finishLoadMore()
    }

    override fun onChanged(value: Boolean) {
        onHasMore(value)
    }

}
