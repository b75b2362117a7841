package locationapi;

/** Result of a settings check. */
public final class LocationSettingsResult {
    public SettingsResponse response;
}
