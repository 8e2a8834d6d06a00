/*
 * A gate threads can wait on: block returns once open, close makes later calls wait, and open
 * wakes all waiters only when it changes state.
 */
package unnamed;

public class ConditionVariable {

    private volatile boolean open;

    public synchronized void block() throws InterruptedException {
        // Rechecked after each wakeup, so spurious wakeups go back to waiting.
        while (!this.open) {
            wait();
        }
    }

    public synchronized void close() {
        this.open = false;
    }

    public synchronized void open() {
        boolean wasOpen = this.open;
        this.open = true;
        if (!wasOpen) {
            notifyAll();
        }
    }

    public synchronized void setState(boolean state) {
        if (state) {
            open();
        } else {
            close();
        }
    }
}
