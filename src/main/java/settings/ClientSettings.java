package settings;

/** Settings of a service client; the location client needs none. */
public final class ClientSettings {
}
