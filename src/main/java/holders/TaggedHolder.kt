package holders

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Holds a delegate for a kind of use; as a flow it collects the delegate flow. */
class TaggedHolder(val delegate: Any?, kind: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (delegate as Flow<Any?>).collect(collector)
    }
}
