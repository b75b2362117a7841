// Stand-in for Flutter's MessageCodec (no Flutter engine here): names the codec of a view's
// creation arguments; this host passes arguments as objects, so nothing is encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
