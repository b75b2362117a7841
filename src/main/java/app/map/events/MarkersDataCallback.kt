/*
 * Only checks a callback value's type. INSTANCE uses variant 0, which accepts a Source and does
 * nothing with it. Any other variant casts the value to String and then throws
 * NullPointerException.
 */
package app.map.events

import mapdata.Source

class MarkersDataCallback(private val variant: Int) : (Any?) -> Unit {
    companion object {
        val INSTANCE = MarkersDataCallback(0)
    }
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> value as Source
            else -> {
                value as String
                throw NullPointerException()
            }
        }
    }


}
