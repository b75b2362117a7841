package eventbus

/** A bus of untyped events; listeners are kept once each. */
class EventBus {
    val listeners: MutableCollection<(Any?) -> Unit> = LinkedHashSet()
}
