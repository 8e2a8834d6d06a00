/*
 * Header counterpart of the footer wrapper: it wraps the loading view as a SmartRefreshLayout
 * header that moves with the content. It relabels the status text through the pull, release,
 * refreshing and finished phases. The TextView is resolved in getView and only written by
 * onStateChanged after that.
 */
package com.garsaren.glow.common.ui.list.component

import android.view.View
import android.widget.TextView
import unnamed.MainThreadRunner
import com.garsaren.glow.common.util.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper

class RefreshHeaderWrapper2 constructor(private val loadingView: View, view: View) : RefreshHeaderWrapper(view) {

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * Null before getView runs, and every setter below uses a safe call, so earlier state changes
     * are skipped.
     */
    private var statusText: TextView? = null

    override fun getView(): View {
        val v = super.getView()
        statusText = v.findViewById(R.id.commonLoadingTv)
        return v
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                // Clears any label left from the previous cycle, such as the finish text, when a
                // new pull starts.
                statusText?.text = ""
            }
            RefreshState.ReleaseToRefresh -> {
                statusText?.text = MainThreadRunner.getString(R.string.release_to_refresh)
            }
            RefreshState.Refreshing -> {
                statusText?.text = MainThreadRunner.getString(R.string.refreshing)
            }
            RefreshState.RefreshFinish -> {
                statusText?.text = MainThreadRunner.getString(R.string.refresh_finish)
            }
            else -> Unit
        }
    }

}
