/*
 * Passes a string result on to a callback. Variant 0 checks that the result is a String and then
 * reports the original source. Variant 1 wraps the string's UTF-8 bytes, with the source's id, in
 * a SourceData.
 */
package app.map.events

import mapdata.Source
import mapdata.RawSource as SourceData

class ByteDataEncoder(private val variant: Int, val source: Source, private val callback: (Any) -> Unit) : (Any?) -> Unit {
    /**
     * Argument order picks the variant: callback first gives 0, source first gives 1.
     */
    constructor(callback: (Any) -> Unit, source: Source) : this(0, source, callback)
    constructor(source: Source, callback: (Any) -> Unit) : this(1, source, callback)

    override fun invoke(result: Any?) {
        when (variant) {
            0 -> {
                // Only a type check; a null or non-String result throws before the callback runs.
                result as String
                callback.invoke(source)
            }
            else -> {

                callback.invoke(SourceData(source.id, (result as String).toByteArray(Charsets.UTF_8)))
            }
        }
    }
}
