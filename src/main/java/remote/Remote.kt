package remote

/** One notification of a listener. */
interface ListenerNotifier<L> {
    fun notifyListener(listener: L)
}

/** One call of a remote service that completes the given result source. */
interface RemoteInvocation {
    fun accept(client: Any?, resultSource: Any?)
}
