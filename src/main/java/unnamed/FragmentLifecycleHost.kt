package unnamed

import androidx.fragment.app.Fragment

/**
 * A page that measures how long it is shown to the user (its stay duration), by forwarding to a
 * [StayDurationTracker].
 */
interface FragmentLifecycleHost {
    /** Sets the wall-clock time (ms) from which the current visible span is counted. */
    fun setStartTime(time: Long)

    /** Wall-clock time (ms) when the current visible span began, or 0 while not shown. */
    fun getStartTime(): Long

    /** Total time (ms) shown so far: finished spans, extra time, and the running span if any. */
    fun getElapsedTime(): Long

    /** Starts following the fragment's resume/pause so visible spans are counted. Call once. */
    fun Fragment.registerStayDurationContext()

    /** Adds [duration] ms to the counted time (e.g. time shown before this instance existed). */
    fun Fragment.appendExtraDuration(duration: Long)

    /** Stops or restarts counting when the fragment is hidden or shown without a lifecycle change. */
    fun Fragment.onHiddenChangedByStayDuration(hidden: Boolean)
}
