// Stand-in for the Flutter engine's BinaryMessenger (no Flutter engine here).
// The host (the engine, or a test or example playing it) implements this. It is simplified:
// messages travel as MethodCall objects, not encoded bytes.
//  - send(channel, call, reply): a plug-in calls Dart (MethodChannel.invokeMethod); the host sees
//    the call and may answer through reply (null when the plug-in wants no answer).
//  - setMessageHandler(channel, handler): a plug-in takes Dart's calls on channel (null removes
//    it); the host delivers a call with handler.onMethodCall(call, result).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
