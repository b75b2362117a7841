package listeners;

import java.util.concurrent.Executor;

import remote.ListenerNotifier;

/** Holds a listener and runs notifications for it on an executor until it is cleared. */
public final class ListenerHolder {
    private volatile Object listener;
    private final Executor executor;
    private final Dispatcher dispatcher = new Dispatcher();

    public ListenerHolder(Object listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void clear() {
        listener = null;
    }

    public final class Dispatcher {
        /** A notification that runs after clear() is dropped. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void dispatch(ListenerNotifier notifier) {
            executor.execute(() -> {
                Object current = listener;
                if (current != null) {
                    notifier.notifyListener(current);
                }
            });
        }
    }
}
