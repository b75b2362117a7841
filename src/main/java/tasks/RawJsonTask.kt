package tasks

import rawjson.RawJsonStorage

/** Kind 2, the first step of a delete: collects into [out] every stored id [predicate] accepts. */
class RawJsonTask(
    val storage: RawJsonStorage,
    val predicate: (Any?) -> Boolean,
    val out: MutableSet<String>,
    val kind: Int,
) {
    fun run() {
        storage.readIds().filterTo(out, predicate)
    }
}
