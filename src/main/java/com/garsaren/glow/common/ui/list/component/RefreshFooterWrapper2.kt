/*
 * Wraps an inflated loading view as the SmartRefreshLayout footer, which moves along with the
 * content, and changes its status text as the load-more gesture advances. getView looks up the
 * status TextView each time the layout asks for the view. onStateChanged writes to that TextView
 * only after this lookup, for the release-to-load and loading states.
 */
package com.garsaren.glow.common.ui.list.component

import android.view.View
import android.widget.TextView
import unnamed.MainThreadRunner
import com.garsaren.glow.common.util.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper

class RefreshFooterWrapper2 constructor(private val loadingView: View, view: View) : RefreshFooterWrapper(view) {

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * Stays null until getView has run, so state changes before then leave the text untouched.
     */
    private var statusText: TextView? = null

    override fun getView(): View {
        val v = super.getView()
        statusText = v.findViewById(R.id.commonLoadingTv)
        return v
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.ReleaseToLoad -> {
                statusText?.text = MainThreadRunner.getString(R.string.release_to_load_more)
            }
            RefreshState.Loading -> {
                statusText?.text = MainThreadRunner.getString(R.string.list_loading)
            }
            else -> Unit
        }
    }

}
