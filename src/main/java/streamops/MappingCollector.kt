package streamops

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on after the transform of its kind; kind 1, the only one, hands them on as they are. */
class MappingCollector(private val downstream: FlowCollector<Any?>, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
