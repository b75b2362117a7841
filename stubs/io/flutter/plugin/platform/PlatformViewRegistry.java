// Stand-in for Flutter's PlatformViewRegistry (no Flutter engine here); the host implements it
// and keeps the factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
