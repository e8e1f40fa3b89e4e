/*
 * Wraps a mutex so callers can run suspending actions either by waiting for the lock or by trying
 * it once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GuardedRunner(
    name: String
) {

    val lock = Mutex()
    val counter = SharedValue(1.toByte())
    val state = SharedValue(StateBuffer(2, null, 0.toByte()), 11.toByte())

    fun getActiveCount(): Int? = (counter.value as AtomicInteger).get()

    suspend fun <T> withLock(action: suspend () -> T): T = lock.withLock {
        action()
    }

    suspend fun <T> withLockIf(action: suspend (acquired: Boolean) -> T): T {
        // tryLock never waits. The action runs either way and is told whether it holds the lock,
        // which is released only if it was acquired.
        val acquired = lock.tryLock()
        return try {
            action(acquired)
        } finally {
            if (acquired) lock.unlock()
        }
    }
}
