package services;

import builders.ClientBuilder;
import keys.ClientKey;

/** An API: how its client is built. */
public final class ApiDescriptor {
    public final ClientBuilder builder;

    public ApiDescriptor(String name, ClientBuilder builder, ClientKey key) {
        this.builder = builder;
    }
}
