// Stand-in for an analytics SDK internal class (no analytics SDK here): a(xe, x9) hands the x9 to
// the xe once the activation barrier lifts, and the xe keeps the last one it was handed.
package io.appmetrica.analytics.impl;

public class xe {
    public x9 received;

    public static void a(xe target, x9 value) {
        target.received = value;
    }
}
