/*
 * Measures how long a fragment stays visible by summing the intervals between resume or unhide and
 * pause or hide. Resuming attaches view lifecycle callbacks once. Hidden-state changes and
 * externally recorded durations feed the same accumulated total, which getElapsedTime combines
 * with any running interval.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

internal class FragmentStayDurationTracker : FragmentPerformanceTracker {

    override var startTime = 0L

    // Total stay time, including the currently running interval when not hidden
    override fun getElapsedTime(): Long =
        if (hidden) accumulatedDuration else accumulatedDuration + System.currentTimeMillis() - startTime

    private var accumulatedDuration: Long = 0 // 累计时间
    private var hidden: Boolean = false
    private var observerAttached: Boolean = false

    override fun Fragment.onFragmentResumed() {
        val fragment = this
        // Guard so repeated resumes don't register duplicate observers and callbacks.
        if (observerAttached) return
        observerAttached = true
        mainHandler.post {
            fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer {
                if (it != null) {
                    fragment.viewLifecycleOwner.onResume {
                        startTime = System.currentTimeMillis()
                        hidden = false
                    }
                    fragment.viewLifecycleOwner.onPause {
                        // The hidden check stops a pause after a hide from counting the same
                        // interval twice; hidden at 5000 ms and then paused adds nothing more.
                        if (hidden.not()) {
                            accumulatedDuration += System.currentTimeMillis() - startTime
                            hidden = true
                        }
                    }
                }
            })
        }
    }

    override fun Fragment.onFragmentHiddenChanged(isHidden: Boolean) {
        if (isHidden) {
            if (hidden.not()) {
                accumulatedDuration += System.currentTimeMillis() - startTime
                hidden = true
            }
        } else {
            // Unhiding restarts the interval without touching the accumulated total.
            startTime = System.currentTimeMillis()
            hidden = false
        }
    }

    override fun Fragment.onFragmentDurationRecorded(duration: Long) {
        accumulatedDuration += duration
    }
}
