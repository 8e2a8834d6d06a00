package unnamed

import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Creates a new [Timer] instance.
 *
 * @param [name] An optional name of the timer thread.
 * @param [daemon] Whether the [Timer] thread runs as a daemon.
 */
@PublishedApi
internal fun newTimer(name: String?, daemon: Boolean): Timer =
    if (name == null) Timer(daemon) else Timer(name, daemon)

/**
 * Creates a new [Timer] and schedules an [action] to be executed every [period] starting after an [initialDelay].
 *
 * @param [name] An optional name of the timer thread. If `null`, default thread name is used.
 * @param [daemon] Whether the [Timer] thread runs as a daemon.
 * @param [initialDelay] The initial delay to delay first execution of the [action], in milliseconds. Zero by default.
 * @param [period] The time interval between successive executions of the [action], in milliseconds.
 * @param [action] The task to be executed.
 */
private inline fun newFixedRateTimer(name: String? = null, daemon: Boolean = false, initialDelay: Long = 0, period: Long, noinline action: TimerTask.() -> Unit): Timer =
    newTimer(name, daemon).apply {
        // Fixed rate: a late run is followed by quick catch-up runs to keep the average period.
        // Period must be positive and initialDelay non-negative, or Timer throws
        // IllegalArgumentException.
        scheduleAtFixedRate(newTimerTask(action), initialDelay, period)
    }

/**
 * Creates a new [Timer] and schedules an [action] to be executed every [period] starting at a specific [startAt].
 *
 * @param [name] An optional name of the timer thread. If `null`, default thread name is used.
 * @param [daemon] Whether the [Timer] thread runs as a daemon.
 * @param [startAt] The exact time at which the [action] must be executed first.
 * @param [period] The time interval between successive executions of the [action], in milliseconds.
 * @param [action] The task to be executed.
 */
private inline fun newFixedRateTimer(name: String? = null, daemon: Boolean = false, startAt: Date, period: Long, noinline action: TimerTask.() -> Unit): Timer =
    newTimer(name, daemon).apply {
        // A startAt in the past fires the missed runs at once. For example, startAt 10 s ago with
        // period 2000 gives about five immediate runs.
        scheduleAtFixedRate(newTimerTask(action), startAt, period)
    }

/**
 * Creates a new [Timer] and schedules an [action] to be executed every [period] starting after an [initialDelay].
 *
 * @param [name] An optional name of the timer thread. If `null`, default thread name is used.
 * @param [daemon] Whether the [Timer] thread runs as a daemon.
 * @param [initialDelay] The initial delay to delay first execution of the [action], in milliseconds. Zero by default.
 * @param [period] The time interval between successive executions of the [action], in milliseconds.
 * @param [action] The task to be executed.
 */
private inline fun newRepeatingTimer(name: String? = null, daemon: Boolean = false, initialDelay: Long = 0, period: Long, noinline action: TimerTask.() -> Unit): Timer =
    newTimer(name, daemon).apply {
        // Fixed delay: each run is timed from the previous actual start, so a run 300 ms late
        // pushes every later run back by 300 ms.
        scheduleRepeating(initialDelay, period, action)
    }

/**
 * Creates a new [Timer] and schedules an [action] to be executed every [period] starting at a specific [startAt].
 *
 * @param [name] An optional name of the timer thread. If `null`, default thread name is used.
 * @param [daemon] Whether the [Timer] thread runs as a daemon.
 * @param [startAt] The exact time at which the [action] must be executed first.
 * @param [period] The time interval between successive executions of the [action], in milliseconds.
 * @param [action] The task to be executed.
 */
private inline fun newRepeatingTimer(name: String? = null, daemon: Boolean = false, startAt: Date, period: Long, noinline action: TimerTask.() -> Unit): Timer =
    newTimer(name, daemon).apply {
        // Fixed delay from a date: a past startAt runs once immediately, with no catch-up.
        scheduleRepeatingAt(startAt, period, action)
    }

/**
 * Returns the task so the caller can cancel this schedule without cancelling the whole Timer.
 */
private inline fun Timer.scheduleRepeating(delay: Long, period: Long, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        schedule(it, delay, period)
    }

private inline fun Timer.scheduleOnce(delay: Long, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        schedule(it, delay)
    }

private inline fun Timer.scheduleRepeatingAt(time: Date, period: Long, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        schedule(it, time, period)
    }

/**
 * A time in the past runs the action immediately.
 */
private inline fun Timer.scheduleOnceAt(time: Date, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        schedule(it, time)
    }

private inline fun Timer.scheduleFixedRate(delay: Long, period: Long, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        scheduleAtFixedRate(it, delay, period)
    }

private inline fun Timer.scheduleFixedRateAt(time: Date, period: Long, noinline action: TimerTask.() -> Unit): TimerTask =
    newTimerTask(action).also {
        scheduleAtFixedRate(it, time, period)
    }

/**
 * Each call creates a fresh task, because Timer throws IllegalStateException when a TimerTask that
 * was already scheduled is scheduled again.
 */
private inline fun newTimerTask(noinline action: TimerTask.() -> Unit): TimerTask =
    ActionTimerTask(action)
