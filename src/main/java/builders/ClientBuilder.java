package builders;

import android.content.Context;
import android.os.Looper;

import app.location.LocationServiceClient;
import connection.ConnectionListener;
import settings.ClientSettings;

/** Builds an API's service client; kind 2 is the location service, the only kind there is. */
public final class ClientBuilder {
    public ClientBuilder(int kind) {
    }

    public LocationServiceClient buildClient(Context context, Looper looper, ClientSettings settings, ConnectionListener connected, ConnectionListener failed) {
        return new LocationServiceClient(context, looper, settings, connected, failed);
    }
}
