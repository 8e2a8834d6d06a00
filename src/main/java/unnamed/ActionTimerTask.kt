/*
 * Wraps a lambda with a TimerTask receiver as a TimerTask that runs it on each firing.
 */
package unnamed

import java.util.TimerTask

class ActionTimerTask(val action: TimerTask.() -> Unit) : TimerTask() {

    override fun run() {
        this.action()
    }
}
