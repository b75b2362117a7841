/*
 * Handles a callback value by variant. Variant 0 expects an Exception and discards it. Any other
 * variant expects a Source and appends it to the map's pendingSources.
 */
package app.map.events

import mapdata.Source

class SourceAddingFunction(
    private val map: MapWebViewImpl,
    private val variant: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                // errors are ignored
                value as Exception
            }
            else -> {
                value as Source
                // A non-Source value throws on the cast above before anything is added.
                map.pendingSources.add(value)
            }
        }
    }


}
