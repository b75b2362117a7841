// Stand-in for an analytics SDK internal class (no analytics SDK here): the value handed to xe
// when the activation barrier lifts.
package io.appmetrica.analytics.impl;

public class x9 {
}
