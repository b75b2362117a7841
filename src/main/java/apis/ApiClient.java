package apis;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import app.location.LocationCallbackStub;
import app.location.LocationManagerProxy;
import app.location.LocationResultCallbackAdapter;
import app.location.LocationServiceClient;
import app.location.PendingLocationUpdate;
import com.google.android.gms.tasks.zzw;
import connection.ListenerKey;
import listeners.ListenerHolder;
import parcel.ParcelWriter;
import services.ApiDescriptor;
import settings.ClientSettings;
import taskutil.TaskSource;

/** Client of one API: builds the service client and registers listeners through it. */
public class ApiClient {
    /** Service call that registers a PendingLocationUpdate. */
    public static final int UPDATE_LOCATIONS = 59;

    private final ApiSettings settings;
    private final LocationServiceClient client;

    public ApiClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        this.settings = settings;
        this.client = api.builder.buildClient(context, settings.looper, new ClientSettings(), null, null);
    }

    public LocationServiceClient getClient() {
        return client;
    }

    /**
     * Registers the key's listener with the service. The task completes when the service answers
     * the registration; methodKey names the calling method.
     */
    public zzw submitListenerKey(ListenerKey key, int methodKey) {
        LocationManagerProxy service = (LocationManagerProxy) client.q();
        LocationCallbackStub stub = new LocationCallbackStub(new ListenerHolder(key.listener, settings.listenerExecutor));
        TaskSource source = new TaskSource();
        LocationResultCallbackAdapter callback = new LocationResultCallbackAdapter(source, stub);
        synchronized (client.callbacks) {
            client.callbacks.put(key, stub);
        }
        Parcel data = service.obtainData();
        ParcelWriter.writeTyped(data, new PendingLocationUpdate(1, callback, stub, null, null));
        try {
            service.send(data, UPDATE_LOCATIONS);
        } catch (RemoteException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
