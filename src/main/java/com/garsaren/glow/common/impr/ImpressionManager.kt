/*
 * Pauses and resumes impression tracking for a fragment's list by following the fragment's
 * lifecycle. The init block registers the manager as an observer. ON_PAUSE marks every registered
 * ImpressionItem dismissible and hidden. ON_RESUME, only while the fragment is visible, clears
 * that state and asks each attached RecyclerView child's checker to check again. Both steps do
 * nothing until setRecyclerView has been called.
 */
package com.garsaren.glow.common.impr

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import unnamed.AnalyticsTracker
import unnamed.ImpressionChecker
import unnamed.ImpressionItem

class ImpressionManager(
    val fragment: Fragment
) : LifecycleEventObserver {

    private val tag = "ImpressionManager"

    private var recyclerView: RecyclerView? = null

    /**
     * Shared by pause, resume and addImpressionItem, so items added later start in the current
     * state.
     */
    private var paused = false
    private val impressionItems = mutableSetOf<ImpressionItem>()

    private fun notifyImpressionItems() {
        for (item in impressionItems) {
            item.setDismissible(paused)
            if (paused) {
                item.setVisible(false)
            }
        }
    }

    fun addImpressionItem(impressionItem: ImpressionItem) {
        impressionItem.setDismissible(paused)
        impressionItems += impressionItem
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun pauseImpressions() {
        AnalyticsTracker.log(tag) { "f:$fragment onPause" }
        // With no list set, the call is logged but the paused flag and the items stay unchanged.
        recyclerView ?: return
        paused = true
        notifyImpressionItems()
    }

    fun resumeImpressions() {
        AnalyticsTracker.log(tag) { "f:$fragment onResume" }
        recyclerView?.let { rv ->
            paused = false
            notifyImpressionItems()
            // childCount counts only the views the RecyclerView currently holds as children, so
            // only those rows are rechecked, not every adapter position.
            for (i in 0 until rv.childCount) {
                val child = rv.getChildAt(i)
                ImpressionChecker.getImpressionChecker(child)?.checkNow()
            }
        }
    }

    fun removeImpressionItem(impressionItem: ImpressionItem) {
        impressionItems -= impressionItem
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            pauseImpressions()
        }

        if (event == Lifecycle.Event.ON_RESUME && fragment.isVisible) {
            resumeImpressions()
        }
    }

    init {
        fragment.lifecycle.addObserver(this)
    }
}
