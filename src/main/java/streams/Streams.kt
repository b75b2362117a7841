package streams

import java.util.concurrent.atomic.AtomicReference

fun interface StreamCollector<T> {
    suspend fun emit(value: T)
}

/** A stream of values handed to a collector. */
interface Stream<T> {
    suspend fun collect(collector: StreamCollector<T>)
}

/** A value that can change; collecting it gives the current value. */
class MutableValueStream<T>(initial: T) : Stream<T> {
    private val ref = AtomicReference(initial)

    val value: T
        get() = ref.get()

    /** Sets `update` if the value is still `expect` (the same object). */
    fun compareAndSet(expect: T, update: T): Boolean = ref.compareAndSet(expect, update)

    override suspend fun collect(collector: StreamCollector<T>) {
        collector.emit(value)
    }
}

object ValueStreams {
    fun <T> mutable(initial: T): MutableValueStream<T> = MutableValueStream(initial)
}
