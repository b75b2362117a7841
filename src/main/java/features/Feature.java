package features;

/** A service feature. */
public final class Feature {
}
