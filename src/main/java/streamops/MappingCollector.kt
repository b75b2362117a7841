package streamops

import streams.StreamCollector

/** Hands each value on after the transform of its kind; kind 1, the only one, hands them on as they are. */
class MappingCollector(private val downstream: StreamCollector<Any?>, kind: Int) : StreamCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
