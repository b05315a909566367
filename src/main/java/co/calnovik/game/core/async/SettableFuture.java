/*
 * Waiters block on a latch of count one, which set or cancel opens exactly once. Both check isDone
 * under the object's lock, so a later call finds the latch at zero and returns false. Readers then
 * take the value, or a CancellationException, under that same lock.
 */
package co.calnovik.game.core.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future completed from outside, by set or cancel; only the first of the two takes effect.
 */
public class SettableFuture<T> implements Future<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private T value;
    private boolean cancelled;

    public synchronized boolean set(T value) {
        if (isDone()) {
            return false;
        }
        // The value is stored before countDown, so a thread released from await finds it already
        // in place.
        this.value = value;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        done.await();
        return result();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // await returns false if the time runs out first; set(null) is a valid result, so a null
        // from get does not mean a timeout.
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private synchronized T result() {
        if (cancelled) {
            throw new CancellationException();
        }
        return value;
    }
}
