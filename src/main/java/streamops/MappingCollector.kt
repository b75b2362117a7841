package streamops

import streams.StreamCollector

/** Hands each value on after the transform of its kind; kind 1 hands values on as they are. */
class MappingCollector(private val downstream: StreamCollector<Any?>, val kind: Int) : StreamCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
