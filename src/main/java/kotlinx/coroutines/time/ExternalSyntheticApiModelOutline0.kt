/*
 * Static wrappers that each build or call one JDK object: completable futures, stamped locks and
 * their lock views, string joiners, streams, unchecked I/O exceptions and class-value lookups. The
 * wrappers hold no state of their own and need no call order.
 */
package kotlinx.coroutines.time

import java.io.IOException
import java.io.UncheckedIOException
import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.StampedLock
import java.util.stream.Stream

class ExternalSyntheticApiModelOutline0 {
    companion object {
        @JvmStatic
        fun doNothing() {
            // intentionally empty
        }

        @JvmStatic
        fun getCachedCtor(classValue: ClassValue<*>, type: Class<*>): Any? = classValue[type]
        @JvmStatic
        fun mergeJoiners(joiner: StringJoiner, other: StringJoiner): StringJoiner = joiner.merge(other)
        @JvmStatic
        fun newCompletableFuture(): CompletableFuture<Any?> = CompletableFuture<Any?>()
        @JvmStatic
        fun newStampedLock(): StampedLock = StampedLock()
        @JvmStatic
        fun newStringJoiner(
            delimiter: CharSequence,
            prefix: CharSequence,
            suffix: CharSequence
        ): StringJoiner = StringJoiner(delimiter, prefix, suffix)

        @JvmStatic
        fun newUncheckedIo(e: IOException): UncheckedIOException = UncheckedIOException(e)
        @JvmStatic
        fun streamOf(values: Array<Any?>): Stream<Any?> = Stream.of(*values)
        @JvmStatic
        fun toReadLock(lock: StampedLock): Lock = lock.asReadLock()
        @JvmStatic
        fun toWriteLock(lock: StampedLock): Lock = lock.asWriteLock()
    }
}
