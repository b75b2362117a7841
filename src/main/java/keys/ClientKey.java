package keys;

/** Identity of an API's client. */
public final class ClientKey {
}
