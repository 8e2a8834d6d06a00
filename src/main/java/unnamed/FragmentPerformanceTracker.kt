/*
 * Contract for timing fragments via Fragment extension hooks, a mutable startTime and duration
 * reporting.
 */
package unnamed

import androidx.fragment.app.Fragment

interface FragmentPerformanceTracker {
    var startTime: Long
    fun Fragment.onFragmentResumed()
    fun Fragment.onFragmentHiddenChanged(hidden: Boolean)
    fun getElapsedTime(): Long
    fun Fragment.onFragmentDurationRecorded(duration: Long)
}
