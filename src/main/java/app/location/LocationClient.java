/*
 * Location API client. API is built once at class load from the name "LocationServices.API", a
 * ClientBuilder made with 2 and a new ClientKey. requestLocationUpdates wraps the callback in a
 * ListenerKey, submits it with 2418 and returns a separate zzw linked to the submitted task by a
 * ContinuationListener.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import apis.ApiClient;
import apis.ApiOptions;
import apis.ApiSettings;
import builders.ClientBuilder;
import checks.Preconditions;
import com.baseflow.geolocator.location.FusedLocationClient$1;
import com.google.android.gms.tasks.zzw;
import connection.ListenerKey;
import keys.ClientKey;
import locationapi.LocationProviderClient;
import services.ApiDescriptor;
import taskutil.ContinuationListener;

public final class LocationClient extends ApiClient implements LocationProviderClient {
    public static final ApiDescriptor API;

    static {
        ClientKey clientKey = new ClientKey();
        API = new ApiDescriptor("LocationServices.API", new ClientBuilder(2), clientKey);
    }

    public zzw requestLocationUpdates(
            FusedLocationClient$1 callback
    ) {
        Preconditions.checkNotNull(callback, "Listener must not be null");
        if (TextUtils.isEmpty("LocationCallback")) {
            throw new IllegalArgumentException("Listener type must not be empty");
        }
        // The submitted task is kept local; callers only ever receive the result task created
        // below.
        zzw listenerTask = submitListenerKey(new ListenerKey(callback), 2418);
        // The returned task completes once the listener task does.
        zzw result = new zzw();
        // The continuation wrapping the result task is passed to the listener task's b.c, and i()
        // is then called on the listener task.
        ContinuationListener continuation = new ContinuationListener(result);
        listenerTask.b.c(continuation);
        listenerTask.i();
        return result;
    }

    /**
     * All construction state is passed to ApiClient; this class adds no instance fields of its
     * own.
     */
    public LocationClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
