package holders

import streams.Stream
import streams.StreamCollector

/** Holds a delegate for a kind of use; as a stream it collects the delegate stream. */
class TaggedHolder(val delegate: Any?, kind: Int) : Stream<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: StreamCollector<Any?>) {
        (delegate as Stream<Any?>).collect(collector)
    }
}
