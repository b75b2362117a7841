package services;

import builders.ClientBuilder;
import keys.ClientKey;

/** An API: its name, how its client is built and the client's key. */
public final class ApiDescriptor {
    public final String name;
    public final ClientBuilder builder;
    public final ClientKey key;

    public ApiDescriptor(String name, ClientBuilder builder, ClientKey key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }
}
