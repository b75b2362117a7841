package apis;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where a client runs: its looper, on which listeners are also notified. */
public final class ApiSettings {
    public final Looper looper;
    public final Executor listenerExecutor;

    public ApiSettings(Looper looper) {
        this.looper = looper;
        this.listenerExecutor = new Handler(looper)::post;
    }
}
