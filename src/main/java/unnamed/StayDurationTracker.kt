package unnamed

import androidx.fragment.app.Fragment
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

/**
 * Counts how long one fragment is visible: a span runs from onResume (or being shown again) to
 * onPause (or being hidden); hidden fragments are not counted even while resumed.
 */
class StayDurationTracker : FragmentLifecycleHost {

    private var startTime = 0L
    private var accumulated = 0L

    override fun setStartTime(time: Long) {
        startTime = time
    }

    override fun getStartTime(): Long = startTime

    override fun getElapsedTime(): Long {
        val running = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
        return accumulated + running.coerceAtLeast(0L)
    }

    /** Closes the running span, if any, adding it to the total. */
    private fun stop() {
        if (startTime > 0) {
            accumulated += (System.currentTimeMillis() - startTime).coerceAtLeast(0L)
            startTime = 0L
        }
    }

    override fun Fragment.registerStayDurationContext() {
        val fragment = this
        onResume {
            if (!fragment.isHidden && startTime == 0L) setStartTime(System.currentTimeMillis())
        }
        onPause { stop() }
    }

    override fun Fragment.appendExtraDuration(duration: Long) {
        if (duration > 0) accumulated += duration
    }

    override fun Fragment.onHiddenChangedByStayDuration(hidden: Boolean) {
        if (hidden) {
            stop()
        } else if (isResumed && startTime == 0L) {
            setStartTime(System.currentTimeMillis())
        }
    }
}
