/*
 * Run an action while holding a lock and release it in finally, even if the action throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.internal.InlineOnly

@InlineOnly
internal inline fun <T> ReentrantReadWriteLock.readLocked(action: () -> T): T {
    val rl = readLock()
    rl.lock()
    try {
        return action()
    } finally {
        rl.unlock()
    }
}

/**
 * Runs [action] under the write lock. Read locks held by the current thread are
 * released first and taken again afterwards.
 */
@InlineOnly
internal inline fun <T> ReentrantReadWriteLock.writeLockedWithReadUpgrade(action: () -> T): T {
    val rl = readLock()
    // A read hold cannot be upgraded and waiting for the write lock would deadlock, so read holds
    // are dropped first unless the thread already holds the write lock; for example, with 2 holds
    // it unlocks twice and relocks twice.
    val readCount = if (writeHoldCount == 0) readHoldCount else 0
    repeat(readCount) { rl.unlock() }

    val wl = writeLock()
    wl.lock()
    try {
        return action()
    } finally {
        // Read holds are taken back before the write lock is released, so no writer gets in
        // between.
        repeat(readCount) { rl.lock() }
        wl.unlock()
    }
}

@InlineOnly
internal inline fun <T> Lock.cacheValueLocked(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}
