package common

import mapdata.Layer
import mapdata.Source

/** Matches by id: kind 0 a row id itself, kind 1 a [Layer]'s id, kind 2 a [Source]'s id. */
class IdMatcher(val id: String, val kind: Int) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean =
        when (kind) {
            0 -> value == id
            1 -> (value as Layer).id == id
            else -> (value as Source).id == id
        }
}
