package connection;

/** Told of a service client's connection; the host hands it in. */
public interface ConnectionListener {
}
